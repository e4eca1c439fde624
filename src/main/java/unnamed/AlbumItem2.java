package unnamed;

/**
 * A tag of the discover screen: its id, name, how many media items carry it and the media item
 * that previews it (Long.MIN_VALUE when it has none).
 */
public class AlbumItem2 {
    public final long id;
    public final String name;
    public final int count;
    public final long previewItemId;

    public AlbumItem2(long id, String name, int count, long previewItemId) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.previewItemId = previewItemId;
    }

    public long getId() {
        return id;
    }

    public long getTagId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    /** The first code point of the name, 0 for an empty name. */
    public int getFirstCodePoint() {
        return name == null || name.isEmpty() ? 0 : name.codePointAt(0);
    }

    public int getCount() {
        return count;
    }

    /** The tag's cover: the image that the server names for it (TagCoverSource). */
    public MediaSource2 getItemInfo() {
        return new TagCoverSource(id);
    }
}
