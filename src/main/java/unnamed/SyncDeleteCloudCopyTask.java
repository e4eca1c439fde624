/*
 * Sends media items that await deletion of their cloud copy to /mediaitems/delete in batches, and
 * records the outcome in the backoff table under action 2 and in the media item flags. In run,
 * loadPendingDeletions fills the shared pendingItems batch, and sendDeleteRequest posts it and
 * applies the result in a transaction. UploadCacheMigration then runs before the next batch.
 * pendingItems is replaced on each load, so sendDeleteRequest must follow the load that filled it.
 * On a 500 response, errors are counted per item, and an item is dropped once its count reaches
 * 10.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.locks.Lock;

public final class SyncDeleteCloudCopyTask implements ChallengeAction {

    /**
     * Replaced by each loadPendingDeletions call and null before the first. Besides the items, it
     * tracks their error timestamps and counts, whether it is full, whether items are deferred and
     * the next retry time.
     */
    public BackoffBatch<PendingDeleteItem> pendingItems;


    /**
     * Key extractors used as lambdas with mapItems: cloud ids are sent to the server, and media
     * item ids drive the local table updates.
     */
    public static Long getCloudId(PendingDeleteItem item) {return item.cloudId;}

    public static Long getMediaItemId(PendingDeleteItem item) {return item.mediaItemId;}

    /**
     * Runs after a 200 response: it deletes the batch's action-2 backoff rows and calls
     * updateMediaItemFlags with 0 and 262657 on the same ids, inside the caller's transaction.
     */
    public static void deleteCloudCopies(List<Long> mediaItemIds, SQLiteDatabase db, SyncContext context) {
        BackoffStateSchema.getSchema().newDeleter(db).where(BackoffStateSchema.itemIdColumn.in(mediaItemIds)
            .and(BackoffStateSchema.actionColumn.equal(2L))).execute();
        MediaItemMergeHelper.updateMediaItemFlags(db, context, mediaItemIds, 0, 262657);
    }

    public static Long getMediaItemIdForRetry(PendingDeleteItem item) {
        return item.mediaItemId;
    }

    /**
     * Handles a 500 response inside one transaction. Items with errorsCount 0 get a backoff row
     * with their id and action 2. Every row matching whereStatement (the batch's ids under action
     * 2) then gets errorsCount plus 1 and lastAttempt set to now. Rows at 10 or more are deleted,
     * and their items get flags -1 and 2, as in markAsFailed. Example: an item read with
     * errorsCount 9 rises to 10 and is aborted, while one read with 3 moves to 4 and stays for a
     * later try.
     */
    public static void abortStaleDeletions(List<PendingDeleteItem> items, long now, SqlExpression whereStatement, SQLiteDatabase db, SyncContext context) {
        // Prepared once and re-bound for each item; the insert writes only itemId and action.
        StatementBinder statementBinder = BackoffStateSchema.getSchema().newQuery(db).setValues(new EntryBuilder().addAll(new Column[]{BackoffStateSchema.itemIdColumn, BackoffStateSchema.actionColumn})).prepare();
        for (PendingDeleteItem item : items) {
            if (item.errorsCount != 0) continue;
            statementBinder.bindLong(BackoffStateSchema.itemIdColumn.getBindIndex(), item.mediaItemId);
            statementBinder.bindLong(BackoffStateSchema.actionColumn.getBindIndex(), 2L);
            statementBinder.execute();
        }
        BackoffStateSchema.getSchema().update(db).set(new EntryBuilder().put(BackoffStateSchema.errorsCountColumn, BackoffStateSchema.errorsCountColumn.plus(1L)).putLong(BackoffStateSchema.lastAttemptColumn, now)).where(whereStatement).execute();
        List<Long> ids = BackoffStateSchema.getSchema().select(db).where(whereStatement.and(BackoffStateSchema.errorsCountColumn.greaterOrEqual(10L))).queryLongList(BackoffStateSchema.itemIdColumn);
        // Logging and the flag update are skipped when no item reached the limit.
        if (ids.size() != 0) {
            Logger5.info("SyncDeleteCloudCopy", "aborting deletion for items: %s", Logger5.describe(ids));
            BackoffStateSchema.getSchema().newDeleter(db).where(BackoffStateSchema.itemIdColumn.in(ids).and(BackoffStateSchema.actionColumn.equal(2L))).execute();
            MediaItemMergeHelper.updateMediaItemFlags(db, context, ids, -1, 2);
        }
    }

    public static Long getMediaItemIdForAbort(PendingDeleteItem item) {
        return item.mediaItemId;
    }

    /**
     * Runs for an unexpected response: the whole batch leaves the backoff table and is flagged
     * with -1 and 2 at once, with no error counting.
     */
    public static void markAsFailed(List<Long> mediaItemIds, SQLiteDatabase db, SyncContext context) {
        BackoffStateSchema.getSchema().newDeleter(db).where(BackoffStateSchema.itemIdColumn.in(mediaItemIds)
            .and(BackoffStateSchema.actionColumn.equal(2L))).execute();
        MediaItemMergeHelper.updateMediaItemFlags(db, context, mediaItemIds, -1, 2);
    }

    /**
     * Serves as the filter in loadPendingDeletions: records for which updateFlagsIfNeeded returns
     * false are left out of the batch.
     */
    public static boolean executeSyncStep(TaskContext taskContext, MediaItemRecord2 record) throws Exception {
        return MediaItemMergeHelper.updateFlagsIfNeeded(taskContext, record);
    }

    /**
     * Starts a new batch, then selects media items whose STATE satisfies hasMaskedFlags(1, 2) but
     * not hasMaskedFlags(8, 4) and whose DESIRED_STATE satisfies hasMaskedFlags(0, 128). Each is
     * joined to its action-2 backoff row for errorsCount and lastAttempt. Records pass the filter,
     * are read only while the batch is not full, and are added with their error timestamp and
     * count. Returns true when the batch is not empty.
     */
    private boolean loadPendingDeletions(TaskContext context) {
        pendingItems = new BackoffBatch<>();
        SqlExpression increasedUploadingFlags = FileIdColumn.STATE.hasMaskedFlags(1, 2);
        SqlExpression flags = FileIdColumn.STATE.hasMaskedFlags(8, 4);
        FileIdColumn.query(context.getDatabase()).joins(FileIdColumn.backoffJoin(2)).where(increasedUploadingFlags.and(SqlExpression.not(flags)).and(FileIdColumn.DESIRED_STATE.hasMaskedFlags(0, 128))).queryAs(new MediaItemRecord2(FileIdColumn.ID, FileIdColumn.CLOUD_ID, FileIdColumn.STATE, FileIdColumn.STATE, FileIdColumn.DELETED, BackoffStateSchema.errorsCountColumn, BackoffStateSchema.lastAttemptColumn)).filter(record -> executeSyncStep(context, record)).takeWhile(v -> hasRemainingItems(v)).map(PendingDeleteItem::new).forEach(this::updateItemStatus);
        return !pendingItems.isEmpty();
    }

    @Override
    public SyncResult run(TaskContext taskContext) {
        // Each pass handles one batch; once the context is no longer active, the loop ends and
        // returns Retry.
        while (taskContext.isActive()) {
            if (!loadPendingDeletions(taskContext)) {
                // An empty batch that still has deferred items sets a retry delay at the batch's
                // next retry time instead of reporting completion.
                if (pendingItems.hasDeferredItems()) {
                    taskContext.setRetryDelay(pendingItems.getNextRetryTime());
                    return SyncResult.Retry;
                }
                return SyncResult.Ok;
            }
            SyncResult result = sendDeleteRequest(taskContext);
            // Any non-Ok outcome stops the loop; Ok also covers the 500 and unexpected-response
            // paths, which have already updated the backoff state.
            if (result != SyncResult.Ok) {
                return result;
            }
            // Runs after every batch that returned Ok, before the next load.
            new UploadCacheMigration().run(taskContext);
        }
        return SyncResult.Retry;
    }

    // 批次未满时继续读取
    public final boolean hasRemainingItems(MediaItemRecord2 record) throws Exception {
        return !pendingItems.isFull();
    }

    public final void updateItemStatus(PendingDeleteItem item) throws Exception {
        pendingItems.add(item, item.errorTimestamp, item.errorsCount);
    }

    public final SyncResult sendDeleteRequest(TaskContext taskContext) {
        // deleteMediaItemIds is added as one string property, built by joining the batch's cloud
        // ids with commas.
        JsonObject jsstr = new JsonObject();
        jsstr.addProperty("deleteMediaItemIds", StringUtils.join(",", pendingItems.mapItems(item -> getCloudId(item))));
        // Held across the HTTP call and the transaction that follows, and released in finally on
        // every return path.
        Lock lock = taskContext.getWriteLock();
        lock.lock();
        try {
            Logger5.info("SyncDeleteCloudCopy", "deleting items: size=%s; %s", pendingItems.getItems().size(), Logger5.describe(pendingItems.getItems()));
            ResponseHeaders responseHeaders = taskContext.getApiClient().post("/mediaitems/delete", jsstr.toString(), null);
            int resultCode = responseHeaders.getStatusCode();
            if (resultCode == 200) {
                for (PendingDeleteItem item : pendingItems.getItems()) {
                    // Bit 0x40000 in any item's state triggers one PostDeleteSyncTask run for the
                    // whole batch; the break keeps it from running once per matching item.
                    if ((item.state & 0x40000) == 0) continue;
                    new PostDeleteSyncTask().run(taskContext);
                    break;
                }
                List<Long> ids = pendingItems.mapItems(item -> getMediaItemId(item));
                taskContext.runInTransaction((db, context) -> deleteCloudCopies(ids, db, context));
                return SyncResult.Ok;
            }
            // 500 is tested before isServerError, so it never reaches that branch: it takes the
            // error-counting path and returns Ok.
            if (resultCode == 500) {
                Logger5.warn("SyncDeleteCloudCopy", "server error: %s", resultCode);
                long now = System.currentTimeMillis();
                // items keeps each item's errorsCount as read at load time, which decides which
                // items get a new backoff row.
                List<PendingDeleteItem> items = pendingItems.getItems();
                List<Long> ids = pendingItems.mapItems(item -> getMediaItemIdForRetry(item));
                SqlExpression whereStatement = BackoffStateSchema.itemIdColumn.in(ids).and(BackoffStateSchema.actionColumn.equal(2L));
                taskContext.runInTransaction((db, context) -> abortStaleDeletions(items, now, whereStatement, db, context));
                return SyncResult.Ok;
            }
            if (HttpStatus.isNetworkError(resultCode)) {
                Logger5.warn("SyncDeleteCloudCopy", "network error: %s", responseHeaders.errorMessage);
                return SyncResult.NetworkError;
            }
            if (HttpStatus.isServerError(resultCode)) {
                Logger5.warn("SyncDeleteCloudCopy", "server error: %s", resultCode);
                return SyncResult.ServerError;
            }
            // A session error returns Retry without touching backoff rows or flags.
            if (HttpStatus.isSessionError(resultCode)) {
                Logger5.warn("SyncDeleteCloudCopy", "session error: %s", resultCode);
                return SyncResult.Retry;
            }
            // Any other code abandons the whole batch through markAsFailed and still returns Ok,
            // so run continues with the next batch.
            Logger5.error("SyncDeleteCloudCopy", "unexpected response: %s", resultCode);
            List<Long> ids = pendingItems.mapItems(item -> getMediaItemIdForAbort(item));
            Logger5.info("SyncDeleteCloudCopy", "aborting deletion for items: %s", Logger5.describe(ids));
            taskContext.runInTransaction((db, context) -> markAsFailed(ids, db, context));
            return SyncResult.Ok;
        } finally {
            lock.unlock();
        }
    }

    public static class PendingDeleteItem {
        public final long mediaItemId;
        public final long cloudId;
        public final int errorsCount;
        public final long errorTimestamp;
        public final int state;

        public PendingDeleteItem(MediaItemRecord2 record) {
            mediaItemId = record.getId();
            // A missing cloud id is stored as 0, and 0 is what the request sends for that item.
            cloudId = record.getCloudId() != null ? record.getCloudId().longValue() : 0L;
            // errorsCount and errorTimestamp come from the joined backoff columns read into the
            // record.
            errorsCount = record.getContentValues().getErrorsCount();
            errorTimestamp = record.getContentValues().getErrorTimestamp();
            // Checked against bit 0x40000 after a successful delete.
            state = record.getState();
        }

        @Override
        public String toString() {
            return "{mediaItemId=" + mediaItemId + ", cloudId=" + cloudId + ", errorsCount=" + errorsCount + ", state=" + state + "}";
        }
    }
}
