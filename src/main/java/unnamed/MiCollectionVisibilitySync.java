/*
 * Pushes collection hide and unhide changes to the server one row per pass. Each pass of run works
 * in three steps. First, loadCollectionState reads the flagged collection row with the lowest
 * cloud_id into the localId, cloudId and hidden fields. Next, sendVisibilityUpdate PUTs
 * collections/<cloudId>/hide or unhide while holding the task's write lock. Last,
 * updateHiddenState clears flag 64 in a transaction, so the next pass finds the next row. The loop
 * ends with Ok when no flagged row is left, Retry when the task is no longer active, or
 * NetworkError or ServerError when the request fails.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.net.HttpURLConnection;
import java.util.concurrent.locks.Lock;

public class MiCollectionVisibilitySync implements ChallengeAction {


    /**
     * These three fields carry the row chosen by loadCollectionState to the request path and to
     * the local update that follow it.
     */
    public long localId;
    public long cloudId;
    public boolean hidden;

    @Override
    public SyncResult run(TaskContext task) {

        SyncResult result;
        do {
            // Returning Retry leaves the flagged rows in place, so a later run carries on where
            // this one stopped.
            if (!task.isActive()) {
                result = SyncResult.Retry;
                break;
            }

            // No row with flag 64 left means every change has been sent, which ends the loop with
            // Ok.
            if (!loadCollectionState(task)) {
                result = SyncResult.Ok;
                break;
            }

            result = sendVisibilityUpdate(task);
        } while (result == SyncResult.Ok);
        return result;
    }

    private boolean loadCollectionState(TaskContext ctx) {
        Cursor query = new QueryBuilder2().orderBy("cloud_id")
                .whereFlagSet("state", 64)
                .limit("1")
                .query(ctx.getDatabase(), "collections", new String[]{"_id", "cloud_id", "state"});
        try {
            if (!query.moveToNext()) {
                return false;
            }

            localId = query.getLong(0);
            cloudId = query.getLong(1);
            int state = query.getInt(2);

            // Bit 0x20 of state holds the wanted visibility: state 96 (64 | 32) gives hidden true
            // and the path collections/<cloudId>/hide, while state 64 gives unhide.
            hidden = (state & 0x20) != 0;
        } finally {
            query.close();
        }
        return true;
    }

    private String buildVisibilityPath() {
        Uri.Builder builder = new Uri.Builder();
        builder.appendPath("collections")
                .appendPath(String.valueOf(cloudId))
                .appendPath(hidden ? "hide" : "unhide");

        return builder.toString();
    }

    private SyncResult sendVisibilityUpdate(TaskContext t) {
        Lock lock = t.getWriteLock();
        String path = buildVisibilityPath();

        // The lock is held across both the PUT and the local update, and the finally block
        // releases it on every return.
        lock.lock();

        try {
            ResponseHeaders headers = t.getApiClient().put(path, null, null);

            final int statusCode = headers.getStatusCode();

            if (HttpStatus.isNetworkError(statusCode)) {
                SyncLogger.warn("SyncVisibilityMiCollections", "network error: %s", headers.errorMessage);
                return SyncResult.NetworkError;
            }
            if (HttpStatus.isServerError(statusCode)) {
                SyncLogger.warn("SyncVisibilityMiCollections", "server error: %s", statusCode);

                return SyncResult.ServerError;
            }
            // A status that is neither 200 nor a network or server error is only logged; control
            // still reaches the local update, so the row's flag is cleared.
            if (statusCode != HttpURLConnection.HTTP_OK) {
                SyncLogger.error("SyncVisibilityMiCollections", "unexpected response: %s", statusCode);
            }

            runInTransaction(t);
            return SyncResult.Ok;
        } finally {
            lock.unlock();
        }
    }

    public final void runInTransaction(TaskContext task) {
        task.runInTransaction((database1, syncContext) -> updateHiddenState(database1, syncContext)
        );
    }

    public final void updateHiddenState(SQLiteDatabase database, SyncContext syncContext) {
        // Clears flag 64 and sets or clears the hidden bit (0x20) of the collection row.
        Column state = CollectionsContract.STATE;
        SqlExpression clearedState = state.clearBits(64);
        EntryBuilder values = new EntryBuilder()
                .put(state, clearedState);

        // The row is matched by localId plus a hasMaskedFlags test on bit 32, with the two
        // arguments swapped according to the hidden value that was sent.
        SqlExpression expression = CollectionsContract.ID.equal(localId).and(hidden ? state.hasMaskedFlags(32, 0)
                : state.hasMaskedFlags(0, 32));
        int updated = CollectionsContract.getTableSchema().update(database)
                .set(values)
                .where(expression)
                .execute();
        // The collections URI is added to the sync context only when a row actually changed.
        if (updated != 0) {
            syncContext.addUri(MiCollectionUri.COLLECTIONS);
        }
    }
}
