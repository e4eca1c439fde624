package unnamed;

/**
 * Makes the app's small preference-backed stores.
 */
public final class StoreFactory {
    private StoreFactory() {
    }

    /** The store of the local avatar picture's path. */
    public static LocalAvatarStore createQuaternary() {
        return new LocalAvatarStore();
    }
}
