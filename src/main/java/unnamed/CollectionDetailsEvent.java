package unnamed;

/**
 * Asks the collections screen to show a collection's details, where it is renamed.
 */
public final class CollectionDetailsEvent {
    public final MediaItem7 collection;

    public CollectionDetailsEvent(MediaItem7 collection) {
        this.collection = collection;
    }

    public MediaItem7 getCollection() {
        return collection;
    }
}
