/*
 * Leaves shared drives on the server one at a time, then updates the local "mi_drives" rows to
 * match. loadMemberIds looks in the local database for the next drive the current user should
 * leave and stores its cloud id and member id in the two public fields. leaveMiDrive then reads
 * those fields, sends the request and changes the local rows for that drive. run repeats this pair
 * until no row matches or a step returns a result other than Ok. The fields are the only state
 * shared between the two steps, so loadMemberIds must run before each leaveMiDrive.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.net.HttpURLConnection;
import java.util.concurrent.locks.Lock;

public class LeaveMiDriveTask implements ChallengeAction {
    /**
     * Written by loadMemberIds and read by leaveMiDrive. They describe only the drive currently
     * being handled.
     */
    public long midriveCloudId, memberCloudId;

    @Override
    public SyncResult run(final TaskContext taskContext) {
        // Each pass handles one matching row. The first NetworkError or ServerError stops the loop
        // and is returned at once, so later drives wait for the next run.
        while (loadMemberIds(taskContext)) {
            SyncResult result = leaveMiDrive(taskContext);
            if (result != SyncResult.Ok) {
                return result;
            }
        }
        return SyncResult.Ok;
    }

    private SyncResult leaveMiDrive(final TaskContext taskContext) {
        // The write lock covers the request and the database change together. The finally block
        // releases it even if either one throws.
        Lock lock = taskContext.getWriteLock();
        lock.lock();
        try {
            // The id is copied into a final local so both transaction callbacks below capture this
            // request's drive id.
            final long cloudId = midriveCloudId;
            Logger.info("SyncLeaveMiDrives", "leaving MiDrive cloud id = "
                    + cloudId + "; member cloud id = " + memberCloudId);
            final String endpoint = "/familydrive/" + cloudId + "/contributors/" + memberCloudId;
            ResponseHeaders responseHeaders = taskContext.getApiClient().get(endpoint, null);
            int code = responseHeaders.getStatusCode();
            // A 404 is handled like a 200: the contributor entry is absent on the server either
            // way, so the local rows for this cloud id are removed.
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_NOT_FOUND) {
                taskContext.runInTransaction(new DatabaseTransaction() {
                    @Override
                    public void execute(SQLiteDatabase database, SyncContext syncContext) {
                        QueryBuilder2 q = new QueryBuilder2()
                                .setTable("mi_drives")
                                .whereEquals("mi_drive_cloud_id", cloudId);
                        MiDriveDbHelper.removeDrivesExcept(database, syncContext, q, null, false, true);
                    }
                });
                return SyncResult.Ok;
            } else if (HttpStatus.isNetworkError(code)) {
                Logger.warning("SyncLeaveMiDrives", "network error: " + responseHeaders.statusCode);
                return SyncResult.NetworkError;
            } else if (HttpStatus.isServerError(code)) {
                Logger.warning("SyncLeaveMiDrives", "server error: " + code);
                return SyncResult.ServerError;
            } else {
                Logger.error("SyncLeaveMiDrives", "unexpected response: " + code);
                taskContext.runInTransaction(new DatabaseTransaction() {
                    @Override
                    public void execute(SQLiteDatabase database, SyncContext syncContext) {
                        QueryBuilder2 q = new QueryBuilder2()
                                .setTable("mi_drives")
                                .whereEquals("mi_drive_cloud_id", cloudId);
                        MiDriveDbHelper.markDesiredStateOff(database, syncContext, q);
                    }
                });
                return SyncResult.Ok;
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Fills the two fields from the first row found and returns true, or returns false if both
     * queries find nothing. Both queries want drives with desired state 0, a cloud id and an owner
     * id other than -1. The first query matches member rows whose user id is -1. The fallback
     * matches member rows with no user id whose display name equals the signed-in user's email.
     */
    private boolean loadMemberIds(TaskContext taskContext) {
        QueryBuilder2 q = new QueryBuilder2()
                .whereEquals("mi_drive_desired_state", 0)
                .whereNotNull("mi_drive_cloud_id")
                .whereNotEquals("mi_drive_owner_id", -1L)
                .whereEquals("mi_drive_member_user_id", -1L)
                .limit("1");
        Cursor cursor = q.queryDatabase(taskContext.getDatabase(),
                "mi_drives LEFT OUTER JOIN mi_drive_members ON mi_drive_id=mi_drive_member_mi_drive_id",
                new String[]{
                        "mi_drive_cloud_id",
                        "mi_drive_member_cloud_id"
                }
        );
        try {
            if (cursor.moveToNext()) {
                midriveCloudId = cursor.getLong(0);
                memberCloudId = cursor.getLong(1);
                return true;
            }
        } finally {
            cursor.close();
        }
        // With no profile, the email is null and that null is passed to the display-name filter as
        // it is.
        UserProfile profile = taskContext.getSession().getUserProfile();
        String userEmail = profile != null ? profile.getEmailAddress() : null;
        q = new QueryBuilder2()
                .whereEquals("mi_drive_desired_state", 0)
                .whereNotNull("mi_drive_cloud_id")
                .whereNotEquals("mi_drive_owner_id", -1L)
                .whereNull("mi_drive_member_user_id")
                .whereEquals("mi_drive_member_display_name", userEmail)
                .limit("1");
        cursor = q.queryDatabase(taskContext.getDatabase(),
                "mi_drives LEFT OUTER JOIN mi_drive_members ON mi_drive_id=mi_drive_member_mi_drive_id",
                new String[]{
                        "mi_drive_cloud_id",
                        "mi_drive_member_cloud_id"
                }
        );
        try {
            if (cursor.moveToNext()) {
                midriveCloudId = cursor.getLong(0);
                memberCloudId = cursor.getLong(1);
                return true;
            }
        } finally {
            cursor.close();
        }
        return false;
    }
}
