/*
 * Marks sets of device folders and collections visible or invisible by rewriting bit flags in
 * their state columns inside one transaction. It records which tables and URIs changed, then runs
 * a cleaner pass. run reads the ids and the flag from its builder and hands them to
 * cleanupStaleRecords.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

public final class DataCleanupTask implements ChallengeAction {
    public final ToggleInvisibleBuilder config;

    public DataCleanupTask(ToggleInvisibleBuilder config) {
        this.config = config;
    }

    public static void cleanupStaleRecords(
            long[] staleFolderIds,
            boolean isInvisible,
            long[] collectionIds,
            SQLiteDatabase db,
            SyncContext syncContext
    ) {
        // A null or empty id array skips that table entirely; the cleaner at the end still runs.
        if (staleFolderIds != null && staleFolderIds.length != 0) {
            // Both branches set bit 11; only bit 10 depends on isInvisible. For a state of 5,
            // invisible gives 5 | 1024 | 2048 = 3077, and visible applied to 3077 gives 2053.
            SqlExpression flags = isInvisible
                    ? (DeviceFolderTable.stateColumn.bitOr(1 << 10)).bitOr(1 << 11)
                    : (DeviceFolderTable.stateColumn.clearBits(1 << 10)).bitOr(1 << 11);

            int affectedRows = DeviceFolderTable.getSchema()
                    .update(db)
                    .set(new EntryBuilder().put(DeviceFolderTable.stateColumn, flags))
                    .where(DeviceFolderTable.idColumn.in(staleFolderIds))
                    .execute();

            // Listeners are notified only when at least one row changed.
            if (affectedRows != 0) {
                syncContext.markDirty(FactoryRegistry.deviceFoldersFactory);
                syncContext.addUri(ProviderContract.DeviceFoldersContract.CONTENT_URI);
            }
        }

        if (collectionIds != null && collectionIds.length != 0) {

            // Collections follow the same scheme with bits 5 and 6: bit 6 is always set, and bit 5
            // is set or cleared.
            SqlExpression flags = isInvisible
                    ? (CollectionsContract.STATE.bitOr(1 << 5))
                    .bitOr(1 << 6)
                    : CollectionsContract.STATE
                    .clearBits(1 << 5)
                    .bitOr(1 << 6);

            int affectedRows = CollectionsContract.getTableSchema()
                    .update(db)
                    .set(new EntryBuilder().put(CollectionsContract.STATE, flags))
                    .where(CollectionsContract.ID.in(collectionIds))
                    .execute();

            if (affectedRows != 0) {
                syncContext.markDirty(FactoryRegistry.collectionsFactory);
                syncContext.addUri(MiCollectionUri.CONTENT_URI);
            }
        }

        new Cleaner().clean(db, syncContext);
    }

    @Override
    public SyncResult run(TaskContext ctx) {
        boolean isInvisible = config.isInvisible();
        long[] deviceFolderIds = config.getDeviceFolderIds();
        long[] collectionIds = config.getCollectionIds();

        ctx.runInTransaction((db, syncContext) -> {
            cleanupStaleRecords(deviceFolderIds, isInvisible, collectionIds, db, syncContext);
        });

        return SyncResult.Ok;
    }
}
