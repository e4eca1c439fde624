/*
 * Refreshes the items of one device folder: it looks up the folder's cloud id in the local
 * device_folders table, fetches that collection from the server, and hands the response to a
 * transaction task. run calls loadDeviceFolderCloudId first and stops there when no cloud id is
 * stored. Otherwise it holds the context's write lock across both the request and the database
 * update. The returned SyncResult reports network and server failures, and every other outcome
 * yields Ok.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.concurrent.locks.Lock;

public final class DeviceFolderRefresher implements ChallengeAction {
    public final long deviceFolderId;

    public DeviceFolderRefresher(long deviceFolderId) {
        this.deviceFolderId = deviceFolderId;
    }

    /**
     * Returns the stored cloud id, or Long.MIN_VALUE when no row has a non-null cloud id or the
     * query throws. An exception is logged, not rethrown, and the cursor is closed in either case.
     */
    public final long loadDeviceFolderCloudId(SQLiteDatabase db) {
        Cursor c = null;
        try {
            c = new QueryBuilder2().whereEquals("device_folder_id", deviceFolderId)
                    .whereNotNull("device_folder_cloud_id")
                    .queryDatabase(db, "device_folders", new String[] {"device_folder_cloud_id"});
            return c.moveToNext() ? c.getLong(0) : Long.MIN_VALUE;
        } catch (Exception ex) {
            Logger5.logException("RefreshDeviceFolderItems", "It is unable to load DeviceFolder id from database", ex);
        }
        finally {
            Utilities.closeQuietly(c);
        }
        return Long.MIN_VALUE;
    }

    @Override
    public SyncResult run(TaskContext context) {
        long deviceFolderCloudId = loadDeviceFolderCloudId(context.getDatabase());
        // A missing cloud id is reported as Ok, so the caller sees no failure and the folder is
        // left unrefreshed.
        if (deviceFolderCloudId == Long.MIN_VALUE) {
            Logger5.logWarning("RefreshDeviceFolderItems", "Cannot find Device folder cloud id: " + deviceFolderId);
            return SyncResult.Ok;
        }

        Lock lock = context.getWriteLock();
        lock.lock();
        SyncResult result = SyncResult.Ok;
        try {
            // Asks for up to 1000000 items from index 0, so the whole collection arrives in one
            // response.
            Collection2 url = context.getUrlBuilder().addPathSegment("collections").addPathSegment(String.valueOf(deviceFolderCloudId))
                    .addQueryParameter("start", "0")
                    .addQueryParameter("length", "1000000")
                    .addQueryParameter("mediaItemSize", "idOnly")
                    .addQueryParameter("includeIncomplete", "true")
                    .build();
            NamedValue<CollectionHolder> response = context.getApiClient().execute(url, CollectionHolder.class, null);

            int status = response.getStatusCode();
            if (response.isSuccessful() && response.value != null) {
                context.runInTransaction(new MergeDeviceFolderItemsResponse(response.value));
            } else if (status == 403 || status == 404) {
                context.runInTransaction(new PageResetTask(deviceFolderCloudId));
            } else if (HttpStatus.isNetworkError(status)) {
                Logger5.logWarning("RefreshDeviceFolderItems", "network error: " + response.errorMessage);
                result = SyncResult.NetworkError;
            } else if (HttpStatus.isServerError(status)) {
                Logger5.logWarning("RefreshDeviceFolderItems", "server error: " + status);
                result = SyncResult.ServerError;
            } else {
                Logger5.logError("RefreshDeviceFolderItems", "unexpected response: " + status);
            }
        } finally {
            lock.unlock();
        }
        return result;
    }
}
