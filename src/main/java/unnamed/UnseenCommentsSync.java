/*
 * Clears unseen-comment access flags by reporting access times to the server, first per drive and
 * then per batch of drive items. Each pass of run takes one matching drive row and posts a
 * COLLECTIONCOMMENTS access record. It then gathers items of one drive with a nonzero item flag
 * and posts a COLLECTIONITEMCOMMENTS record. Each post runs under the context's write lock. On
 * status 200 or an unexpected status the local flags are zeroed in a transaction, so those rows
 * are not picked again. Network and server errors end run with that result and leave the flags
 * set.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

public class UnseenCommentsSync implements ChallengeAction
{
    /**
     * One drive row from findAccountToReset: local id, cloud id and the comments receive time
     * reported to the server.
     */
    public static class AccountCandidate
    {
        public long driveId;
        public long cloudId;
        public long receiveTime;
    }

    /**
     * Items of a single drive reset together; itemIds and collectionItemIds are parallel lists
     * with one entry per cursor row.
     */
    public static class ItemBatch
    {
        public long driveId;
        public long cloudId;
        public long receiveTime;

        public List<Long> itemIds = new ArrayList<>();
        public List<Long> collectionItemIds = new ArrayList<>();
    }

    public final ItemBatch findItemsToReset(SQLiteDatabase db)
    {
        // Items are joined to their drive, so each row also carries the drive's cloud id and
        // receive time.
        String tables = "mi_drive_items LEFT OUTER JOIN mi_drives ON mi_drive_item_mi_drive_id=mi_drive_id";
        Cursor cursor = new QueryBuilder2()
                .setTable(tables)
                .whereEquals("mi_drive_item_desired_state", 1)
                .whereNotNull("mi_drive_item_collection_item_id")
                .whereNotZero("mi_drive_item_sync_comments_access_info")
                .groupBy("mi_drive_item_mi_drive_id")
                .queryTable(db, new String[]{
                        "mi_drive_id",
                        "mi_drive_cloud_id",
                        "mi_drive_comments_receive_time",
                        "mi_drive_item_id",
                        "mi_drive_item_collection_item_id",
                });
        ItemBatch batch = new ItemBatch();
        try {
            // Rows are read until the drive id changes: the first row fixes the drive and a row of
            // another drive ends the batch, e.g. drive ids 7, 7, 9 give two items for drive 7.
            while (cursor.moveToNext()) {
                if (cursor.isFirst()) {
                    batch.driveId = cursor.getLong(0);
                    batch.cloudId = cursor.getLong(1);
                    batch.receiveTime = cursor.getLong(2);
                } else if (cursor.getLong(0) != batch.driveId) {
                    break;
                }
                batch.itemIds.add(cursor.getLong(3));
                batch.collectionItemIds.add(cursor.getLong(4));
            }
        } finally {
            cursor.close();
        }
        // With no matching rows the lists stay empty and the ids zero; run checks itemIds.isEmpty
        // before using the batch.
        return batch;
    }

    public final AccountCandidate findAccountToReset(SQLiteDatabase db)
    {
        Cursor cursor = new QueryBuilder2()
                .setTable("mi_drives")
                .whereEquals("mi_drive_desired_state", 1)
                .whereNotNull("mi_drive_cloud_id")
                .whereNotZero("mi_drive_sync_comments_access_info")
                .limit("1")
                .queryTable(db, new String[]{
                        "mi_drive_id",
                        "mi_drive_cloud_id",
                        "mi_drive_comments_receive_time",
                });
        try {
            if (cursor.moveToNext()) {
                AccountCandidate candidate = new AccountCandidate();
                candidate.driveId = cursor.getLong(0);
                candidate.cloudId = cursor.getLong(1);
                candidate.receiveTime = cursor.getLong(2);
                return candidate;
            }
        } finally {
            cursor.close();
        }
        // No matching drive gives null, which run treats as nothing to reset at drive level.
        return null;
    }

    public final SyncResult resetItemComments(TaskContext ctx, ItemBatch batch)
    {
        JsonObject payload = new JsonObject();
        payload.addProperty("mediaContentType", "COLLECTIONITEMCOMMENTS");
        // The stored receive time is sent as a UTC timestamp in yyyy-MM-dd HH:mm:ss form.
        payload.addProperty("accessTime", TimeUtils.newUtcDateFormat("yyyy-MM-dd HH:mm:ss").format(batch.receiveTime));
        // Several items send a contentIds array and a single item sends contentId; get(0) needs a
        // nonempty batch, which run ensures.
        if (batch.itemIds.size() > 1) {
            JsonArray jsonArray = new JsonArray();
            for (Long id : batch.collectionItemIds) {
                jsonArray.add(new JsonPrimitive(id));
            }
            payload.add("contentIds", jsonArray);
        } else {
            payload.addProperty("contentId", batch.collectionItemIds.get(0));
        }

        // The lock covers both the post and the local update, and finally releases it on every
        // path, including exceptions.
        Lock writeLock = ctx.getWriteLock();
        writeLock.lock();
        try {
            if (batch.itemIds.size() > 1) {
                Logger.debug("SyncResetUnseenComments",
                        "resetting unseen item comments to " + batch.itemIds.size()
                                + " items of midrive cloud id = " + batch.cloudId);
            } else {
                Logger.debug("SyncResetUnseenComments",
                        "resetting unseen item comments to midrive item cloud id = "
                                + batch.collectionItemIds.get(0));
            }

            ResponseHeaders headers = ctx.getApiClient().post("/accounts/access", payload.toString(), null);
            int statusCode = headers.getStatusCode();
            // On 200 the posted items get a zeroed flag so later lookups skip them, the items Uri
            // is registered and the drive's sync info is set pending.
            if (statusCode == 200) {
                ctx.runInTransaction(new DatabaseTransaction() {
                    @Override
                    public void execute(SQLiteDatabase db, SyncContext ssc) {
                        ContentValues rowValues = new ContentValues();

                        rowValues.put("mi_drive_item_sync_comments_access_info", 0);

                        new QueryBuilder2()
                                .setTable("mi_drive_items")
                                .whereIn("mi_drive_item_id", batch.itemIds)
                                .updateTable(db, rowValues);
                        ssc.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);

                        MiDriveDbHelper.setSyncInfoPendingById(
                                db,
                                ssc,
                                batch.driveId);
                    }
                });
                return SyncResult.Ok;
            } else if (HttpStatus.isNetworkError(statusCode)) {
                Logger.warn("SyncResetUnseenComments",
                        "network error: " + headers.errorMessage);
                return SyncResult.NetworkError;
            } else if (HttpStatus.isServerError(statusCode)) {
                Logger.warn("SyncResetUnseenComments",
                        "server error: " + statusCode);
                return SyncResult.ServerError;
            } else {
                Logger.error("SyncResetUnseenComments",
                        "unexpected response: " + statusCode);
                // Any other status still zeroes the item flags and sets mi_drive_sync_info to 1
                // directly, then reports Ok so run does not loop on the same items.
                ctx.runInTransaction(new DatabaseTransaction() {
                    @Override
                    public void execute(SQLiteDatabase db, SyncContext ssc) {
                        ContentValues rowValues = new ContentValues();
                        rowValues.put("mi_drive_item_sync_comments_access_info", 0);

                        new QueryBuilder2()
                                .setTable("mi_drive_items")
                                .whereIn("mi_drive_item_id", batch.itemIds)
                                .updateTable(db, rowValues);
                        ContentValues driveValues = new ContentValues();
                        driveValues.put("mi_drive_sync_info", 1);
                        new QueryBuilder2()
                                .setTable("mi_drives")
                                .whereEquals("mi_drive_id", batch.driveId)
                                .updateTable(db, driveValues);
                        ssc.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
                    }
                });
                return SyncResult.Ok;
            }
        } finally {
            writeLock.unlock();
        }
    }

    public final SyncResult resetAccountComments(TaskContext ctx, long driveId, long cloudId, long receiveTime)
    {
        JsonObject payload = new JsonObject();
        payload.addProperty("mediaContentType", "COLLECTIONCOMMENTS");
        // Here the drive's cloud id is the content id, whereas item resets send collection item
        // ids.
        payload.addProperty("contentId", cloudId);
        payload.addProperty("accessTime", TimeUtils.newUtcDateFormat("yyyy-MM-dd HH:mm:ss").format(receiveTime));

        Lock writeLock = ctx.getWriteLock();
        writeLock.lock();
        try {
            Logger.debug("SyncResetUnseenComments",
                    "resetting unseen chat comments to midrive cloud id = " + cloudId);

            ResponseHeaders headers = ctx.getApiClient().post("/accounts/access", payload.toString(), null);
            int statusCode = headers.getStatusCode();
            // On 200 the drive's flag is zeroed, the drives Uri registered and its sync info set
            // pending through MiDriveDbHelper.
            if (statusCode == 200) {
                ctx.runInTransaction(new DatabaseTransaction() {
                    @Override
                    public void execute(SQLiteDatabase db, SyncContext ssc) {
                        ContentValues rowValues = new ContentValues();

                        rowValues.put("mi_drive_sync_comments_access_info", 0);

                        new QueryBuilder2()
                                .setTable("mi_drives")
                                .whereEquals("mi_drive_id", driveId)
                                .updateTable(db, rowValues);
                        ssc.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);

                        MiDriveDbHelper.setSyncInfoPendingById(
                                db,
                                ssc,
                                driveId);
                    }
                });
                return SyncResult.Ok;
            } else if (HttpStatus.isNetworkError(statusCode)) {
                Logger.warn("SyncResetUnseenComments",
                        "network error: " + headers.errorMessage);
                return SyncResult.NetworkError;
            } else if (HttpStatus.isServerError(statusCode)) {
                Logger.warn("SyncResetUnseenComments",
                        "server error: " + statusCode);
                return SyncResult.ServerError;
            } else {
                Logger.error("SyncResetUnseenComments",
                        "unexpected response: " + statusCode);
                // update anyway-- otherwise we would re-try on next loop
                ctx.runInTransaction(new DatabaseTransaction() {
                    @Override
                    public void execute(SQLiteDatabase db, SyncContext ssc) {
                        ContentValues rowValues = new ContentValues();
                        rowValues.put("mi_drive_sync_comments_access_info", 0);
                        // Unlike the 200 path, sync info is set to 1 in this same update instead
                        // of through MiDriveDbHelper.
                        rowValues.put("mi_drive_sync_info", 1);

                        new QueryBuilder2()
                                .setTable("mi_drives")
                                .whereEquals("mi_drive_id", driveId)
                                .updateTable(db, rowValues);
                        ssc.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
                    }
                });
                return SyncResult.Ok;
            }
        } finally {
            writeLock.unlock();
        }
    }

    @Override
    public SyncResult run(TaskContext ctx)
    {
        // Each pass handles at most one drive and one item batch; it repeats until a pass finds
        // neither, or returns the first non-Ok result.
        while (true) {
            SyncResult result;

            SQLiteDatabase db = ctx.getDatabase();

            AccountCandidate account = findAccountToReset(db);
            if (account != null) {
                result = resetAccountComments(ctx,
                        account.driveId,
                        account.cloudId,
                        account.receiveTime
                );
                if (result != SyncResult.Ok) {
                    return result;
                }
            }

            ItemBatch batch = findItemsToReset(db);
            if (batch.itemIds.isEmpty()) {
                // That's the exit condition:
                // - either we had zero candidates or
                //                       > 0 candidate but we were running this second time already
                if (account == null) {
                    return SyncResult.Ok;
                }
                // ensure that we do run again
                continue;
            }
            // After a handled batch the loop runs again, since more drives or items may still
            // carry flags.
            result = resetItemComments(ctx, batch);
            if (result != SyncResult.Ok) {
                return result;
            }
        }
    }
}
