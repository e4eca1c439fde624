/*
 * Pushes pending collection renames to the server one row at a time. run repeatedly picks one row
 * with state bit 4 set, bit 8 clear and a cloud_id. It sends the row's title in a PUT to
 * /collections/<cloudId> while holding the context's write lock. On success it clears the row's
 * pending flag inside a database transaction. The loop stops at the first non-Ok result, or with
 * ServerError if the same row comes back twice.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;

import java.util.concurrent.locks.Lock;

public final class RenameCollectionSync implements ChallengeAction {
    private static final String TAG = "SyncRenameMiCollection";

    private SyncResult renameRemote(final TaskContext mc, final MediaMetadata row) {
        JsonObject requestJson;
        Lock networkLock = mc.getWriteLock();
        // The write lock stays held through both the request and the local transaction, and
        // finally releases it.
        networkLock.lock();
        requestJson = new JsonObject();
        requestJson.addProperty("name", row.title);
        SyncResult result = SyncResult.Ok;
        try {
            ResponseHeaders response;
            Logger5.info(TAG, "updating micollection info: " + row.title);
            response = mc.getApiClient().put("/collections/" + row.cloudId, requestJson.toString(), null);
            if (response.isSuccessful()) {
                // The local record changes only on success, so a failed rename keeps its pending
                // bit and is picked up again on a later run.
                mc.runInTransaction(new DatabaseTransaction() {
                    @Override
                    public void execute(SQLiteDatabase db, SyncContext skc) {
                        updateLocalRecord(db, row);
                    }
                });
            } else if (HttpStatus.isNetworkError(response.getStatusCode())) {
                Logger5.warn(TAG, "network error: " + response.errorMessage);
                result = SyncResult.NetworkError;
            } else if (HttpStatus.isServerError(response.getStatusCode())) {
                Logger5.warn(TAG, "server error: " + response.errorMessage);
                result = SyncResult.ServerError;
            } else {
                // A status matching neither check is also reported as ServerError.
                Logger5.error(TAG, "unexpected response: " + response.getStatusCode());
                result = SyncResult.ServerError;
            }
        } finally {
            networkLock.unlock();
        }

        return result;
    }

    public final void updateLocalRecord(SQLiteDatabase db, MediaMetadata row) {
        final long[] collectionIds = new long[]{row.id};
        final MediaMetadata[] currentRows = CollectionDao.getCollectionsByIds(collectionIds, db);
        // If the stored row no longer exists, nothing is written.
        if (currentRows != null && currentRows.length > 0) {
            final MediaMetadata sourceData = currentRows[0];
            sourceData.copyTimestampTo(row);
            // Clearing flag 4 removes the bit findPendingCollection selects on, which lets run
            // move on to the next row.
            row.setFlag(4L, false);
            final long id = CollectionDao.upsertCollection(row, sourceData, db);
            if (id == -1) {
                Logger5.warn(TAG, "failed to update database record");
            }
        }
    }

    @Override
    public SyncResult run(TaskContext mc) {
        // Starting at -1 keeps the first row from being treated as a repeat.
        long lastId = -1;
        while (true) {
            SyncResult result;
            final MediaMetadata row = findPendingCollection(mc);
            if (row == null) {
                break;
            }
            if (row.id == lastId) {
                // The local update of the previous row did not clear its pending flag.
                return SyncResult.ServerError;
            }
            lastId = row.id;

            result = renameRemote(mc, row);
            if (result != SyncResult.Ok) {
                return result;
            }
        }

        return SyncResult.Ok;
    }

    public final MediaMetadata findPendingCollection(TaskContext mc) {
        QueryBuilder2 query = new QueryBuilder2()
                .whereBitAnd("state", 4)
                .whereBitClear("state", 8)
                .whereNotNull("cloud_id")
                .limit("1");

        final MediaMetadata[] rows = CollectionDao.queryCollections(mc.getDatabase(), query);
        if (rows != null && rows.length > 0) {
            return rows[0];
        }

        return null;
    }

}
