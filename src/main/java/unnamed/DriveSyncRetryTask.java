package unnamed;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;

/**
 * Loads the cloud's info for the media items that are marked for it (media_item_sync_info set, as
 * the placeholders of drive and shared items are inserted), in bulk requests of up to BATCH ids,
 * and merges each response as RefreshMediaItem does for one item.
 */
public final class DriveSyncRetryTask implements ChallengeAction {
    private static final String TAG = "SyncMediaItemsInfo";
    public static final int BATCH = 100;

    @Override
    public SyncResult run(TaskContext context) {
        // Rows are taken in id order after the last one sent, so every row is asked for once per
        // run, whether or not the server returns it.
        long lastId = Long.MIN_VALUE;
        while (true) {
            ArrayList<Long> cloudIds = new ArrayList<>();
            Cursor cursor = new QueryBuilder2()
                    .whereNotZero("media_item_sync_info")
                    .whereNotNull("media_item_cloud_id")
                    .whereRaw("media_item_id > ?", String.valueOf(lastId))
                    .orderAsc("media_item_id")
                    .limit(String.valueOf(BATCH))
                    .query(context.getDatabase(), "media_items", new String[]{"media_item_id", "media_item_cloud_id"});
            try {
                while (cursor.moveToNext()) {
                    lastId = cursor.getLong(0);
                    cloudIds.add(cursor.getLong(1));
                }
            } finally {
                cursor.close();
            }
            if (cloudIds.isEmpty()) {
                return SyncResult.Ok;
            }
            SyncResult result = fetch(context, cloudIds);
            if (result != SyncResult.Ok) {
                return result;
            }
        }
    }

    private SyncResult fetch(TaskContext context, ArrayList<Long> cloudIds) {
        Lock lock = context.getWriteLock();
        lock.lock();
        try {
            NamedValue<MediaItemChanges> response = context.getApiClient().get(
                    "/mediaitems/bulk/" + StringUtils.join(",", cloudIds), MediaItemChanges.class, null);
            int statusCode = response.getStatusCode();
            if (statusCode == 200) {
                context.runInTransaction(new MergeBulkOperation(response.value, cloudIds));
                return SyncResult.Ok;
            }
            if (HttpStatus.isNetworkError(statusCode)) {
                Logger5.warn(TAG, "network error: %s", response.errorMessage);
                return SyncResult.NetworkError;
            }
            if (HttpStatus.isServerError(statusCode)) {
                Logger5.warn(TAG, "server error: %d", statusCode);
                return SyncResult.ServerError;
            }
            // As RefreshMediaItem: any other answer merges no body for these ids.
            Logger5.error(TAG, "unexpected response: %d", statusCode);
            context.runInTransaction(new MergeBulkOperation(null, cloudIds));
            return SyncResult.Ok;
        } finally {
            lock.unlock();
        }
    }
}
