package unnamed;

/**
 * Refreshes the recently deleted items: the task that fetches the items deleted in the cloud
 * (DeletedMediaItemsSyncer) is made due.
 */
public final class RecentlyDeletedRefreshSync implements ChallengeAction {

    @Override
    public SyncResult run(TaskContext context) {
        context.markDirty(FactoryRegistry.factory19);
        return SyncResult.Ok;
    }
}
