/*
 * Marks each collection listed in ids, and every item in those collections, with flag value 8 (the
 * value the log lines report as DELETED), all inside one database transaction. Each successful
 * write queues the affected content URIs on the sync context, and a Cleaner then runs on the same
 * database and context. run records an analytics delete event and collects the titles of the
 * collections it finds. If exactly one collection was found, it shows a notification naming it,
 * and it always returns Ok.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.orbic.R;
import com.brirotix.provider.MiCollectionItems;
import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;
import java.util.List;

public final class DeleteMiCollectionsAction implements ChallengeAction {
    public final long[] ids;

    public DeleteMiCollectionsAction(long[] ids) {
        this.ids = ids;
    }

    private void markDeleted(List list, SQLiteDatabase sQLiteDatabase, SyncContext syncContext) {
        // A null or empty result stops here, so no items are marked and the Cleaner is not run.
        MediaMetadata[] mediaMetadataArr = CollectionDao.getCollectionsByIds(this.ids, sQLiteDatabase);
        if (mediaMetadataArr != null && mediaMetadataArr.length != 0) {
            for (int index = 0; index < mediaMetadataArr.length; index++) {
                MediaMetadata mediaMetadata = mediaMetadataArr[index];
                // The flag is set on a copy, and the unchanged original is passed to the upsert as
                // the prior state.
                MediaMetadata mediaMetadata2 = new MediaMetadata(mediaMetadata);
                mediaMetadata2.setFlags(8);
                long upsertCollection = CollectionDao.upsertCollection(mediaMetadata2, mediaMetadata, sQLiteDatabase);
                // A result of -1 queues no URIs for this collection, but its title is still added
                // below, so the title count covers every found collection, not only the written
                // ones.
                if (upsertCollection != -1) {
                    Logger.log("DeleteMiCollections", "micollection is marked as DELETED: dbid = " + mediaMetadata2.id + " cloudid = " + mediaMetadata2.cloudId);
                    syncContext.addUri(MiCollectionUri.CONTENT_URI);
                    syncContext.addUri(ProviderContract.Collections.byId(upsertCollection));
                    syncContext.markDirty(FactoryRegistry.collectionFactory);
                }
                list.add(mediaMetadata.title);
            }
            // Items are looked up by the requested ids, not by the collections found above.
            CollectionItemRecord[] collectionItemRecordArr = CollectionDao.getCollectionItemsByCollectionIds(sQLiteDatabase, this.ids);
            if (collectionItemRecordArr != null) {
                for (int index = 0; index < collectionItemRecordArr.length; index++) {
                    CollectionItemRecord collectionItemRecord = collectionItemRecordArr[index];
                    CollectionItemRecord collectionItemRecord2 = new CollectionItemRecord(collectionItemRecord);
                    collectionItemRecord2.setFlags(8);
                    if (CollectionDao.upsertCollectionItem(collectionItemRecord2, collectionItemRecord, sQLiteDatabase) != -1) {
                        Logger.log("DeleteMiCollections", "micollection item is marked as DELETED: dbid = " + collectionItemRecord2.id + " cloudid = " + collectionItemRecord2.cloudId);
                        syncContext.addUri(MiCollectionItems.CONTENT_URI);
                        syncContext.addUri(ProviderContract.LegacyDelegateContract.uriForId(collectionItemRecord2.id));
                        syncContext.addUri(ProviderContract.Collections.byCollectionId(collectionItemRecord2.collectionId));
                    }
                }
            }
            // This runs inside the same transaction, after both marking passes.
            new Cleaner().clean(sQLiteDatabase, syncContext);
        }
    }

    @Override
    public SyncResult run(TaskContext taskContext) {
        AnalyticsEvents.deleteEvent();
        ArrayList arrayList = new ArrayList();
        // The title list is filled inside the transaction callback and is read only after
        // runInTransaction returns.
        taskContext.runInTransaction((database, syncContext) -> markDeleted(arrayList, database, syncContext));
        // A notification appears only for exactly one title; zero or several titles show nothing.
        if (arrayList.size() == 1) {
            taskContext.getUi().builder().setFormattedSubtitle(R.string.delete_collection_notification_text, arrayList.get(0)).show();
        }
        return SyncResult.Ok;
    }
}
