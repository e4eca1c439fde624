/*
 * Uploads collections that exist only locally, one per pass. run asks findPendingCollection for
 * one row whose state matches mask 2 and whose cloud_id is null, then hands it to syncCreate.
 * syncCreate posts the title to /collections while holding the task's write lock. On success it
 * rewrites the local row in a transaction with the new cloud id and flag 2 cleared. The loop ends
 * on the first non-Ok result or when no pending row is left.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.util.LongSparseArray;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.concurrent.locks.Lock;

public final class CreateMiCollectionSync
        implements ChallengeAction {

    private static final String LOG_TAG = "SyncCreateMiCollection";

    /**
     * Limits the query to one row, so each call returns at most the first match, or null when
     * nothing matches or the DAO returns null.
     */
    public final MediaMetadata findPendingCollection(TaskContext task) {
        QueryBuilder2 query = new QueryBuilder2()
                .whereBitAnd("state", 2)
                .whereNull("cloud_id")
                .limit("1");
        MediaMetadata[] result = CollectionDao.queryCollections(task.getDatabase(), query);
        if (result != null && result.length > 0) {
            return result[0];
        }
        return null;
    }

    /**
     * Holds the sync lock for the whole POST and the local update. A missing body or collection
     * logs an error and returns ServerError.
     */
    public final SyncResult syncCreate(final TaskContext task, final MediaMetadata collection) {
        SyncResult result = SyncResult.Ok;
        Lock networkLock = task.getWriteLock();
        JsonObject json = new JsonObject();
        json.addProperty("name", collection.title);
        // The lock is taken after the JSON body is built and released in finally, so an exception
        // from post or from the transaction still unlocks it.
        networkLock.lock();
        try {
            NamedValue response = task.getApiClient().post("/collections", json.toString(), CollectionHolder.class, null);
            if (response.isSuccessful()) {
                final CollectionHolder holder = (CollectionHolder) response.value;
                if (holder != null && holder.collection != null) {
                    Logger5.info(LOG_TAG, "created cloud micollection: "
                            + " dbid = " + collection.id
                            + " cloudid = " + holder.collection.collectionId);
                    // The row is read again by id inside the transaction. A copy gets the server's
                    // cloud id and has flag 2 cleared, then it is written against the original. If
                    // the row is gone, data stays empty and only the server collection is passed
                    // on.
                    task.runInTransaction(new DatabaseTransaction() {
                        @Override
                        public void execute(SQLiteDatabase db, SyncContext context) {

                            MediaMetadata[] items = CollectionDao.getCollectionsByIds(new long[] {collection.id}, db);
                            LongSparseArray<MediaMetadata> data = new LongSparseArray<>();
                            if (items != null && items.length > 0) {
                                MediaMetadata original = items[0];
                                MediaMetadata updated = new MediaMetadata(original);
                                updated.cloudId = holder.collection.collectionId;
                                updated.setFlag(2L, false);
                                CollectionDao.upsertCollection(updated, original, db);
                                updated.copyTimestampTo(original);
                                data.put(original.cloudId, original);
                            }
                            // Merges the server's collection with the local entry collected in
                            // data, using the same database and sync context as the update above.
                            CollectionDao.syncCollections(data, Collections.singletonList(holder.collection), db, context);
                            context.postEvent(Factory43.INSTANCE);
                        }
                    });
                } else {
                    Logger5.error(LOG_TAG, "empty server response");
                    result = SyncResult.ServerError;
                }
            } else if (HttpStatus.isNetworkError(response.getStatusCode())) {
                Logger5.warn(LOG_TAG, "network error: " + response.errorMessage);
                result = SyncResult.NetworkError;
            } else if (HttpStatus.isServerError(response.getStatusCode())) {
                Logger5.warn(LOG_TAG, "server error: " + response.errorMessage);
                result = SyncResult.ServerError;
            } else {
                Logger5.error(LOG_TAG, "unexpected response: " + response.getStatusCode());
                result = SyncResult.ServerError;
            }
        } finally {
            networkLock.unlock();
        }
        return result;
    }

    @Override
    public SyncResult run(TaskContext task) {
        while (true) {
            final MediaMetadata collection = findPendingCollection(task);
            if (collection == null) {
                return SyncResult.Ok;
            }
            SyncResult result = syncCreate(task, collection);
            if (result != SyncResult.Ok) {
                return result;
            }
        }
    }
}
