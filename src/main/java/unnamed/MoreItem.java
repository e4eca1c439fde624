package unnamed;

/**
 * The "more" row of the file picker's sources: which kind of source it reveals (2 collections,
 * 128 albums) and how many more of them there are.
 */
public final class MoreItem {
    public final int type;
    public final int count;

    public MoreItem(int type, int count) {
        this.type = type;
        this.count = count;
    }
}
