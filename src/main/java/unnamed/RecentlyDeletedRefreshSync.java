package unnamed;

/**
 * Refreshes the recently deleted items: the task that sends permanent deletes
 * (DeletedMediaItemsSyncer) is made due, and the server's changes since the last pull, its
 * soft-deleted items among them, are fetched (DeltaRefresher).
 */
public final class RecentlyDeletedRefreshSync implements ChallengeAction {

    @Override
    public SyncResult run(TaskContext context) {
        context.markDirty(FactoryRegistry.factory19);
        return new DeltaRefresher().run(context);
    }
}
