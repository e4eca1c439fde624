package unnamed;

import java.util.concurrent.locks.Lock;

/**
 * Sends the collections that DeleteMiCollectionsAction marked deleted (state bit 8) to the
 * server, and removes each local row with its items once the server has it.
 */
public final class MiCollectionDeleteSync implements ChallengeAction {
    private static final String TAG = "SyncDeleteMiCollection";

    @Override
    public SyncResult run(TaskContext context) {
        // Each marked row is sent once per run; the first failure stops the run and leaves the
        // rest for the next one.
        MediaMetadata[] rows = CollectionDao.queryCollections(context.getDatabase(),
                new QueryBuilder2().whereBitAnd("state", 8).whereNotNull("cloud_id"));
        if (rows != null) {
            for (MediaMetadata row : rows) {
                SyncResult result = deleteRemote(context, row);
                if (result != SyncResult.Ok) {
                    return result;
                }
            }
        }
        return SyncResult.Ok;
    }

    private SyncResult deleteRemote(TaskContext context, MediaMetadata row) {
        Lock lock = context.getWriteLock();
        lock.lock();
        try {
            Logger5.info(TAG, "deleting micollection: dbid = " + row.id + " cloudid = " + row.cloudId);
            ResponseHeaders response = context.getApiClient().delete("/collections/" + row.cloudId, null);
            int statusCode = response.getStatusCode();
            if (HttpStatus.isNetworkError(statusCode)) {
                Logger5.warn(TAG, "network error: " + response.errorMessage);
                return SyncResult.NetworkError;
            }
            if (HttpStatus.isServerError(statusCode)) {
                Logger5.warn(TAG, "server error: " + statusCode);
                return SyncResult.ServerError;
            }
            if (statusCode != 200 && statusCode != 404) {
                Logger5.error(TAG, "unexpected response: " + statusCode);
            }
            // A collection that the server no longer holds (404) or refuses to delete goes
            // locally too, so the row is not picked again.
            context.runInTransaction((db, syncContext) -> {
                CollectionItemRecord[] items = CollectionDao.getCollectionItemsByCollectionIds(db, new long[]{row.id});
                if (items != null) {
                    CollectionDao.deleteCollectionItems(items, db, syncContext);
                }
                CollectionDao.deleteCollections(new MediaMetadata[]{row}, db, syncContext);
            });
            return SyncResult.Ok;
        } finally {
            lock.unlock();
        }
    }
}
