/*
 * Sends local folder hide and unhide changes to the server, one folder at a time. run loops
 * through three steps: loadNextFolder picks a folder that has a cloud id and state bit 2048 set,
 * sendVisibilityUpdate PUTs to collections/<cloudId>/hide or unhide while holding the context's
 * write lock, and applyLocalVisibility then clears bit 2048 in a transaction. The fields carry the
 * loaded folder from one step to the next. The loop stops with Retry when the context is inactive,
 * with Ok when no folder is left, or with the first result that is not Ok.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.brirotix.provider.ProviderContract;

import java.util.concurrent.locks.Lock;

public class SyncVisibilityDeviceFolders implements ChallengeAction {

    /**
     * Overwritten by each successful loadNextFolder, and meaningful only after it has returned
     * true.
     */
    public long cloudId;
    public long folderId;
    public boolean hidden;

    @Override
    public SyncResult run(TaskContext ctx) {
        SyncResult result;
        // A folder whose bit 2048 did not get cleared is found again on the next pass.
        do {
            if (!ctx.isActive()) {
                return SyncResult.Retry;
            }
            if (!loadNextFolder(ctx)) {
                return SyncResult.Ok;
            }
            result = sendVisibilityUpdate(ctx);
        } while (result == SyncResult.Ok);
        return result;
    }

    public final boolean loadNextFolder(TaskContext ctx) {
        Cursor cursor = new QueryBuilder2()
            .whereNotNull("device_folder_cloud_id")
            .whereBitAnd("device_folder_state", 2048)
            .limit("1")
            .queryDatabase(ctx.getDatabase(), "device_folders",
                           new String[]{"device_folder_id", "device_folder_cloud_id", "device_folder_state"});
        try {
            if (cursor.moveToNext()) {
                folderId = cursor.getLong(0);
                cloudId = cursor.getLong(1);
                // Bit 1024 is the hidden flag; for example, state 3072 (2048 | 1024) gives hidden
                // = true and a URI ending in "hide".
                hidden = (cursor.getInt(2) & 0x400) != 0;
                return true;
            }
        } finally {
            cursor.close();
        }

        return false;
    }

    private SyncResult sendVisibilityUpdate(TaskContext ctx) {
        Lock httpLock = ctx.getWriteLock();
        String uri = buildVisibilityUri();
        // The lock is held across both the PUT and enqueueVisibilityUpdate and is released in the
        // finally block.
        httpLock.lock();
        try {
            ResponseHeaders headers = ctx.getApiClient().put(uri, null, null);
            int status = headers.getStatusCode();

            if (HttpStatus.isNetworkError(status)) {
                Logger5.warn("SyncVisibilityDeviceFolders", "network error: %s", headers.errorMessage);
                return SyncResult.NetworkError;
            } else if (HttpStatus.isServerError(status)) {
                Logger5.warn("SyncVisibilityDeviceFolders", "server error: %s", status);
                return SyncResult.ServerError;
            } else if (status != 200) {
                Logger5.e("SyncVisibilityDeviceFolders", "unexpected response: %s", status);
            }
            enqueueVisibilityUpdate(ctx);
            return SyncResult.Ok;
        } finally {
            httpLock.unlock();
        }
    }

    public final void enqueueVisibilityUpdate(TaskContext ctx) {
        // Captures the current folder id so that the transaction uses this folder even if the
        // fields change afterwards.
        final long actionFolderId = folderId;
        ctx.runInTransaction((db, syncContext) ->
                applyLocalVisibility(actionFolderId, db, syncContext));
    }

    public final String buildVisibilityUri() {
        Uri.Builder uri = new Uri.Builder();
        uri.appendPath("collections");
        uri.appendPath(String.valueOf(cloudId));
        uri.appendPath(hidden ? "hide" : "unhide");
        return uri.toString();
    }

    public final void applyLocalVisibility(long folderId, SQLiteDatabase db, SyncContext syncContext) {
        Column state = DeviceFolderTable.stateColumn;
        SqlExpression clearedState = state.clearBits(2048);
        EntryBuilder values = new EntryBuilder().put(state, clearedState);

        SqlExpression id = DeviceFolderTable.idColumn.equal(folderId);
        // The condition on bit 1024 depends on the hidden value that was sent, so a folder whose
        // hidden bit no longer matches that value keeps bit 2048 and is sent again.
        SqlExpression filter = id.and(hidden ?
            state.hasMaskedFlags(1024, 0) :
            state.hasMaskedFlags(0, 1024));

        int affected = DeviceFolderTable.getSchema().update(db)
                .set(values)
                .where(filter)
                .execute();
        // Observers of the device folders are notified only when a row actually changed.
        if (affected != 0) {
            syncContext.addUri(ProviderContract.DeviceFoldersContract.CONTENT_URI);
        }
    }
}
