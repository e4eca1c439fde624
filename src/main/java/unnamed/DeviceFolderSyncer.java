/*
 * Uploads device-folder items to the server in batches, one folder at a time. run repeats three
 * steps: a garbage-cleanup transaction, then nextBatch, then uploadBatch. nextBatch reads up to
 * 100 pending items of a single folder from the joined tables, and uploadBatch posts them as JSON
 * to that folder's collection and records the outcome locally. The loop ends when nextBatch finds
 * nothing or an upload returns a result other than Ok. After a successful post,
 * updateItemCollectionIds stores each returned collection id and sets state bits 1 and 512, the
 * same bit values nextBatch's query requires to be clear.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.locks.Lock;

public final class DeviceFolderSyncer implements ChallengeAction
{
    private static final String LOGTAG = "SyncAddToDeviceFolder";
    /**
     * Passed to runInTransaction at the start of every run iteration; the message is logged only
     * when deleteUnusedItems reports a positive count.
     */
    public static final DatabaseTransaction garbageListener = new DatabaseTransaction() {
        @Override
        public void execute(SQLiteDatabase database, SyncContext syncContext) {
            if (DeviceFolderItemDbHelper.deleteUnusedItems(database, syncContext) > 0) {
                Logger3.info(LOGTAG, "found garbage records");
            }
        }
    };

    @Override
    public SyncResult run(final TaskContext taskContext) {
        // Stays Ok if the first nextBatch returns null, so an empty queue counts as success.
        SyncResult result = SyncResult.Ok;
        while (true) {
            // Cleanup runs before each batch query, not just once per run.
            taskContext.runInTransaction(garbageListener);
            final FolderBatch folderBatch = this.nextBatch(taskContext);
            if (folderBatch == null) {
                break;
            }
            result = this.uploadBatch(taskContext, folderBatch);
            if (result != SyncResult.Ok) {
                break;
            }
        }
        return result;
    }

    public final FolderBatch nextBatch(final TaskContext taskContext) {
        FolderBatch folderBatch = null;
        // Rows come from device folders joined to their items and media items; a row qualifies
        // only with both cloud ids present, state bit 2 tested and item state bits 1 and 512
        // clear. Column indexes 0 to 4 below follow the order of the projection array.
        final Cursor query = new QueryBuilder2()
                .whereNotNull("media_item_cloud_id")
                .whereNotNull("device_folder_cloud_id")
                .whereBitAnd("state", 2)
                .whereBitClear("device_folder_item_state", 1)
                .whereBitClear("device_folder_item_state", 512)
                .queryDatabase(taskContext.getDatabase(),
                        "device_folders LEFT OUTER JOIN device_folder_items ON device_folder_item_device_folder_id=device_folder_id LEFT OUTER JOIN media_items ON media_item_id=device_folder_item_media_item_id",
                        new String[] { "device_folder_cloud_id", "device_folder_id", "media_item_cloud_id", "device_folder_item_id", "device_folder_item_added_on" });
        try {
            while (query.moveToNext()) {
                final long folderCloudId = query.getLong(0);
                // Only items of the first folder found go into one batch
                if (folderBatch != null && folderBatch.deviceFolderCloudId != folderCloudId) {
                    // Rows from other folders are skipped without ending the scan, so later rows
                    // of the first folder still join the batch; rows for folders A, B, A give a
                    // batch holding both A rows.
                    continue;
                }
                // The first qualifying row fixes the batch's local and cloud folder ids.
                if (folderBatch == null) {
                    (folderBatch = new FolderBatch()).deviceFolderId = query.getLong(1);
                    folderBatch.deviceFolderCloudId = folderCloudId;
                }
                folderBatch.mediaItemCloudIds.add(query.getLong(2));
                folderBatch.itemIds.add(query.getLong(3));
                folderBatch.addedOnTimes.add(query.getLong(4));
                // Caps a batch at 100 items; the finally block still closes the cursor on this
                // early return.
                if (folderBatch.itemIds.size() >= 100) {
                    return folderBatch;
                }
            }
            // null when no row qualifies, which ends the loop in run.
            return folderBatch;
        }
        finally {
            query.close();
        }
    }

    public final SyncResult uploadBatch(final TaskContext taskContext, final FolderBatch folderBatch) {
        // Lock the taskContext
        final Lock lock = taskContext.getWriteLock();
        // The write lock is held across the network post and the follow-up transaction, and
        // released in finally even if either throws.
        lock.lock();

        SyncResult result = SyncResult.Ok;
        try {
            // Locale.US keeps the id in ASCII digits; cloud id 42 gives
            // "/collections/42/items/bulk".
            final String url = String.format(Locale.US, "/collections/%d/items/bulk", folderBatch.deviceFolderCloudId);
            final JsonArray array = new JsonArray();
            for (int i = 0; i < folderBatch.mediaItemCloudIds.size(); ++i) {
                final JsonObject item = new JsonObject();
                // The three lists are read at the same index, so entry i of each describes one
                // item.
                item.addProperty("fileId", folderBatch.mediaItemCloudIds.get(i));
                item.addProperty("position", 0);
                // addedOnTimes hold epoch milliseconds, as new Date(long) expects, and are
                // formatted without zone or fraction.
                item.addProperty("addedOn",
                        ThreadLocalDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss").format(new Date(folderBatch.addedOnTimes.get(i))));
                array.add(item);
            }

            // The body is parsed as ItemStatusMap, which the success branch casts back from
            // response.value.
            final NamedValue response = taskContext.getApiClient().post(url, array.toString(), ItemStatusMap.class, null);
            if (response.isSuccessful()) {
                final ItemStatusMap statuses = (ItemStatusMap)response.value;
                taskContext.runInTransaction((database, syncContext) -> updateItemCollectionIds(folderBatch, statuses, database, syncContext));
            } else if (response.getStatusCode() == 404) {
                // On 404 the folder's cloud id goes to a PageResetTask and the result stays Ok, so
                // run goes on to the next batch.
                taskContext.runInTransaction(new PageResetTask(folderBatch.deviceFolderCloudId));
            } else if (HttpStatus.isNetworkError(response.getStatusCode())) {
                // Network and server errors return a non-Ok result, which stops run's loop without
                // writing anything for this batch.
                result = SyncResult.NetworkError;
                Logger3.warn(LOGTAG, "network error: %s", response.errorMessage);
            } else if (HttpStatus.isServerError(response.getStatusCode())) {
                result = SyncResult.ServerError;
                Logger3.warn(LOGTAG, "server error: %s", response.errorMessage);
            } else {
                // Any other status is logged as an error but still returns Ok; the batch goes to
                // removeDeviceFolderItems, which sets bit 512 on those rows.
                result = SyncResult.Ok;
                Logger3.error(LOGTAG, "unexpected response: %d", response.getStatusCode());
                taskContext.runInTransaction((database, syncContext) -> removeDeviceFolderItems(folderBatch, database, syncContext));
            }
        }
        finally {
            // always unlock the TaskContext
            lock.unlock();
        }
        return result;
    }

    public static void updateItemCollectionIds(
            final FolderBatch folderBatch,
            final ItemStatusMap itemStatuses,
            final SQLiteDatabase database,
            final SyncContext syncContext)
    {
        // Prepared once and rebound per item: parameter 0 is the row id, parameter 1 the
        // collection item id.
        final StatementBinder updateStatement = QueryOrder
                .update()
                .on(database)
                .set(
                        new EntryBuilder()
                                .put(QueryOrder.COLLECTION_ITEM_ID, SqlExpr.param(1))
                                .put(QueryOrder.STATE, QueryOrder.STATE.bitOr(513))
                )
                .where(
                        QueryOrder.ID.equal(SqlExpr.param(0))
                )
                .prepare();

        final int itemCount = folderBatch.itemIds.size();
        for (int i = 0; i < itemCount; ++i) {
            final long itemId = folderBatch.itemIds.get(i);
            final Long cloudRecordId = folderBatch.mediaItemCloudIds.get(i);

            // Statuses are keyed by media cloud id; a null map or a missing entry is handled like
            // a failed item.
            final ItemStatusMap.ItemStatus status =
                    (itemStatuses != null) ? itemStatuses.get(cloudRecordId) : null;

            final boolean isOk = (status != null && status.statusCode == 200);
            updateStatement.bindLong(0, itemId);
            // Only a 200 status stores a collection id; otherwise null is written, but bits 513
            // are set either way, so every item in the batch is marked.
            updateStatement.bindNumber(1, isOk ? status.collectionItemId : null);
            updateStatement.executeUpdateDelete();

            // The same URI is added once per item.
            syncContext.addUri(ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
        }
    }

    public static void removeDeviceFolderItems(
            final FolderBatch folderBatch,
            final SQLiteDatabase database,
            final SyncContext syncContext)
    {
        // Sets bit 512 on all batch rows in one statement, matched by the id list.
        QueryOrder
                .update()
                .on(database)
                .set(
                        new EntryBuilder()
                                .put(QueryOrder.COLLECTION_ITEM_ID, SqlExpr.param(1))
                                .put(QueryOrder.STATE, QueryOrder.STATE.bitOr(512))
                )
                .where(
                        QueryOrder.ID.in(folderBatch.itemIds)
                )
                .execute();
    }

    /**
     * One folder's pending items as parallel lists, filled by nextBatch and read by uploadBatch
     * and both update helpers.
     */
    public static class FolderBatch
    {
        public long deviceFolderId;
        public long deviceFolderCloudId;
        public ArrayList<Long> itemIds = new ArrayList<>();
        public ArrayList<Long> mediaItemCloudIds = new ArrayList<>();
        public ArrayList<Long> addedOnTimes = new ArrayList<>();
    }
}
