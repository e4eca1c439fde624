package unnamed;

/**
 * Keeps the last add-to request that the app posted (the collections or drives that items were
 * added to, with the device folders of an add to collection), so that the viewer can offer to add
 * to the same targets again. One instance serves the whole application.
 */
public final class EventBus2 {
    public static final EventBus2 INSTANCE = new EventBus2();

    public volatile IdCollectionRequest current;

    public static EventBus2 getInstance() {
        return INSTANCE;
    }

    public static EventBus2 getDefault() {
        return INSTANCE;
    }

    /** The request becomes the one to repeat. */
    public void post(IdCollectionRequest request) {
        current = request;
    }

    public IdCollectionRequest getCurrent() {
        return current;
    }

    public void clear() {
        current = null;
    }
}
