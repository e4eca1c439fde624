/*
 * Synchronises the items of one mi_drives row with the server, as a ChallengeAction run against a
 * TaskContext. run skips drives the EntryIndex marks as synced. loadDriveInfo then reads the cloud
 * id and invite key into fields that fetchPages needs, so fetchPages relies on that order.
 * fetchPages issues one GET under the context's write lock and maps its status to a SyncResult. On
 * 200 it merges the payload and then stores the response's Date header as the drive's receive
 * time.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.text.ParseException;
import java.util.Date;
import java.util.concurrent.locks.Lock;

public final class RefreshMiDriveItems implements ChallengeAction {
    public final long driveId;
    /**
     * When true, the request asks for every item by id only, including incomplete ones, and the
     * merger is told so.
     */
    public final boolean idOnly;
    /**
     * Filled by loadDriveInfo; until then driveCloudId is 0 and inviteKey is null.
     */
    public long driveCloudId;
    public String inviteKey;

    public RefreshMiDriveItems(long driveId, boolean idOnly) {
        this.driveId = driveId;
        this.idOnly = idOnly;
    }

    /**
     * Lets the anonymous transaction in handleServerDate read driveId.
     */
    public static long getDriveId(RefreshMiDriveItems item) {
        return item.driveId;
    }

    /**
     * Reads only the first matching row and returns false when there is none. The cursor is closed
     * in finally even if reading a column throws.
     */
    private boolean loadDriveInfo(SQLiteDatabase database) {
        Cursor c = new QueryBuilder2().setTable("mi_drives").whereEquals("mi_drive_id", this.driveId).queryTable(database, new String[]{"mi_drive_cloud_id", "mi_drive_invite_key"});
        try {
            Cursor cursor = c;
            if (!cursor.moveToNext()) {
                return false;
            }
            this.driveCloudId = cursor.getLong(0);
            this.inviteKey = cursor.getString(1);
            return true;
        } finally {
            c.close();
        }
    }

    /**
     * This runs after the merge transaction has already executed, so a missing or unparsable Date
     * header reports ServerError without undoing the merge.
     */
    private SyncResult handleServerDate(NamedValue<DriveFieldsHolder> response, final TaskContext taskContext) {
        ApiResponse apiResponse = response.response;
        String date = apiResponse != null ? apiResponse.getHeader("Date") : null;
        if (date == null) {
            return SyncResult.ServerError;
        }
        try {
            // The header is parsed with a UTC formatter in the HTTP date pattern and stored as
            // epoch milliseconds.
            final Date serverDate = TimeUtils.newUtcDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz").parse(date);
            taskContext.runInTransaction(new DatabaseTransaction() {
                @Override
                public void execute(SQLiteDatabase database, SyncContext syncContext) {
                    ContentValues values = new ContentValues();
                    values.put("mi_drive_items_receive_time", serverDate.getTime());
                    new QueryBuilder2().setTable("mi_drives").whereEquals("mi_drive_id", RefreshMiDriveItems.getDriveId(RefreshMiDriveItems.this)).updateTable(database, values);
                    syncContext.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
                }
            });
            return SyncResult.Ok;
        } catch (ParseException e) {
            AppLogger.logException("RefreshMiDriveItems", "Cannot parse server date", e);
            return SyncResult.ServerError;
        }
    }

    @Override
    public SyncResult run(TaskContext taskContext) {
        // Because of getOrCreate, a drive with no index entry gets one here instead of failing.
        if (taskContext.getService(EntryIndex.class).getOrCreate(this.driveId).isSynced()) {
            AppLogger.debug("RefreshMiDriveItems", "skipped midrive because it's in sync");
            return SyncResult.Ok;
        }
        // A missing local row is logged as a warning and reported as Ok, not as an error.
        if (!loadDriveInfo(taskContext.getDatabase())) {
            AppLogger.warn("RefreshMiDriveItems", "midrive cloud id not found: " + this.driveId);
            return SyncResult.Ok;
        }
        return fetchPages(taskContext);
    }

    public final SyncResult fetchPages(TaskContext taskContext) {
        // The write lock covers the request and both transactions, including the one in
        // handleServerDate. It is released in finally on every path.
        Lock lock = taskContext.getWriteLock();
        lock.lock();
        try {
            // Start is always 0 and gaps are allowed. Length is 1000000 in idOnly mode and 0
            // otherwise.
            Collection2.Builder urlBuilder = taskContext.getUrlBuilder().addPathSegment("familydrive").addPathSegment(String.valueOf(this.driveCloudId)).addPathSegment("pages").addQueryParameter("start", "0").addQueryParameter("length", this.idOnly ? "1000000" : "0").addQueryParameter("allowGaps", "true");
            if (this.idOnly) {
                urlBuilder.addQueryParameter("mediaItemSize", "idOnly");
                urlBuilder.addQueryParameter("includeIncomplete", "true");
            }
            String str = this.inviteKey;
            if (str != null) {
                urlBuilder.addQueryParameter("invite_key", str);
            }
            NamedValue<DriveFieldsHolder> response = taskContext.getApiClient().get(urlBuilder.build(), DriveFieldsHolder.class, null);
            int status = response.getStatusCode();
            if (status == 200) {
                taskContext.runInTransaction(new MiDriveItemsMerger(this.driveCloudId, response.value, this.idOnly));
                return handleServerDate(response, taskContext);
            }
            // Forbidden or not-found responses run RowUpdate for the cloud id and still count as
            // success.
            if (status == 403 || status == 404) {
                taskContext.runInTransaction(new RowUpdate(this.driveCloudId));
                return SyncResult.Ok;
            } else if (HttpStatus.isNetworkError(status)) {
                AppLogger.warn("RefreshMiDriveItems", "network error: " + response.errorMessage);
                return SyncResult.NetworkError;
            } else if (HttpStatus.isServerError(status)) {
                AppLogger.warn("RefreshMiDriveItems", "server error: " + status);
                return SyncResult.ServerError;
            } else {
                // Any status not handled above is logged as an error but returned as Ok.
                AppLogger.error("RefreshMiDriveItems", "unexpected response: " + status);
                return SyncResult.Ok;
            }
        } finally {
            lock.unlock();
        }
    }
}
