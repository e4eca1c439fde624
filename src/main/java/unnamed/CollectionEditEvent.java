package unnamed;

/**
 * Asks the collections screen to edit a collection: to delete it.
 */
public final class CollectionEditEvent {
    public final MediaItem7 collection;

    public CollectionEditEvent(MediaItem7 collection) {
        this.collection = collection;
    }

    public MediaItem7 getCollection() {
        return collection;
    }
}
