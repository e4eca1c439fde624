package unnamed;

import android.database.Cursor;

import java.util.concurrent.locks.Lock;

/**
 * RequestScheduler's type 14: refreshes one collection and its items (all of them, ids only) from
 * the server and merges them (MergeMiCollectionHandler), as DeviceFolderRefresher does for a
 * device folder.
 */
public final class SyncType14Task implements ChallengeAction {
    private static final String TAG = "RefreshMiCollection";
    public final long collectionId;

    public SyncType14Task(long collectionId) {
        this.collectionId = collectionId;
    }

    @Override
    public SyncResult run(TaskContext context) {
        long cloudId = Long.MIN_VALUE;
        Cursor cursor = new QueryBuilder2().setTable("collections").whereEquals("_id", collectionId).whereNotNull("cloud_id")
                .queryTable(context.getDatabase(), new String[]{"cloud_id"});
        try {
            if (cursor.moveToNext()) {
                cloudId = cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        // A collection that is not on the server yet has nothing to fetch.
        if (cloudId == Long.MIN_VALUE) {
            return SyncResult.Ok;
        }
        Lock lock = context.getWriteLock();
        lock.lock();
        try {
            Collection2 url = context.getUrlBuilder().addPathSegment("collections").addPathSegment(String.valueOf(cloudId))
                    .addQueryParameter("start", "0")
                    .addQueryParameter("length", "1000000")
                    .addQueryParameter("mediaItemSize", "idOnly")
                    .build();
            NamedValue<CollectionHolder> response = context.getApiClient().execute(url, CollectionHolder.class, null);
            int status = response.getStatusCode();
            if (response.isSuccessful() && response.value != null) {
                context.runInTransaction(new MergeMiCollectionHandler(response.value));
            } else if (HttpStatus.isNetworkError(status)) {
                Logger5.logWarning(TAG, "network error: " + response.errorMessage);
                return SyncResult.NetworkError;
            } else if (HttpStatus.isServerError(status)) {
                Logger5.logWarning(TAG, "server error: " + status);
                return SyncResult.ServerError;
            } else {
                Logger5.logError(TAG, "unexpected response: " + status);
            }
            return SyncResult.Ok;
        } finally {
            lock.unlock();
        }
    }
}
