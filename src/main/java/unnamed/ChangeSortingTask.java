/*
 * Changes a drive's sort order on the server and records the outcome in the local database. run
 * reads the drive's cloud id from mi_drives and holds a per-drive handle from EntryIndex while
 * applySort runs. applySort posts the new order under the context's write lock and acts on the
 * status code. A 200 merges the returned items and stores the server's Date header as the receive
 * time, 403 or 404 runs a RowUpdate, and other failures show an error notification. driveCloudId
 * is set by loadCloudId, so applySort depends on run having called it first.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

import java.text.ParseException;
import java.util.Date;
import java.util.concurrent.locks.Lock;

/**
 * A unit of work whose run method returns a SyncResult for the caller to act on.
 */
public class ChangeSortingTask implements ChallengeAction {

    /**
     * Key removed from StateHub once the post returns, whatever its status; null skips the
     * removal.
     */
    public final String pendingCallId;
    public final long driveId;
    public final String sortOrder;
    /**
     * Not final: it stays 0 until loadCloudId copies it from the database, and it is then used in
     * the request path and in every transaction applySort starts.
     */
    public long driveCloudId;

    public ChangeSortingTask(String pendingCallId, long miDriveId, int sorting) {
        this.pendingCallId = pendingCallId;
        this.driveId = miDriveId;
        // Only the codes 0, 2 and 4 are accepted, so a task never holds an unknown order name: 2
        // gives "addedOnDesc", while 1 or 3 throws IllegalStateException from the constructor.
        switch (sorting) {
            case 0:
                this.sortOrder = "custom";
                break;
            case 2:
                this.sortOrder = "addedOnDesc";
                break;
            case 4:
                this.sortOrder = "encodedOnDesc";
                break;
            default:
                throw new IllegalStateException("Incorrect sorting option!");
        }
    }

    /**
     * Static accessor that the anonymous transaction in saveReceiveTime uses to read driveId from
     * its enclosing task.
     */
    public static long getDriveId(unnamed.ChangeSortingTask MiDriveChangeSorting) {
        return MiDriveChangeSorting.driveId;
    }

    /**
     * Takes the first mi_drives row whose mi_drive_id equals driveId and returns false when there
     * is none, leaving driveCloudId unchanged; the finally block closes the cursor even if getLong
     * throws.
     */
    private boolean loadCloudId(SQLiteDatabase db) {
        QueryBuilder2 filter = new QueryBuilder2().setTable("mi_drives")
                .whereEquals("mi_drive_id", driveId);
         Cursor cursor = filter.queryTable(db, new String[] {
                "mi_drive_cloud_id"
        });
        try {
            if (cursor.moveToNext()) {
                this.driveCloudId = cursor.getLong(0);
                return true;
            } else {
                return false;
            }
        } finally {
            cursor.close();
        }
    }

    private void showErrorNotification(TaskContext backgroundContext, boolean networkError, boolean serverError) {
        NotificationBuilder errorNotification = backgroundContext.getUi().builder()
        .setFormattedTitle(R.string.notification_mi_drive_layout_error_title);
        // networkError is checked before serverError, and with both false the subtitle is the
        // generic layout error message.
        if (networkError) {
            errorNotification.setFormattedSubtitle(R.string.error_network_text);
        } else if (serverError) {
            errorNotification.setFormattedSubtitle(R.string.error_server_text);
        } else {
            errorNotification.setFormattedSubtitle(R.string.notification_mi_drive_layout_error_message);
        }
        errorNotification.show();
    }

