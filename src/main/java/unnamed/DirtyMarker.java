package unnamed;

/**
 * The tasks that a change of local rows makes due (SyncContext.markDirty).
 */
public final class DirtyMarker {

    private DirtyMarker() {
    }

    /** Device folder items of synced folders go to the server through DeviceFolderSyncer. */
    public static final Factory DEVICE_FOLDER_ITEMS = FactoryRegistry.factory41;
}
