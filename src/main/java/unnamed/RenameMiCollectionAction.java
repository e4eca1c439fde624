/*
 * Renames one collection inside a database transaction. It loads the record by id and writes a
 * copy with the new title and flag 4 added. On success it registers URIs to notify and marks the
 * rename as dirty. Failures are only logged, and run returns Ok either way.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

public final class RenameMiCollectionAction implements ChallengeAction {
    public long id;
    public String name;
    
    public RenameMiCollectionAction(long id, String name) {
        this.id = id;
        this.name = name;
    }
    
    @Override
    public SyncResult run(TaskContext context) {
        AnalyticsEvents.renameEvent();
        
        context.runInTransaction(new DatabaseTransaction() {
            @Override
            public void execute(SQLiteDatabase db, SyncContext updates) {
                MediaMetadata[] collections = CollectionDao.getCollectionsByIds(new long[] { RenameMiCollectionAction.this.id }, db);
                // A null or empty lookup logs a warning and leaves the database unchanged.
                if (collections == null || collections.length == 0) {
                    Logger5.warn("RenameMiCollection", "no collection found by id specified");
                } else {
                    MediaMetadata oldCollection = collections[0];
                    MediaMetadata updated = new MediaMetadata(oldCollection);
                    updated.title = RenameMiCollectionAction.this.name;
                    updated.addFlags(4L);
                    long rowId = CollectionDao.upsertCollection(updated, oldCollection, db);
                    // A result of -1 from the upsert counts as no change: a warning is logged and
                    // no URIs are added.
                    if (rowId != -1L) {
                        updates.addUri(MiCollectionUri.URI);
                        updates.addUri(ProviderContract.DelegateContract.buildSecondaryUri(rowId));
                        updates.markDirty(FactoryRegistry.COLLECTION_RENAMED);
                    } else {
                        Logger5.warn("RenameMiCollection", "collection record has not been modified");
                    }
                }
            }
        });
        
        return SyncResult.Ok;
    }
}
