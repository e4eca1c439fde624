/*
 * Refreshes one local media item from the server. It looks up the item's cloud id and skips items
 * whose state has bit 0x10000 set. It then fetches the bulk record and merges it in a transaction
 * while holding the task's write lock. Network and server failures get their own SyncResult
 * values, and every other outcome returns Ok.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.concurrent.locks.Lock;

public class RefreshMediaItem implements ChallengeAction {

    private static final String TAG = "RefreshMediaItem";

    public final long mediaItemId;

    public RefreshMediaItem(long mediaItemId) {
        this.mediaItemId = mediaItemId;
    }

    @Override
    public SyncResult run(TaskContext taskContext) {
        final Long cloudId = queryCloudId(taskContext.getDatabase());
        // An item without a cloud id cannot be fetched, so the action ends as Ok after a warning.
        if (cloudId == null) {
            Logger5.warn(TAG, "missing cloud id for mediaItemId=%d", mediaItemId);
            return SyncResult.Ok;
        }

        final Integer state = queryState(taskContext.getDatabase());
        // A null state, including one from a failed query, does not block the refresh.
        if (state != null && (state & 0x10000) != 0) return SyncResult.Ok;

        final Lock lock = taskContext.getWriteLock();
        // The lock is held across both the request and the merge, and it is released in finally on
        // every path, including exceptions.
        lock.lock();
        try {
            final NamedValue<MediaItemChanges> response = taskContext.getApiClient().get(
                    "/mediaitems/bulk/" + cloudId, MediaItemChanges.class,
                    null);

            final int statusCode = response.getStatusCode();
            if (statusCode == 200) {
                MergeBulkOperation operation = new MergeBulkOperation(
                        response.value, Collections.singleton(cloudId));

                // The merge covers exactly this one cloud id.
                taskContext.runInTransaction(operation);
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

            // 404 and 403 are not logged; any other status here, such as 400, is logged as an
            // error.
            if (statusCode != 404 && statusCode != 403)
                Logger5.error(TAG, "unexpected response for cloud id = %d; status code = %d", cloudId, statusCode);

            // Every non-200 status that is neither a network nor a server error merges a null
            // payload for the id and still returns Ok.
            taskContext.runInTransaction(
                    new MergeBulkOperation(
                            null, Collections.singleton(cloudId)));
            return SyncResult.Ok;
        } finally {
            lock.unlock();
        }
    }

    public final Long queryCloudId(SQLiteDatabase database) {
        final Cursor cursor = new QueryBuilder2()
                .whereEquals("media_item_id", mediaItemId)
                .whereNotNull("media_item_cloud_id")
                .queryDatabase(database, "media_items",
                        new String[]{"media_item_cloud_id"});

        try {
            // Yields null when no row matches, or when the row's cloud id is null.
            return cursor.moveToNext() ? cursor.getLong(0) : null;
        } finally {
            cursor.close();
        }
    }

    public final Integer queryState(SQLiteDatabase database) {
        // Uses the same filter as queryCloudId; any exception is logged at debug level and turned
        // into null.
        try {
            final Cursor cursor = new QueryBuilder2()
                    .whereEquals("media_item_id", mediaItemId)
                    .whereNotNull("media_item_cloud_id")
                    .queryDatabase(database, "media_items", new String[]{"state"});

            try {
                return cursor.moveToNext() ? cursor.getInt(0) : null;
            } finally {
                cursor.close();
            }

        } catch (Exception e) {
            Logger5.debug(TAG, "unable to get load media item by id", e);
            return null;
        }
    }
}
