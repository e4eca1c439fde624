/*
 * Accepts an invitation to a shared drive. run uses the cloud id and invite key given to the
 * constructor, or, when a local drive id was given, loads them from mi_drives. It then posts the
 * invite key to the contributors confirmation endpoint while holding the context's write lock. A
 * 200 or 201 stores the returned drive through JoinUpdate, a 409 clears the stored invite key, and
 * other codes become network or server errors or a RowUpdate. notifyJoinResult then reports the
 * outcome, and a non-null key receives resultId, or Long.MIN_VALUE when the join failed, through
 * StateHub. The fields joined, responseCode and resultId carry results between these steps.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;
import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

import java.util.concurrent.locks.Lock;

public class JoinMiDriveTask implements ChallengeAction {
    private static final String TAG = "JoinMiDrive";

    /**
     * When null, run posts no result.
     */
    public final String key;
    public boolean joined;
    public int responseCode;

    /**
     * Long.MIN_VALUE means cloudId and inviteKey came from the constructor instead of the
     * database.
     */
    public final long driveId;
    public long cloudId;
    public String inviteKey;
    /**
     * Stays Long.MIN_VALUE unless a 200/201 or a 409 writes it.
     */
    public long resultId = Long.MIN_VALUE;

    public JoinMiDriveTask(String key, long driveCloudId, String inviteKey) {
        this(key, Long.MIN_VALUE);
        this.cloudId = driveCloudId;
        this.inviteKey = inviteKey;
    }

    public JoinMiDriveTask(String key, long driveId) {
        this.key = key;
        this.driveId = driveId;
    }

    /**
     * Only the first matching row is read. It returns false when no row for this drive has both a
     * cloud id and an invite key, and run then skips the request and any message.
     */
    private boolean loadDriveInfo(SQLiteDatabase db) {
        try (Cursor c = new QueryBuilder2()
                .setTable("mi_drives")
                .whereEquals("mi_drive_id", driveId)
                .whereNotNull("mi_drive_cloud_id")
                .whereNotNull("mi_drive_invite_key")
                .queryTable(db, new String[]{"mi_drive_cloud_id", "mi_drive_invite_key"})) {
            if (!c.moveToNext()) {
                return false;
            }

            cloudId = c.getLong(0);
            inviteKey = c.getString(1);
        }
        return true;
    }

    private void notifyJoinResult(TaskContext context) {
        // On a 409, joined is true, so the switch falls to default and shows nothing. A 404 or 403
        // never sets joined and shows its own error. A 200 or 201 reaches the wallpaper branch.
        if (!joined || responseCode == 409) {
            switch (responseCode) {
                case 404:
                    context.getUi().errors()
                            .setTitle(R.string.midrive_join_error_title)
                            .setFormattedSubtitle(R.string.midrive_join_error_not_found_body)
                            .show();
                    break;
                case 403:
                    context.getUi().errors()
                            .setTitle(R.string.midrive_join_error_title)
                            .setFormattedSubtitle(R.string.midrive_join_error_invalid_key_body)
                            .show();
                    break;
                default:
                    if (!joined) {
                        context.getUi().errors()
                                .setTitle(R.string.error_server_title)
                                .setFormattedSubtitle(R.string.error_server_text)
                                .show();
                    }
            }
        } else if (LiveWallpaperUtils.isLiveWallpaper(context.getContext())) {
            context.getUi().builder()
                    .setTitle(R.string.wallpaper_midrive_joined_notification_title)
                    .setFormattedSubtitle(R.string.wallpaper_midrive_joined_notification_text)
                    .setOnClickCallback(this::openDriveDialog)
                    .show();
        }
    }

    /**
     * Uses resultId, so it is only meaningful after a join has stored it.
     */
    public final void openDriveDialog(AppActivity activity) {
        new WallpaperSourcesRequest()
                .withActionDefault()
                .withOpenPreview(true)
                .withType(5)
                .withItemIdsArray(resultId)
                .sendWallpaperUpdate(activity);
    }

    @Override
    public SyncResult run(TaskContext context) {
        SyncResult result = SyncResult.Ok;
        // Constructor-supplied data skips the database lookup.
        if (driveId == Long.MIN_VALUE || loadDriveInfo(context.getDatabase())) {
            result = sendJoinRequest(context);
            notifyJoinResult(context);
        }

        if (key != null) {
            StateHub.getInstance().postValue(key, joined ? resultId : Long.MIN_VALUE);
        }
        return result;
    }

    public final SyncResult sendJoinRequest(TaskContext context) {
        JsonObject body = new JsonObject();
        body.addProperty("inviteKey", inviteKey);

        // The lock covers the request and the transactions that follow, and the finally block
        // releases it on every return or exception.
        Lock lock = context.getWriteLock();
        lock.lock();
        try {
            Logger3.debug(TAG, "accepting invitation to midrive cloud id = " + cloudId);
            NamedValue response = context.getApiClient().post("/familydrive/" + cloudId + "/contributors/confirmation", body.toString(), FamilyDriveData.class, null);
            responseCode = response.getStatusCode();
            switch (responseCode) {
                case 200:
                case 201: {
                    joined = true;
                    // response.value is cast to FamilyDriveData, the type requested in the post
                    // call.
                    JoinUpdate updater = new JoinUpdate(cloudId, (FamilyDriveData) response.value);
                    context.runInTransaction(updater);
                    resultId = updater.getResultId();
                    return SyncResult.Ok;
                }
                case 409: {
                    // A 409 also counts as joined. It clears the stale invite key and resolves the
                    // local drive id through clearInviteKey.
                    joined = true;
                    // Copied into a local variable for the lambda, which passes it to
                    // clearInviteKey's cloudId parameter; that parameter shadows the field.
                    long driveCloudId = cloudId;
                    context.runInTransaction((db, syncContext) -> clearInviteKey(driveCloudId, db, syncContext));
                    return SyncResult.Ok;
                }
                default: {
                    // Network and server errors return a non-Ok result and leave the database
                    // alone; any other code runs RowUpdate and returns Ok.
                    if (HttpStatus.isNetworkError(responseCode)) {
                        Logger3.warn(TAG, "network error: " + response.errorMessage);
                        return SyncResult.NetworkError;
                    }
                    if (HttpStatus.isServerError(responseCode)) {
                        Logger3.warn(TAG, "server error: " + responseCode);
                        return SyncResult.ServerError;
                    }

                    Logger3.error(TAG, "unexpected response: " + responseCode);
                    context.runInTransaction(new RowUpdate(cloudId));
                    return SyncResult.Ok;
                }
            }
        } finally {
            lock.unlock();
        }
    }

    public final void clearInviteKey(long cloudId, SQLiteDatabase db, SyncContext syncContext) {
        ContentValues values = new ContentValues();
        values.putNull("mi_drive_invite_key");
        // Clears the key on every row with this cloud id, not on a single local drive row.
        new QueryBuilder2()
                .setTable("mi_drives")
                .whereEquals("mi_drive_cloud_id", cloudId)
                .updateTable(db, values);
        syncContext.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
        resultId = MiDriveDbHelper.getOrCreateDriveId(db, syncContext, cloudId);
    }
}
