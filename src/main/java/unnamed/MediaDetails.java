package unnamed;

/**
 * The picked (cropped) image for the profile avatar: which collection it comes from and its id.
 */
public final class MediaDetails {
    public final CollectionKey collectionKey;
    public final long itemId;

    public MediaDetails(CollectionKey collectionKey, long itemId) {
        this.collectionKey = collectionKey;
        this.itemId = itemId;
    }

    public static MediaDetails of(CollectionKey collectionKey, long itemId) {
        return new MediaDetails(collectionKey, itemId);
    }
}
