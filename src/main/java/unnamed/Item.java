package unnamed;

/**
 * A section of a drive page: its id, position, title and cover file (null when no cover row
 * matched), with how many photos (primary) and videos (secondary) it holds.
 */
public class Item {
    public final long id;
    public final int position;
    public final FormattedText2 name;
    public final Long coverId;
    public int primary;
    public int secondary;

    public Item(long id, int position, FormattedText2 name, Long coverId) {
        this.id = id;
        this.position = position;
        this.name = name;
        this.coverId = coverId;
    }
}
