/*
 * run loops while the task context is active. Each pass fills pendingItems with a bounded batch
 * from the database. It then sends the batch's cloud ids under the write lock and blocks on the
 * result. The status code drives a database transaction. The loop ends with Ok when nothing is
 * eligible, with Retry plus a retry delay when only deferred items remain, or with the first
 * non-Ok batch result. pendingItems is replaced on every load and read again by the response
 * handlers, so they act on exactly the batch that was sent.
 */
package unnamed

import android.database.sqlite.SQLiteDatabase
import com.brirotix.orbic.R
import java.io.IOException

/**
 * Restores media items whose flags carry bit 64 (a restore waits) and that have a cloud id. It sends
 * their cloud ids to the restore API in batches. On success it clears bit 64; on a 500 it counts a
 * failure per item and gives up on an item after 10.
 */
class MediaRestoreSyncTask : ChallengeAction {

    val logTag = "SyncRestoreMediaItem"
    var pendingItems = BackoffBatch<RestoreItem>()

    private fun loadPendingItems(syncState: TaskContext): Boolean {
        // A fresh batch on every load keeps items from the previous round from being sent again.
        pendingItems = BackoffBatch()

        // Picks items with bit 64 set and a non-null cloud id, joined to their backoff rows for
        // action 8.
        FileIdColumn.select(syncState.getDatabase())
            .join(FileIdColumn.backoffJoin(8))
            .where(FileIdColumn.STATE.hasMaskedFlags(64, 0).and(FileIdColumn.CLOUD_ID.isNotNull()))
            .queryAs(MediaItemRecord2(FileIdColumn.ID, FileIdColumn.CLOUD_ID, FileIdColumn.CAPTION, BackoffStateSchema.errorsCountColumn, BackoffStateSchema.lastAttemptColumn))
            .filter(::hasItems)
            .map(::readItem)
            .doOnError(::logError)
            .forEach(::storeRestoredItem)

        // True only when the batch accepted at least one item. BackoffBatch.add decides whether an
        // item counts as pending or deferred.
        return !pendingItems.isEmpty
    }

    private fun hasItems(record: MediaItemRecord2): Boolean {
        // The record is ignored: once the batch is full, the rest of the rows are rejected.
        return !pendingItems.isFull
    }

    private fun readItem(reader: MediaItemRecord2): RestoreItem {
        return RestoreItem(reader)
    }

    private fun logError(e: Throwable) {
        Logger.error(logTag, e.toString())
    }

    private fun storeRestoredItem(item: RestoreItem?) {
        if (item != null) {
            // itemVersion holds the last attempt time read from the backoff row, and it is passed
            // together with the error count.
            pendingItems.add(item, item.itemVersion, item.errorsCount)
        }
    }

    private fun restoreMediaItems(syncState: TaskContext): SyncResult {
        val lock = syncState.getWriteLock()
        // The lock is held across the network call and the database update, so other writers wait
        // for the whole batch.
        lock.lock()

        try {
            // blockingGet waits on the task scheduler for the status code. onErrorReturn turns any
            // thrown error into a SyncResult instead of letting it escape.
            return ServiceLocator.getInstance().getRestoreApi()
                .restoreItems(pendingItems.items.map { it.cloudId })
                .map { response ->
                    handleRestoreResponse(syncState, response)
                }
                .onErrorReturn { e ->
                    mapRestoreError(e)
                }
                .subscribeOn(syncState.getScheduler())
                .blockingGet()
        } finally {
            // This runs in finally, so the step is reported finished and the lock released even if
            // blockingGet throws.
            syncState.finishStep(SyncStep.RESTORE_MEDIA_ITEMS)
            lock.unlock()
        }
    }

    private fun handleRestoreResponse(syncState: TaskContext, statusCode: Int): SyncResult {
        // The 500 check comes before the generic classifiers, so a 500 always takes the backoff
        // path and never ends the run.
        return when {
            // On success the backoff rows are removed and bit 64 is cleared in one transaction. The
            // notification shows the number of rows actually updated.
            statusCode == 200 -> {
                // A holder lets the transaction lambda report the updated row count back out.
                val updatedCount = IntHolder()
                val itemIds = pendingItems.mapItems { it.mediaItemId }
                syncState.runInTransaction { db, mergeState ->
                    restoreItemsInDb(itemIds, updatedCount, db, mergeState)
                }
                showRestoreNotification(syncState, updatedCount.value)
                SyncResult.Ok
            }
            statusCode == 500 -> {
                Logger.warn(logTag, "server error: %s", statusCode)
                // One timestamp is shared by every item in this failed batch.
                val now = System.currentTimeMillis()
                val dataItems = pendingItems.items
                val itemIds = pendingItems.mapItems { it.mediaItemId }
                val restoreItemsSelection = BackoffStateSchema.itemIdColumn.`in`(itemIds).and(BackoffStateSchema.actionColumn.equal(8L))
                syncState.runInTransaction { db, mergeState ->
                    abortFailedItems(dataItems, now, restoreItemsSelection, db, mergeState)
                }
                // Ok keeps run looping. The raised error counts and attempt time are read back on
                // the next load.
                SyncResult.Ok
            }
            HttpStatus.isNetworkError(statusCode) -> {
                Logger.warn(logTag, "network error: %s", statusCode)
                SyncResult.NetworkError
            }
            HttpStatus.isServerError(statusCode) -> {
                Logger.warn(logTag, "server error: %s", statusCode)
                SyncResult.ServerError
            }
            // A session error ends the run with Retry rather than an error result.
            HttpStatus.isSessionError(statusCode) -> {
                Logger.warn(logTag, "session error: %s", statusCode)
                SyncResult.Retry
            }
            else -> SyncResult.Ok
        }
    }

