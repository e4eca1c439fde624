package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.brirotix.provider.MiCollectionItems;
import com.brirotix.provider.ProviderContract.DelegateContract;
import com.brirotix.provider.ProviderContract.LegacyDelegateContract;
import com.brirotix.provider.ProviderContract.MediaItemsContract;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.locks.Lock;

/**
 * Uploads pending collection items one collection at a time until none remain or a batch ends in a
 * non-Ok result.
 */
public final class SyncAddToMiCollection implements ChallengeAction {
    /**
     * The lists are parallel: index i of itemIds, cloudIds and addedOnTimes describes the same
     * item.
     */
    public static class CollectionBatch {
        public long rowId;
        public long collectionCloudId;
        public ArrayList<Long> itemIds = new ArrayList<>();
        public ArrayList<Long> cloudIds = new ArrayList<>();
        public ArrayList<Long> addedOnTimes = new ArrayList<>();
    }
    /**
     * The request and the database update both run under the context lock, which the finally block
     * releases even if post throws.
     */
    public final SyncResult syncBatch(TaskContext context, final CollectionBatch batch) {
        SyncResult result = SyncResult.Ok;
        Lock lock = context.getWriteLock();

        lock.lock();

        try {
            // Locale.US keeps %d as ASCII digits whatever the device locale.
            String url = String.format(Locale.US, "/collections/%d/items/bulk", batch.collectionCloudId);

            JsonArray items = new JsonArray();

            for (int i = 0; i < batch.cloudIds.size(); i++) {
                JsonObject item = new JsonObject();

                item.addProperty("fileId", batch.cloudIds.get(i));
                item.addProperty("position", 0);
                item.addProperty("addedOn", ThreadLocalDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss").format(new Date(batch.addedOnTimes.get(i))));

                items.add(item);
            }

            NamedValue<ItemStatusMap> statusUpdate = context.getApiClient()
                    .post(url, items.toString(), ItemStatusMap.class, null);

            if (statusUpdate.isSuccessful()) {
                ItemStatusMap updateStatus = statusUpdate.value;
                context.runInTransaction(new DatabaseTransaction() {
                    @Override
                    public void execute(SQLiteDatabase db, SyncContext syncContext) {
                        // Bound to -3 below, the mask clears one bit and keeps every other state
                        // bit as it was.
                        SQLiteStatement cloudIdStatement = db.compileStatement(
                                "update collection_items set cloud_id=?, state=state&? where _id=?");

                        ArrayList<Long> deviceUpdatesToRetry = new ArrayList<>();

                        for (int i = 0, count = batch.itemIds.size(); i < count; i++) {
                            long itemId = batch.itemIds.get(i);
                            long cloudId = batch.cloudIds.get(i);

                            // Items missing from the response, or with any status other than 200,
                            // are gathered for deletion rather than updated.
                            ItemStatusMap.ItemStatus status = updateStatus != null ? updateStatus.get(cloudId) : null;
                            if (status != null && status.statusCode == 200) {
                                cloudIdStatement.bindLong(1, status.collectionItemId);
                                // clears state bit 2
                                cloudIdStatement.bindLong(2, -3L);
                                cloudIdStatement.bindLong(3, itemId);

                                cloudIdStatement.executeUpdateDelete();
                            } else {
                                deviceUpdatesToRetry.add(itemId);
                            }

                            syncContext.addUri(MiCollectionItems.CONTENT_URI);
                            syncContext.addUri(LegacyDelegateContract.uriForId(itemId));
                            syncContext.addUri(DelegateContract.buildSecondaryUri(batch.rowId));
                        }

                        // Skipped when empty, so no delete with an empty IN list is issued.
                        if (deviceUpdatesToRetry.size() != 0) {
                            new QueryBuilder2()
                                    .whereIn("_id", deviceUpdatesToRetry)
                                    .delete(db, "collection_items");
                        }
                    }
                });
            } else if (statusUpdate.getStatusCode() == 404) {
                // A 404 deletes the local collection. result stays Ok, so run() moves on to the
                // next batch.
                context.runInTransaction(new DeleteCollectionTransaction(batch.collectionCloudId));
            } else {
                if (HttpStatus.isNetworkError(statusUpdate.getStatusCode())) {
                    Logger3.error("SyncAddToMiCollection", "network error: %s", statusUpdate.errorMessage);
                    result = SyncResult.NetworkError;
                } else if (HttpStatus.isServerError(statusUpdate.getStatusCode())) {
                    Logger3.error("SyncAddToMiCollection", "server error: %s", statusUpdate.errorMessage);
                    result = SyncResult.ServerError;
                } else {
                    Logger3.warn("SyncAddToMiCollection", "unexpected response: %d", statusUpdate.getStatusCode());
                    result = SyncResult.ServerError;
                }
            }
        } finally {
            lock.unlock();
        }

        return result;
    }

    /**
     * Selects items with state bit 2 set, bit 8 clear and no cloud_id, in collections with bit 8
     * clear and a cloud_id, whose media item has a cloud id. Oldest additions come first. Columns
     * 0–4 are read by index below.
     */
    public final CollectionBatch loadNextBatch(TaskContext context) {
        Cursor cursor = new QueryBuilder2()
                .whereBitAnd(LegacyDelegateContract.qualifyColumn("state"), 2)
                .whereNull(LegacyDelegateContract.qualifyColumn("cloud_id"))
                .whereBitClear(LegacyDelegateContract.qualifyColumn("state"), 8)
                .whereBitClear(DelegateContract.normalizeName("state"), 8)
                .whereBitAnd(FileIdColumn.STATE.getQualifiedName(), 2) // wanted in the cloud
                .whereNotNull(DelegateContract.normalizeName("cloud_id"))
                .whereNotNull(MediaItemsContract.qualifyColumn("media_item_cloud_id"))
                .orderAsc(LegacyDelegateContract.qualifyColumn("added_to_collection_on"))
                .queryDatabase(context.getDatabase(),
                        String.format("%s JOIN %s ON %s = %s JOIN %s ON %s = %s",
                               "collections", "collection_items",
                               DelegateContract.normalizeName("_id"), LegacyDelegateContract.qualifyColumn("collection_id"),
                               "media_items", LegacyDelegateContract.qualifyColumn("media_item_id"), MediaItemsContract.qualifyColumn("media_item_id")
                        ),
                        new String[] {
                                DelegateContract.normalizeName("cloud_id"),
                                DelegateContract.normalizeName("_id"),
                                MediaItemsContract.qualifyColumn("media_item_cloud_id"),
                                LegacyDelegateContract.qualifyColumn("_id"),
                                LegacyDelegateContract.qualifyColumn("added_to_collection_on")
                        });

        CollectionBatch batch = null;


        try {
            // only rows of the first collection found are collected
            while (cursor.moveToNext()) {
                long collectionCloudId = cursor.getLong(0);
                // Rows of other collections are skipped here and picked up by a later round of
                // run(). The method returns null when no row matches.
                if (batch != null && batch.collectionCloudId != collectionCloudId) {
                    continue;
                }

                if (batch == null) {
                    (batch = new CollectionBatch()).rowId = cursor.getLong(1);
                    batch.collectionCloudId = collectionCloudId;
                }

                batch.cloudIds.add(cursor.getLong(2));
                batch.itemIds.add(cursor.getLong(3));
                batch.addedOnTimes.add(cursor.getLong(4));
            }
        } finally {
            cursor.close();
        }

        return batch;
    }

    @Override
    public SyncResult run(TaskContext context) {
        SyncResult result;

        // Each round first removes garbage items in its own transaction, then loads one batch. It
        // returns Ok once nothing is left, or the first non-Ok result.
        do {
            context.runInTransaction(new DatabaseTransaction() {
                @Override
                public void execute(SQLiteDatabase db, SyncContext syncContext) {
                    if (CollectionDao.gcCollectionItems(db, null) > 0) {
                        Logger3.debug("SyncAddToMiCollection", "found garbage records");
                    }
                }
            });

            CollectionBatch batch = loadNextBatch(context);
            if (batch == null) {
                return SyncResult.Ok;
            }

            result = syncBatch(context, batch);
        } while (result == SyncResult.Ok);

        return result;
    }
}