    /**
     * Stores the server clock from the Date header as milliseconds since the epoch; a missing
     * response, missing header or unparsable date writes nothing and yields ServerError.
     */
    private SyncResult saveReceiveTime(NamedValue<DriveFieldsHolder> callback, TaskContext backgroundContext) {
        final ApiResponse apiResponse = callback.response;
        String headerDate = apiResponse != null ? apiResponse.header("Date") : null;
        if (headerDate != null) {
            try {
                // The pattern expects the HTTP style of short day name, day, short month,
                // four-digit year, time and zone, and it is parsed as UTC.
                final Date date = TimeUtils.newUtcDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz").parse(headerDate);
                backgroundContext.runInTransaction(new DatabaseTransaction() {
                    @Override
                    public void execute(SQLiteDatabase db, SyncContext changes) {
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("mi_drive_items_receive_time", date.getTime());
                        new QueryBuilder2().setTable("mi_drives")
                                .whereEquals("mi_drive_id", getDriveId(unnamed.ChangeSortingTask.this))
                                .updateTable(db, contentValues);
                        // Registers the drives content URI as changed by this transaction.
                        changes.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
                    }
                });
                return SyncResult.Ok;
            } catch (ParseException e) {
                Logger5.logException("ChangeMiDriveSorting", "Cannot parse server date", e);
            }
        }
        return SyncResult.ServerError;
    }

    public final SyncResult applySort(TaskContext backgroundContext) {
        // The write lock is held across the network call and every transaction that follows, so
        // they run as one step relative to other holders of the lock.
        Lock lock = backgroundContext.getWriteLock();
        lock.lock();
        try {
            // For example, cloud id 42 with the order "custom" gives
            // "/familydrive/42/sort/custom"; the body is empty.
            String path = "/familydrive/" + driveCloudId + "/sort/" + sortOrder;
            NamedValue<DriveFieldsHolder> callback = backgroundContext.getApiClient()
                    .post(path, "", DriveFieldsHolder.class, null);
            // Done before the status check, so the pending entry is cleared on failures as well as
            // on success.
            if (pendingCallId != null) {
                StateHub.getInstance().postRemoveValue(pendingCallId);
            }
            int statusCode = callback.getStatusCode();
            if (statusCode == 200) {
                // The returned items are merged before the receive time is written, and the result
                // of saveReceiveTime becomes the task's result.
                backgroundContext.runInTransaction(new MiDriveItemsMerger(driveCloudId,
                        callback.value, true));
                return saveReceiveTime(callback, backgroundContext);
            } else {
                // 403 and 404 get the same handling: a RowUpdate for this cloud id, no
                // notification, and Ok.
                switch (statusCode) {
                    case 404:
                    case 403:
                        backgroundContext.runInTransaction(new RowUpdate(driveCloudId));
                        return SyncResult.Ok;
                }
            }
            // Reached only for codes other than 200, 403 and 404; the network check comes before
            // the server check.
            if (HttpStatus.isNetworkError(statusCode)) {
                Logger5.warn("ChangeMiDriveSorting",
                        "network error: " + callback.errorMessage);
                showErrorNotification(backgroundContext, true, false);
                return SyncResult.NetworkError;
            } else if (HttpStatus.isServerError(statusCode)) {
                Logger5.warn("ChangeMiDriveSorting", "server error: " + statusCode);
                showErrorNotification(backgroundContext, false, true);
                return SyncResult.ServerError;
            }
            // Any remaining status is logged as an error and shown with the generic message, and
            // the task still returns Ok.
            Logger5.error("ChangeMiDriveSorting", "unexpected response: " + statusCode);
            showErrorNotification(backgroundContext, false, false);
            return SyncResult.Ok;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public SyncResult run(TaskContext backgroundContext) {
        // With no matching drive row, the task ends with Ok and sends no request.
        if (!loadCloudId(backgroundContext.getDatabase())) {
            Logger5.warn("ChangeMiDriveSorting", "midrive cloud id not found: " + driveId);
            return SyncResult.Ok;
        }
        // The handle is released in finally, so it is freed even when applySort throws.
        EntryHandle item = backgroundContext.getService(EntryIndex.class)
                .getOrCreate(driveId);
        try {
            item.acquire();
            return applySort(backgroundContext);
        } finally {
            item.release();
        }
    }
}