    private fun restoreItemsInDb(itemIds: List<Long>, updatedCount: IntHolder, db: SQLiteDatabase, mergeState: SyncContext) {
        // Removes the batch's action 8 backoff rows so that earlier failures no longer count
        // against these items.
        BackoffStateSchema.getSchema()
            .newDeleter(db)
            .where(BackoffStateSchema.itemIdColumn.`in`(itemIds)
                .and(BackoffStateSchema.actionColumn.equal(8L)))
            .count()
        // This is the number of rows whose bit 64 was cleared, which can be smaller than the batch
        // if some ids no longer exist.
        updatedCount.value = FileIdColumn.getSchema()
            .update(db)
            .where(FileIdColumn.ID.`in`(itemIds))
            .set(EntryBuilder().put(FileIdColumn.STATE, FileIdColumn.STATE.clearBits(64)))
            .execute()

        MediaItemMergeHelper.addMediaItemFlags(db, mergeState, itemIds, 0, 65536)
    }

    /**
     * Adds backoff rows for first failures, then bumps every matching row's error count and last
     * attempt time. Items that reach 10 errors are dropped from backoff and lose bit 64
     * through the merge helper.
     */
    private fun abortFailedItems(items: List<RestoreItem>, time: Long, expression: SqlExpression, db: SQLiteDatabase, mergeState: SyncContext) {
        // A single prepared insert of item id and action is reused for every new backoff row.
        val statement = BackoffStateSchema.getSchema()
            .newQuery(db)
            .setValues(EntryBuilder()
                .addAll(arrayOf(BackoffStateSchema.itemIdColumn, BackoffStateSchema.actionColumn))
            )
            .prepare()
        // Only items without a backoff entry yet get one inserted
        for (item in items) {
            // errorsCount was read at load time, so it reflects the row as it was before this
            // failure.
            if (item.errorsCount == 0) {
                statement.bindLong(BackoffStateSchema.itemIdColumn.getBindIndex(), item.mediaItemId)
                statement.bindLong(BackoffStateSchema.actionColumn.getBindIndex(), 8L)
                statement.execute()
            }
        }

        // The increment applies to every row in the batch selection, including rows just inserted.
        // For example, an item at 9 errors reaches 10 here and is picked up by the next query.
        BackoffStateSchema.getSchema()
            .update(db)
            .set(EntryBuilder()
                .put(BackoffStateSchema.errorsCountColumn, BackoffStateSchema.errorsCountColumn.plus(1L))
                .putLong(BackoffStateSchema.lastAttemptColumn, time)
            )
            .where(expression)
            .execute()
        val select = BackoffStateSchema.getSchema()
            .select(db)
            .where(expression.and(BackoffStateSchema.errorsCountColumn.greaterOrEqual(10L)))
            .queryLongList(BackoffStateSchema.itemIdColumn)
        if (select.isNotEmpty()) {
            Logger.info(logTag, "aborting restore for items: %s", Logger.formatList(select))
            BackoffStateSchema.getSchema()
                .newDeleter(db)
                .where(BackoffStateSchema.itemIdColumn.`in`(select)
                    .and(BackoffStateSchema.actionColumn.equal(8L)))
                .count()
            MediaItemMergeHelper.addMediaItemFlags(db, mergeState, select, 0, 64)
        }
    }

    /**
     * I/O and status-code errors end the run as ServerError. Any other error is logged as
     * unhandled and also ends the run as ServerError.
     */
    private fun mapRestoreError(e: Throwable): SyncResult {
        // All branches return the same result and differ only in the log call.
        when (e) {
            is IOException -> {
                Logger.handledError(logTag, "try to restore media items with error=%s", e)
                return SyncResult.ServerError
            }
            is StatusCodeException -> {
                Logger.handledError(logTag, "try to restore media items with error=%s", e)
                return SyncResult.ServerError
            }
            else -> {
                Logger.unhandledError(logTag, "try to restore media items with error=%s", e)
                return SyncResult.ServerError
            }
        }
    }

    fun showRestoreNotification(syncState: TaskContext, cloudItemsCloud: Int) {
        // The updated count is used both to pick the plural form and as its format argument.
        syncState.getUi().builder()
            .setSubtitle(FormattedText2.ofPlural(R.plurals.restore_file_notification, cloudItemsCloud, cloudItemsCloud))
            .show()
    }

    override fun run(syncState: TaskContext): SyncResult {
        while (syncState.isActive()) {
            if (!loadPendingItems(syncState)) {
                if (pendingItems.hasDeferredItems()) {
                    // The batch's next retry time becomes the delay before this task runs again.
                    syncState.setRetryDelay(pendingItems.getNextRetryTime())
                    return SyncResult.Retry
                }
                return SyncResult.Ok
            }

            val syncResult = restoreMediaItems(syncState)
            if (syncResult != SyncResult.Ok) {
                return syncResult
            }
        }
        // Reached only when the context stops being active in the middle of a loop.
        return SyncResult.Retry
    }

    /**
     * A snapshot of one joined row: the media item, its cloud id and its action 8 backoff state.
     */
    class RestoreItem(reader: MediaItemRecord2) {

        val mediaItemId = reader.getId()
        /**
         * A null cloud id becomes 0L, although the load query already requires a non-null one.
         */
        val cloudId = if (reader.getCloudId() != null) reader.getCloudId()!! else 0L
        val errorsCount = reader.getContentValues().getErrorsCount()
        val itemVersion = reader.getContentValues().getLastAttempt()

        override fun toString(): String {
            return ("{mediaItemId=" + mediaItemId
                    + ", cloudId=" + cloudId
                    + ", errorsCount=" + errorsCount
                    + "}")
        }
    }
}
