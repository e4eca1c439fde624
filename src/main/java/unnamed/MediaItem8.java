package unnamed;

/**
 * One entry of an ItemIndex: a media item, the section (collection) that lists it, and its
 * position in the index. Entries are found by their media item's id.
 */
public class MediaItem8 {
    public final MediaCollection collection;
    public final MediaItem2 mediaItem;
    public final int index;
    /** New comments on the item; the drive loader fills it in after the items are read. */
    public int commentCount;

    public MediaItem8(MediaCollection collection, MediaItem2 mediaItem, int index) {
        this.collection = collection;
        this.mediaItem = mediaItem;
        this.index = index;
    }

    public MediaCollection getCollection() {
        return collection;
    }

    public MediaItem2 getMediaItem() {
        return mediaItem;
    }

    public int getIndex() {
        return index;
    }

    public long getItemId() {
        return mediaItem.getMediaId();
    }

    public int getWidth() {
        return mediaItem.getWidth();
    }

    public int getHeight() {
        return mediaItem.getHeight();
    }

    public int getCommentCount() {
        return commentCount;
    }
}
