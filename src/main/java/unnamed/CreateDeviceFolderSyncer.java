/*
 * Pushes local device folders to the server one at a time. findPendingFolder picks a row with
 * state bit 32 and no cloud id, and createCloudFolder posts its name and local path to
 * /collections while holding the context's write lock. On success, applyCloudFolderId stores the
 * returned collection id in a transaction. run repeats this until no pending folder remains or a
 * request ends in a non-Ok result, which it returns. Unexpected responses instead hand the folder
 * to setFoldersSynced with false and still count as Ok.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.google.gson.JsonObject;

import java.util.concurrent.locks.Lock;

public final class CreateDeviceFolderSyncer implements ChallengeAction {

    public static void applyCloudFolderId(DeviceFolder folder, CollectionHolder holder,
                                          SQLiteDatabase database, SyncContext gh) {
        // Re-reads the row inside the transaction so the update starts from the current database
        // state; if the folder is gone, a warning is logged and nothing is marked dirty.
        DeviceFolder[] folders = DeviceFoldersDbHelper.getFoldersByIds(database, new long[]{folder.id});
        if (folders.length == 0) {
            Logger5.warn("SyncCreateDeviceFolder",
                    "empty query for device folder name=%s", folder.name);
            return;
        }

        DeviceFolder prev = folders[0];
        // A copy is changed rather than the fetched row, and both the new and previous versions go
        // to upsertFolder.
        DeviceFolder update = new DeviceFolder(prev);
        update.cloudId = holder.collection.collectionId;
        update.setFlag(1L, true);
        DeviceFoldersDbHelper.upsertFolder(update, prev, database);

        gh.markDirty(FactoryRegistry.factory42);
        gh.markDirty(FactoryRegistry.factory41);
    }

    public static void saveDeviceFolder(final TaskContext ctx, DeviceFolder folder,
                                        SQLiteDatabase database, SyncContext gh) {
        DeviceFoldersDbHelper.setFoldersSynced(database, gh, ctx.getContext(),
                new DeviceFolder[] {folder}, false);
    }

    @Override
    public SyncResult run(final TaskContext ctx) {
        DeviceFolder folder;
        SyncResult result;

        // Each pass handles one folder; the loop ends on null, returning Ok, or on the first
        // non-Ok result, so a network or server error stops the batch.
        do {
            folder = findPendingFolder(ctx);
            if (folder == null) {
                return SyncResult.Ok;
            }

            result = createCloudFolder(ctx, folder);
        } while (result == SyncResult.Ok);

        return result;
    }

    public final SyncResult createCloudFolder(final TaskContext ctx, final DeviceFolder folder) {
        SyncResult result = SyncResult.Ok;
        Lock lock = ctx.getWriteLock();
        JsonObject body = new JsonObject();
        body.addProperty("name", folder.name);
        body.addProperty("localPath", folder.localPath);

        // The lock is held across both the network call and the follow-up transaction, and the
        // finally block releases it even if post or the transaction throws.
        lock.lock();

        try {
            NamedValue response =
                    ctx.getApiClient().post("/collections", body.toString(), CollectionHolder.class, null);
            // Classification: network and server error statuses map to their results, and any
            // other failed status is logged, sent through saveDeviceFolder, and leaves the result
            // at Ok.
            if (response.isSuccessful()) {
                CollectionHolder c = (CollectionHolder) response.value;
                // A success with no collection is logged and treated as a server error.
                if (c != null && c.collection != null) {
                    Logger5.info("SyncCreateDeviceFolder",
                            "created cloud device folder: " +
                                    " dbid = " + folder.id +
                                    " localPath = " + folder.localPath +
                                    " cloudid = " + c.collection.collectionId);

                    ctx.runInTransaction((database, syncContext) ->
                            CreateDeviceFolderSyncer.applyCloudFolderId(folder, c, database, syncContext));
                } else {
                    Logger5.warn("SyncCreateDeviceFolder", "empty server response");
                    result = SyncResult.ServerError;
                }
            } else if (HttpStatus.isNetworkError(response.getStatusCode())) {
                Logger5.error("SyncCreateDeviceFolder", "network error: " + response.errorMessage);
                result = SyncResult.NetworkError;
            } else if (HttpStatus.isServerError(response.getStatusCode())) {
                Logger5.error("SyncCreateDeviceFolder", "server error: " + response.errorMessage);
                result = SyncResult.ServerError;
            } else {
                Logger5.warn("SyncCreateDeviceFolder", "unexpected response: " + response.getStatusCode());
                ctx.runInTransaction((database, syncContext) ->
                        CreateDeviceFolderSyncer.saveDeviceFolder(ctx, folder, database, syncContext));
            }
        } finally {
            lock.unlock();
        }

        return result;
    }

    public final DeviceFolder findPendingFolder(final TaskContext ctx) {
        DeviceFolder folder = null;
        // Limit 1 keeps each query to a single candidate; a null or empty array yields null, which
        // ends run's loop.
        QueryBuilder2 builder = new QueryBuilder2()
                .whereBitAnd("device_folder_state", 32)
                .whereNull("device_folder_cloud_id")
                .limit("1");
        DeviceFolder[] folders = DeviceFoldersDbHelper.queryFolders(ctx.getDatabase(), builder);
        if (folders != null && folders.length > 0) {
            folder = folders[0];
        }
        return folder;
    }
}
