package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;

/**
 * Deletes for good, in batches of up to BATCH, the cloud items that DeleteMediaItemsTask marked to
 * be deleted permanently (bit 128 of the changes that wait for the server, sync_flags; the state's
 * bit 128 is the favourite). The server's answer drops the mark; a success also
 * clears the items' cloud flags (1 and 2), as SyncDeleteCloudCopyTask does for a plain deletion,
 * and takes them out of the trash.
 */
public final class DeletedMediaItemsSyncer implements ChallengeAction {
    private static final String TAG = "SyncDeleteMediaItems";
    public static final int BATCH = 100;

    @Override
    public SyncResult run(TaskContext context) {
        while (context.isActive()) {
            List<MediaItemRecord3> items = FileIdColumn.select(context.getDatabase())
                    .where(FileIdColumn.SYNC_FLAGS.hasMaskedFlags(128, 0).and(FileIdColumn.CLOUD_ID.isNotNull()))
                    .limit(BATCH)
                    .select(new MediaItemRecord2(FileIdColumn.ID, FileIdColumn.CLOUD_ID))
                    .map(MediaItemRecord3::new)
                    .collect();
            if (items.isEmpty()) {
                return SyncResult.Ok;
            }
            SyncResult result = delete(context, items);
            if (result != SyncResult.Ok) {
                return result;
            }
        }
        return SyncResult.Retry;
    }

    private SyncResult delete(TaskContext context, List<MediaItemRecord3> items) {
        List<Long> ids = new ArrayList<>(items.size());
        List<Long> cloudIds = new ArrayList<>(items.size());
        for (MediaItemRecord3 item : items) {
            ids.add(item.getId());
            cloudIds.add(item.getCloudId());
        }
        JsonObject body = new JsonObject();
        body.addProperty("deleteMediaItemIds", StringUtils.join(",", cloudIds));
        Lock lock = context.getWriteLock();
        lock.lock();
        try {
            ResponseHeaders response = context.getApiClient().post("/mediaitems/permanentdelete", body.toString(), null);
            int statusCode = response.getStatusCode();
            if (HttpStatus.isNetworkError(statusCode)) {
                Logger5.warn(TAG, "network error: %s", response.errorMessage);
                return SyncResult.NetworkError;
            }
            if (HttpStatus.isServerError(statusCode)) {
                Logger5.warn(TAG, "server error: %s", statusCode);
                return SyncResult.ServerError;
            }
            if (HttpStatus.isSessionError(statusCode)) {
                Logger5.warn(TAG, "session error: %s", statusCode);
                return SyncResult.Retry;
            }
            boolean success = statusCode == 200;
            if (!success) {
                // Any other answer is final: the mark is dropped and the items stay in the cloud.
                Logger5.error(TAG, "unexpected response: %s", statusCode);
            }
            context.runInTransaction((db, syncContext) -> markDeleted(ids, success, db, syncContext));
            return SyncResult.Ok;
        } finally {
            lock.unlock();
        }
    }

    public static void markDeleted(List<Long> ids, boolean success, SQLiteDatabase db, SyncContext context) {
        FileIdColumn.table().update(db).set(new EntryBuilder().put(FileIdColumn.SYNC_FLAGS, FileIdColumn.SYNC_FLAGS.clearBits(128)))
                .where(FileIdColumn.ID.in(ids)).execute();
        if (success) { // gone from the cloud and from the trash, so the row goes too
            MediaItemMergeHelper.updateMediaItemFlags(db, context, ids, 0, 3 | 0x10000);
        }
    }
}
