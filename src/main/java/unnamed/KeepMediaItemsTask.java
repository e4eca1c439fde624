/*
 * Copies the selected media items on the server, records the local ids of the copies and can post
 * a notification summarising the result. run calls keepItems, which selects the items not yet
 * copied and calls keepMediaItem for each; each successful copy is stored through collectNewFileId
 * inside a database transaction. notifyResult then compares newFileIds and alreadyKeptCount with
 * the selection size, so it must run after keepItems.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.brirotix.orbic.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

public class KeepMediaItemsTask implements ChallengeAction {
    public final KeepMediaArgs selection;
    public final ArrayList<Long> newFileIds = new ArrayList<>();
    /**
     * Written by keepItems and read by notifyResult.
     */
    public int alreadyKeptCount;

    public KeepMediaItemsTask(KeepMediaArgs selection) {
        this.selection = selection;
    }

    @Override
    public SyncResult run(TaskContext context) {
        // An empty selection returns Ok at once, with no request and no notification.
        if (selection.getMediaItemIds().length == 0) {
            return SyncResult.Ok;
        }
        SyncResult result = keepItems(context);
        if (!selection.isSkipNotification()) {
            notifyResult(context, result);
        }
        return result;
    }

    public final SyncResult keepMediaItem(TaskContext context, long mediaItemId) {
        // Each request holds the write lock, which the finally block releases even if the post or
        // transaction throws.
        Lock syncLock = context.getWriteLock();
        syncLock.lock();
        try {
            Logger5.debug("KeepMediaItems", "keeping media item cloud id = %d", mediaItemId);
            NamedValue response = context.getApiClient()
                    .post("/mediaitems/copy/" + mediaItemId, "{}", FileIdHolder.class, null);
            int code = response.getStatusCode();
            switch (code) {
                case 200:
                case 201:
                    // A missing response body gives a new file id of 0, which is still stored.
                    long newFileId = response.value != null ? ((FileIdHolder) response.value).newFileId : 0;
                    ArrayList<Long> newFileIds = this.newFileIds;
                    // The transaction finds or inserts the local media item and appends its id to
                    // newFileIds.
                    context.runInTransaction((database, syncTaskContext) -> collectNewFileId(newFileIds, mediaItemId, newFileId, database, syncTaskContext));
                    return SyncResult.Ok;
                default:
                    if (HttpStatus.isNetworkError(code)) {
                        Logger5.warn("KeepMediaItems", "network error: " + code);
                        return SyncResult.NetworkError;
                    } else if (HttpStatus.isServerError(code)) {
                        Logger5.warn("KeepMediaItems", "server error: " + code);
                        return SyncResult.ServerError;
                    } else {
                        Logger5.error("KeepMediaItems", "unexpected response: " + code);
                        // Other statuses are logged but return Ok, so the loop goes on. The item
                        // gets no new id and is counted as failed in the notification.
                        return SyncResult.Ok;
                    }
            }
        } finally {
            syncLock.unlock();
        }
    }

    public final SyncResult keepItems(TaskContext context) {
        // Takes the cloud ids of selected rows whose copy id is still -1.
        List<Long> keepIds = FileIdColumn.getTable().newCounter(context.getDatabase())
                .where(FileIdColumn.ID.in(selection.getMediaItemIds()).and(FileIdColumn.copyIdColumn.equal(-1L)))
                .queryLongList(FileIdColumn.CLOUD_ID);
        // selected items the query does not return are counted as already kept
        alreadyKeptCount = selection.getMediaItemIds().length - keepIds.size();
        SyncResult batchResult = SyncResult.Ok;
        for (long mediaItemId : keepIds) {
            batchResult = keepMediaItem(context, mediaItemId);
            // Stops at the first non-Ok result and does not try the remaining ids. The badge still
            // counts the copies made before that.
            if (batchResult != SyncResult.Ok) {
                break;
            }
        }
        showBadge(getNewFileIds().size());
        return batchResult;
    }

    public final void notifyResult(TaskContext context, SyncResult result) {
        NotificationBuilder builder = context.getNotificationBuilder();
        int selectedCount = selection.getMediaItemIds().length;
        int newlyKeptCount = newFileIds.size();
        // Example: 5 selected, 2 already kept and 2 newly kept leaves 1 failed.
        int failedCount = selectedCount - alreadyKeptCount - newlyKeptCount;
        if (newlyKeptCount == 0) {
            if (failedCount != 0 || result != SyncResult.Ok) {
                int msg = selectedCount == 1
                        ? R.string.keep_notification_message_body_failed_one
                        : R.string.keep_notification_message_body_failed_many;
                builder.setRedBackground().setFormattedSubtitle(msg).show();
            } else {
                int msg = selectedCount == 1
                        ? R.string.keep_notification_message_already_kept_one
                        : R.string.keep_notification_message_already_kept_many;
                builder.setSuccessBackground().setFormattedSubtitle(msg).show();
            }
        } else {
            // Suffixes wrap the previous body: each plural receives the body so far as its first
            // format argument and its own count as the second.
            String body = context.getContext().getResources().getQuantityString(
                    R.plurals.keep_notification_message_body, newlyKeptCount, newlyKeptCount);
            if (alreadyKeptCount != 0) {
                body = context.getContext().getResources().getQuantityString(
                        R.plurals.keep_notification_message_already_kept_suffix, alreadyKeptCount, body, alreadyKeptCount);
            }
            if (failedCount != 0) {
                body = context.getContext().getResources().getQuantityString(
                        R.plurals.keep_notification_message_error_suffix, failedCount, body, failedCount);
            }
            // A non-Ok result gives a red background even when some items were kept.
            if (result == SyncResult.Ok) {
                builder.setSuccessBackground();
            } else {
                builder.setRedBackground();
            }
            builder.setLiteralSubtitle(body).show();
        }
    }

    public static void collectNewFileId(ArrayList<Long> newFileIds, long mediaItemId, long newFileId, SQLiteDatabase database, SyncContext syncContext) {
        newFileIds.add(MediaItemMergeHelper.getOrInsertMediaItem(database, syncContext, mediaItemId, newFileId));
    }

    public static void showBadge(int newFileCount) {
        if (newFileCount > 0) {
            ((ItemCountCallback) ((EventBuilder) NotificationEventFactory.keep()
                    .setContent(newFileCount > 1 ? ShareItemKind.createMultipleItems() : ShareItemKind.createSingleItem()))
                    .next(newFileCount)).send();
        }
    }

    public ArrayList<Long> getNewFileIds() {
        return newFileIds;
    }
}
