/*
 * Fetches a drive's column layout from the server and merges it into the local database. run first
 * maps the local drive id to its cloud id from mi_drives; if no row exists, it returns Ok without
 * a request. Otherwise it holds a per-id entry handle and the context's write lock while
 * requesting the columns, then acts on the status code. 200 merges the items and records the
 * server's Date header, 403 and 404 apply a RowUpdate, and network and server errors show a
 * notification. cloudId is set by loadCloudId and read by fetchColumns, so loadCloudId must run
 * first.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import com.brirotix.orbic.R;
import com.brirotix.provider.ProviderContract;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.concurrent.locks.Lock;

public class ChangeMiDriveColumns implements ChallengeAction {

    private static final String TAG = "ChangeMiDriveColumns";

    public final String tag;
    public final long id;
    public final int layout;

    /**
     * Zero until loadCloudId finds a matching row.
     */
    public long cloudId;

    public ChangeMiDriveColumns(@Nullable String requestTag, long miDriveId, int layout) {
        tag = requestTag;
        id = miDriveId;
        this.layout = layout;
    }

    @Override
    public SyncResult run(TaskContext context) {
        // A missing drive is logged and reported as Ok, so no request is made.
        if (!loadCloudId(context.getDatabase())) {
            Logger5.warn(TAG, "midrive cloud id not found: %d", id);
            return SyncResult.Ok;
        }
        EntryIndex index = context.getService(EntryIndex.class);
        // The handle is taken per drive id and released in finally, even if fetchColumns throws.
        EntryHandle handle = index.getOrCreate(id);
        try {
            handle.acquire();
            return fetchColumns(context);
        } finally {
            handle.release();
        }
    }

    // Looks up the server-side id of the drive; false if the drive is not stored locally.
    public final boolean loadCloudId(SQLiteDatabase database) {
        QueryBuilder2 selection = new QueryBuilder2();
        selection.setTable("mi_drives")
                .whereEquals("mi_drive_id", id)
        ;

        try (Cursor cursor = selection.queryTable(database, new String[]{
                "mi_drive_cloud_id"
        })) {
            // Only the first matching row is read.
            if (cursor.moveToNext())
                cloudId = cursor.getLong(0);
            else
                return false;
        }

        return true;
    }

    public final SyncResult fetchColumns(TaskContext context) {
        // The write lock is held across the network request and every transaction that follows.
        Lock lock = context.getWriteLock();
        lock.lock();
        try {
            // For example, cloudId 42 and layout 3 give
            // "/familydrive/42/columns/3?mediaItemSize=idOnly".
            String uri = "/familydrive/" + cloudId + "/columns/" + layout + "?mediaItemSize=idOnly";
            NamedValue<DriveFieldsHolder> response =
                    context.getApiClient().get(uri, DriveFieldsHolder.class, null);

            // The tag's value is removed as soon as a response arrives, whatever its status code.
            if (tag != null)
                StateHub.getInstance().postRemoveValue(tag);

            int statusCode = response.getStatusCode();
            if (statusCode == 200) {
                context.runInTransaction(new MiDriveItemsMerger(cloudId, response.value, true));
                return recordServerTime(response, context);
            } else if (statusCode == 403 ||
                    statusCode == 404) {
                // 403 and 404 both end in a RowUpdate for the cloud id and count as success.
                context.runInTransaction(new RowUpdate(cloudId));
                return SyncResult.Ok;

            } else if (HttpStatus.isNetworkError(statusCode)) {
                Logger5.warn(TAG, "network error: " + response.errorMessage);
                notifyError(context, true, false);
                return SyncResult.NetworkError;

            } else if (HttpStatus.isServerError(statusCode)) {
                Logger5.warn(TAG, "server error: " + statusCode);
                notifyError(context, false, true);
                return SyncResult.ServerError;

            } else {
                // Any other code is logged and shown with the generic layout message, yet still
                // returns Ok.
                Logger5.error(TAG, "unexpected response: " + statusCode);
                notifyError(context, false, false);
                return SyncResult.Ok;
            }

        } finally {
            lock.unlock();
        }
    }

    // Stores the server's response time as the drive's items receive time.
    public final SyncResult recordServerTime(NamedValue<DriveFieldsHolder> response, TaskContext context) {
        ApiResponse apiResponse = response.response;
        // The header is read only when the raw response is present.
        String responseDate = null;
        if (apiResponse != null)
            responseDate = apiResponse.getHeader("Date");

        if (responseDate != null) {
            try {
                // The pattern follows the HTTP Date header layout: weekday, day, month name, year,
                // time and zone.
                DateFormat format =
                        TimeUtils.newUtcDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz");
                Date date = format.parse(responseDate);
                context.runInTransaction(new DatabaseTransaction() {
                    @Override
                    public void execute(SQLiteDatabase database, SyncContext context) {
                        ContentValues values = new ContentValues();
                        // Stored as epoch milliseconds.
                        values.put("mi_drive_items_receive_time", date.getTime());

                        QueryBuilder2 selection = new QueryBuilder2();
                        selection.setTable("mi_drives")
                                .whereEquals("mi_drive_id", id);
                        selection.updateTable(database, values);

                        // Registers the drives content URI with the sync context.
                        context.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
                    }
                });

                return SyncResult.Ok;

            } catch (ParseException e) {
                Logger5.errorWithThrowable(TAG, "Cannot parse server date", e);
            }
        }

        // A missing or unparseable Date header makes the fetch report ServerError, although the
        // merge transaction has already run.
        return SyncResult.ServerError;
    }

    public final void notifyError(TaskContext context, boolean net, boolean server) {
        NotificationBuilder builder = context.getUi().builder()
                .setFormattedTitle(R.string.notification_mi_drive_layout_error_title);

        // A network error wins over a server error when both flags are true.
        if (net) {
            builder.setFormattedSubtitle(R.string.error_network_text);
        } else if (server) {
            builder.setFormattedSubtitle(R.string.error_server_text);
        } else {
            builder.setFormattedSubtitle(R.string.notification_mi_drive_layout_error_message);
        }

        builder.show();
    }

}
