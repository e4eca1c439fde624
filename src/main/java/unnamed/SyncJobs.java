package unnamed;

/**
 * The tasks that a change of the tags makes due (SyncContext.markDirty).
 */
public final class SyncJobs {

    private SyncJobs() {
    }

    /** A tag's item count changed on the server: the tags are synced again (SyncEvent.TAGS). */
    public static final Factory TAG_ITEM_COUNTS = FactoryRegistry.factory28;
}
