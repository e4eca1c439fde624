package unnamed;

/**
 * The header row of the discover grid: the tag's title, and how many photos and videos it holds.
 * The header renderer shows its text.
 */
public final class TagHeader {
    /** Before anything has loaded. */
    public static final TagHeader EMPTY = new TagHeader(null, 0, 0);
    /** For a tag that no longer exists: no title. */
    public static final TagHeader DEFAULT = new TagHeader("", 0, 0);

    public final String title;
    public final int photoCount;
    public final int videoCount;

    public TagHeader(String title, int photoCount, int videoCount) {
        this.title = title;
        this.photoCount = photoCount;
        this.videoCount = videoCount;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }
}
