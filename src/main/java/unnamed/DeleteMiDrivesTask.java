/*
 * Deletes on the server, one at a time, the drive rows marked for removal. run loops:
 * loadPendingId picks one row whose desired state is 0, whose cloud id is set and whose owner id
 * is -1, and stores its cloud id in the cloudId field. deleteFromCloud then sends an HTTP DELETE
 * for that id while holding the context's write lock, and updates the local table inside a
 * transaction. The loop ends when no such row is found, or when a delete reports a network or
 * server error.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.locks.Lock;

public class DeleteMiDrivesTask implements ChallengeAction {

    public long cloudId;

    @Override
    public SyncResult run(TaskContext context) {
        // The loop runs until loadPendingId finds no row. A result other than Ok stops it at once,
        // is returned to the caller, and leaves any rows after it for a later run.
        while (true) {
            if (!loadPendingId(context))
                return SyncResult.Ok;
            final SyncResult res = deleteFromCloud(context);
            if (res != SyncResult.Ok)
                return res;
        }
    }

    private SyncResult deleteFromCloud(TaskContext context) {
        final Lock lock = context.getWriteLock();
        lock.lock();
        try {
            // Copied to a final local so the anonymous transactions below capture the id picked
            // for this pass, not a later value of the field.
            final long cloudId = this.cloudId;
            AppLog.info("SyncDeleteMiDrives", "deleting MiDrive cloud id = " + cloudId);

            final String url = "/familydrive/" + cloudId;
            final ResponseHeaders responseHeaders = context.getApiClient().delete(url, null);
            final int responseCode = responseHeaders.getStatusCode();

            // A 404 is handled like a 200: with the drive absent on the server, the local row
            // matching this cloud id is removed.
            if (responseCode == 200 || responseCode == 404) {
                context.runInTransaction(new DatabaseTransaction() {
                    @Override
                    public void execute(SQLiteDatabase db, SyncContext context) {
                        MiDriveDbHelper.removeDrivesExcept(db, context,
                                new QueryBuilder2().setTable("mi_drives").whereEquals("mi_drive_cloud_id", cloudId),
                                null, false, true);
                    }
                });
                return SyncResult.Ok;
            } else if (HttpStatus.isNetworkError(responseCode)) {
                AppLog.warn("SyncDeleteMiDrives", "network error: " + responseCode);
                return SyncResult.NetworkError;
            } else if (HttpStatus.isServerError(responseCode)) {
                AppLog.warn("SyncDeleteMiDrives", "server error: " + responseCode);
                return SyncResult.ServerError;
            } else {
                // For any other status the row's desired state is marked off and Ok is returned,
                // so run goes on with the next pending row instead of stopping.
                AppLog.error("SyncDeleteMiDrives", "unexpected response: " + responseCode);
                context.runInTransaction(new DatabaseTransaction() {
                    @Override
                    public void execute(SQLiteDatabase db, SyncContext context) {
                        MiDriveDbHelper.markDesiredStateOff(db, context, new QueryBuilder2()
                                .setTable("mi_drives")
                                .whereEquals("mi_drive_cloud_id", cloudId));
                    }
                });
                return SyncResult.Ok;
            }
        } finally {
            lock.unlock();
        }
    }

    private boolean loadPendingId(TaskContext context) {
        // Reads only the cloud id column, of at most one row whose desired state is 0, whose cloud
        // id is not null and whose owner id is -1.
        Cursor cursor = new QueryBuilder2()
                .whereEquals("mi_drive_desired_state", 0)
                .whereNotNull("mi_drive_cloud_id")
                .whereEquals("mi_drive_owner_id", -1L)
                .limit("1")
                .query(context.getDatabase(), "mi_drives", new String[]{"mi_drive_cloud_id"});
        try {
            if (cursor.moveToNext()) {
                cloudId = cursor.getLong(0);
                return true;
            } else {
                return false;
            }
        } finally {
            // Closed in finally, so the cursor is released even if reading the column throws.
            cursor.close();
        }
    }
}
