/*
 * Marks collection items as removed in one database transaction by setting flag 8 on each item.
 * For each changed item it registers URIs to notify, and it runs a cleaner when anything changed.
 * Afterwards it shows a plural notification with the count and the collection name.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.orbic.R;
import com.brirotix.provider.MiCollectionItems;
import com.brirotix.provider.ProviderContract;

public final class RemoveFromMiCollectionAction implements ChallengeAction {
    public final long[] itemIds;
    public final MiCollectionArgs source;
    /**
     * The transaction fills removedCount and collectionName, and showNotification reads them only
     * after the transaction has run.
     */
    public int removedCount;
    public String collectionName;
    
    public RemoveFromMiCollectionAction(MiCollectionArgs source) {
        this.source = source;
        this.itemIds = source.getItemIds();
    }

    @Override
    public SyncResult run(TaskContext context) {
        AnalyticsEvents.removeItemTrigger()
                .setScreen(source.getSource())
                .next(itemIds.length)
                .send();
        
        // For an empty id list, the analytics event is still sent, but the database is not touched
        // and no notification appears.
        if (itemIds.length == 0) {
            return SyncResult.Ok;
        }
        
        context.runInTransaction(new DatabaseTransaction() {
            @Override
            public void execute(SQLiteDatabase db, SyncContext updates) {
                CollectionItemRecord[] items = CollectionDao.getCollectionItemsByIds(db, itemIds);
                // A null lookup leaves removedCount at zero, so no cleanup and no notification
                // follow.
                if (items == null) {
                    return;
                }
                
                for (CollectionItemRecord item : items) {
                    // Items that already carry flag 8 are skipped and not counted, so repeating
                    // the action does not raise the count.
                    if (item.hasFlag(8)) {
                        continue;
                    }
                    
                    CollectionItemRecord updated = new CollectionItemRecord(item);
                    updated.addFlags(8L);
                    
                    long rowId = CollectionDao.upsertCollectionItem(updated, item, db);
                    ++removedCount;
                    updates.addUri(MiCollectionItems.CONTENT_URI);
                    updates.addUri(ProviderContract.LegacyDelegateContract.uriForId(rowId));
                    updates.addUri(ProviderContract.DelegateContract.buildItemUri(updated.mediaItemId));
                    updates.markDirty(FactoryRegistry.COLLECTION_ITEMS_REMOVED);
                    
                    // Only the first updated item's collection is looked up, and its name is used
                    // in the notification for all items.
                    if (collectionName == null) {
                        collectionName = findCollectionName(db, updated.collectionId);
                    }
                }
                
                if (removedCount > 0) {
                    new Cleaner().clean(db, updates);
                }
            }
        });
        
        showNotification(context);
        return SyncResult.Ok;
    }
    
    /**
     * Returns the collection title, or null when no collection matches the id.
     */
    public final String findCollectionName(SQLiteDatabase db, long mediaItemId) {
        MediaMetadata collection = CollectionDao.getCollection(db, mediaItemId);
        return collection != null ? collection.title : null;
    }
    
    private void showNotification(TaskContext context) {
        // A missing name becomes an empty string, so formatting always gets an argument.
        if (collectionName == null) {
            collectionName = "";
        }
        
        if (removedCount > 0) {
            // removedCount is passed twice: once to choose the plural form and once as a format
            // argument.
            context.getUi().builder()
                    .setPluralSubtitle(
                            R.plurals.remove_from_micollection_notification_items_remove,
                            removedCount,
                            removedCount,
                            collectionName)
                    .show();
        }
    }
}
