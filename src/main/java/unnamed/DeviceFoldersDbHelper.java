package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.LongSparseArray;

import com.brirotix.provider.ProviderContract.DeviceFolderItemsContract;
import com.brirotix.provider.ProviderContract.DeviceFoldersContract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public final class DeviceFoldersDbHelper {
    private static final String TAG = "DeviceFoldersDbHelper";

    /**
     * Manages upsert of Device Folder DB records.
     *
     * @param newObj  partially filled Device Folder data object
     * @param oldObj  previous version of the object
     * @param db      writable database object
     * @return id of the database record or -1 if record was not affected
     * @throws IllegalArgumentException if both newObj and oldObj are not null and have differente IDs.
     */
    public static long upsertFolder(DeviceFolder newObj, DeviceFolder oldObj, SQLiteDatabase db) throws IllegalArgumentException {
        // A null oldObj means insert. A non-null one must describe the same record.
        if (oldObj != null && oldObj.id != newObj.id) {
            throw new IllegalArgumentException("old and new records have different ids");
        }

        // Stays -1 only when the insert fails. An update path always returns oldObj.id, even if no
        // row changed.
        long result = -1;
        ContentValues cv = new ContentValues();
        // In update mode only fields that differ from oldObj are written. On insert every field is
        // written.
        if (oldObj == null || oldObj.cloudId != newObj.cloudId) {
            // Long.MIN_VALUE means "no cloud id" and is stored as NULL; readFolders maps NULL back
            // to it.
            cv.put("device_folder_cloud_id", (newObj.cloudId != Long.MIN_VALUE) ? newObj.cloudId : null);
        }

        if (oldObj == null || !StringUtils.equal(oldObj.localPath, newObj.localPath)) {
            cv.put("device_folder_local_path", newObj.localPath);
        }

        if (oldObj == null || !StringUtils.equal(oldObj.name, newObj.name)) {
            cv.put("device_folder_name", newObj.name);
        }

        if (oldObj == null || oldObj.createdOn != newObj.createdOn) {
            cv.put("device_folder_created_on", newObj.createdOn);
        }

        if (oldObj == null || oldObj.localPhotoCount != newObj.localPhotoCount) {
            cv.put("device_folder_local_photo_count", newObj.localPhotoCount);
        }

        if (oldObj == null || oldObj.localVideoCount != newObj.localVideoCount) {
            cv.put("device_folder_local_video_count", newObj.localVideoCount);
        }

        if (oldObj == null || oldObj.cloudPhotoCount != newObj.cloudPhotoCount) {
            cv.put("device_folder_cloud_photo_count", newObj.cloudPhotoCount);
        }

        if (oldObj == null || oldObj.cloudVideoCount != newObj.cloudVideoCount) {
            cv.put("device_folder_cloud_video_count", newObj.cloudVideoCount);
        }

        if (oldObj == null || oldObj.getFlags() != newObj.getFlags()) {
            cv.put("device_folder_state", newObj.getFlags());
        }

        try {
            if (oldObj == null) {
                // create completely new record
                try {
                    result = db.insertOrThrow("device_folders", null, cv);
                    Logger5.info(TAG, "created device folder db record: dbid = " + result + " cloudid = " + newObj.cloudId);
                } catch (Exception e) {
                    Logger5.error(TAG, "cannot update database record", e);
                }
            } else {
                result = oldObj.id;
                // update only changed fields
                if (cv.size() > 0 && db.update("device_folders", cv, "device_folder_id=?", new String[]{String.valueOf(oldObj.id)}) <= 0) {
                    Logger5.warn(TAG, "no database records updated");
                }
            }
        } catch (Exception e) {
            Logger5.error(TAG, "Error upserting Device Folder: ", e);
        }
        return result;
    }

    /**
     * Upsert back-end folder data into the database.
     *
     * @param db database object
     * @param pc folder record to insert/update
     * @return inserted record or null if nothing was written
     */
    public static DeviceFolder upsertCollectionFolder(DeviceFolder existingRecord, PhotoCollection pc, SQLiteDatabase db)
    throws SQLException, IllegalArgumentException {
        // Starts from the stored record so that fields not set below keep their values.
        DeviceFolder newObj = new DeviceFolder();
        if (existingRecord != null) {
            existingRecord.copyFrom(newObj);
        }

        newObj.cloudId = pc.collectionId;
        newObj.createdOn = pc.createdDate;
        newObj.localPath = pc.localPath;
        newObj.cloudPhotoCount = pc.photoCount;
        newObj.cloudVideoCount = pc.videoCount;
        newObj.name = pc.label;
        // mark the folder as existing in the cloud
        newObj.setFlag(1L, true);

        // A null collectionHidden leaves the flag untouched. When the existing record has flag
        // 2048, the cloud value does not override flag 1024.
        if (pc.collectionHidden != null && (existingRecord == null || !existingRecord.hasFlag(2048))) {
            newObj.setFlag(1024L, pc.collectionHidden);
        }

        // Fails with IllegalArgumentException if existingRecord's id differs from the copied id.
        newObj.id = upsertFolder(newObj, existingRecord, db);
        return (newObj.id != -1) ? newObj : null;
    }


    /**
     * Upsert device-only folder information in the database.
     *
     * @param oldRecord existing record
     * @param localFolder folder to insert/update
     * @param db database object
     * @param createAsActive if true and record does not exist, state of creating records is "synced"
     * @return a new version of affected folder record or null if nothing was updated in the database.
     * @throws SQLException any exception for SQLite
     * @throws IllegalArgumentException this is unexpected, it means that folder to insert is based on some other database record
     *  passed as an existing record
     */
    public static DeviceFolder upsertDeviceFolder(DeviceFolder oldRecord, CollectionFolder localFolder,
                                                   SQLiteDatabase db, boolean createAsActive)
            throws SQLException, IllegalArgumentException {

        DeviceFolder newObj = new DeviceFolder();
        // The flags set inside the !updateMode block apply only to records being created. Existing
        // records keep their stored 128 and 32 flags.
        boolean updateMode = oldRecord != null;

        if (updateMode) {
            oldRecord.copyFrom(newObj);
        }

        newObj.localPath = localFolder.getPath();
        newObj.name = localFolder.getName();
        // mark the folder as existing on the device
        newObj.setFlag(2L, true);
        // Recomputed on every sync, so flag 64 follows the current camera-path check;
        // getFlaggedFolders selects on it.
        newObj.setFlag(64L, CameraFolders.isCameraPath(localFolder.getPath()));

        if (!updateMode) {
            // new record
            newObj.setFlag(128L, true);
            // Flag 32 is the synced flag, also set in setFoldersSynced. Here it is set only if the
            // path passes shouldIncludePath.
            if (shouldIncludePath(newObj.localPath, createAsActive)) {
                newObj.setFlag(32L, true);
            }
        }

        newObj.id = upsertFolder(newObj, oldRecord, db);
        return (newObj.id != -1) ? newObj : null;
    }

    /**
     * Update database with media counts.
     *
     * @param existingRecord folder record to update counts(can be null)
     * @param recount new counts
     * @param db writable database object
     * @return new version of Device Folder object or null if nothing was written
     * @throws SQLException any DB exception
     * @throws IllegalArgumentException if the records have different ids
     */
    public static DeviceFolder saveFolderCounts(DeviceFolder existingRecord, MediaCounts recount, SQLiteDatabase db)
    throws SQLException, IllegalArgumentException {
        final DeviceFolder newObj = new DeviceFolder();
        // Copies the existing record so the upsert writes only the four count columns when they
        // changed.
        if (existingRecord != null) {
            existingRecord.copyFrom(newObj);
        }
        newObj.localPhotoCount = recount.localPhotos;
        newObj.localVideoCount = recount.localVideos;
        newObj.cloudPhotoCount = recount.cloudPhotos;
        newObj.cloudVideoCount = recount.cloudVideos;

        newObj.id = upsertFolder(newObj, existingRecord, db);
        return (newObj.id != -1) ? newObj : null;
    }

    /**
     * With the exclusion setting on, defaultAnswer is ignored. "/WhatsApp" and anything under
     * "/WhatsApp/" give false, ignoring case, and every other path gives true. A path like
     * "/WhatsAppX" is not excluded.
     */
    public static boolean shouldIncludePath(String path, boolean defaultAnswer) {
        if (PlatformSettings.create().isWhatsAppExcluded()) {
            return !StringUtils.equalsIgnoreCase(path, "/WhatsApp")
                    && !StringUtils.startsWithIgnoreCase(path, "/WhatsApp/");
        }
        return defaultAnswer;
    }

    /**
     * Delete device folders from the database that neither exists on device nor on cloud but
     * we still have database record for them.
     * @param allFolders all folders to examine
     * @param db database object
     * @param syncContext optional context to keep track of the changes: if not null, we track all URIs
     * affected by the update.
     */
    public static int deleteUnusedFolders(DeviceFolder[] allFolders, SQLiteDatabase db, SyncContext syncContext) {
        ArrayList<Long> idsForDeletion = null;
        for (int i = 0; i < allFolders.length; i++) {
            DeviceFolder current = allFolders[i];
            // A record with neither the cloud flag (1) nor the device flag (2) is removed. Flags
            // are read from the passed objects, not from the database.
            if (!current.hasFlag(1) && !current.hasFlag(2)) {
                if (idsForDeletion == null) {
                    idsForDeletion = new ArrayList<>();
                }
                Logger5.info(TAG, "device folder record is scheduled to GC: " +
                        "dbid = " + current.id + " cloudid = " + current.cloudId);

                idsForDeletion.add(current.id);
                if (syncContext != null) {
                    syncContext.addUri(DeviceFoldersContract.CONTENT_URI);
                    syncContext.addUri(DeviceFolderItemsContract.CONTENT_URI);
                }
            }
        }

        if (idsForDeletion != null) {
            // Builds one statement. For ids 3 and 7 the clause is "device_folder_id IN (3,7)".
            new QueryBuilder2()
                .whereRaw("device_folder_id " +
                        "IN (" + TextUtils.join(",", idsForDeletion) + ")")
                .delete(db, "device_folders");

            // Returns the number of ids scheduled, not the number of rows the delete reports.
            return idsForDeletion.size();
        }
        return 0;
    }


    /**
     * Simple bundle to hide 4 counts behind 1 object
     */
    public static class MediaCounts {
        public int localPhotos = 0;
        public int localVideos = 0;
        public int cloudPhotos = 0;
        public int cloudVideos = 0;

        public MediaCounts() {

        }
    }

    public static DeviceFolder[] readFolders(SQLiteDatabase db, String tableName, QueryBuilder2 query) {
        Cursor c = null;
        DeviceFolder[] result;
        try {
            // Rows come newest first by created_on. Callers that build maps depend on this order.
            c = query
                .orderDesc("device_folder_created_on")
                .useCustomQuery()
                .queryDatabase(db, tableName, new String[] {
                    "device_folder_id",
                    "device_folder_cloud_id",
                    "device_folder_local_path",
                    "device_folder_name",
                    "device_folder_local_photo_count",
                    "device_folder_local_video_count",
                    "device_folder_cloud_photo_count",
                    "device_folder_cloud_video_count",
                    "device_folder_created_on",
                    "device_folder_state",
                });
            // The getter indices below must follow the projection order above.
            result = new DeviceFolder[c.getCount()];
            int i = 0;
            while (c.moveToNext()) {
                DeviceFolder df = new DeviceFolder();
                df.id = c.getLong(0);
                // A NULL cloud_id or created_on becomes the Long.MIN_VALUE sentinel.
                df.cloudId = (!c.isNull(1)) ? c.getLong(1) : Long.MIN_VALUE;
                df.localPath = (!c.isNull(2)) ? c.getString(2) : null;
                df.name = (!c.isNull(3)) ? c.getString(3) : null;
                df.localPhotoCount = c.getInt(4);
                df.localVideoCount = c.getInt(5);
                df.cloudPhotoCount = c.getInt(6);
                df.cloudVideoCount = c.getInt(7);
                df.createdOn = (!c.isNull(8)) ? c.getLong(8) : Long.MIN_VALUE;
                df.setFlags(c.getInt(9));
                result[i++] = df;
            }
        } catch (Exception e) {
            Logger5.error(TAG, "Failed to receive device folder from database.", e);
            // Any failure yields an empty array, never null.
            return new DeviceFolder[0];
        } finally {
            Utilities.closeQuietly(c);
        }
        return result;
    }

    /**
     * Build device folders array
     *
     * @param db database object
     * @param query query to filter on
     * @return array of device folder objects (can be empty if db failure occurs)
     */
    public static DeviceFolder[] queryFolders(SQLiteDatabase db, QueryBuilder2 query) {
        return readFolders(db, "device_folders", query);
    }

    public static DeviceFolder[] getFoldersByCloudIds(SQLiteDatabase db, long[] cloudIds) {
        // The limit caps the rows at one per requested id.
        return queryFolders(db, new QueryBuilder2()
                .whereIn("device_folder_cloud_id", cloudIds)
                .limit(String.valueOf(cloudIds.length)));
    }

    public static DeviceFolder[] getFoldersByIds(SQLiteDatabase db, long[] ids) {
        return queryFolders(db, new QueryBuilder2()
                .whereIn("device_folder_id", ids)
                .limit(String.valueOf(ids.length)));
    }


    /**
     * Build map of cloud folder IDs to Device Folder objects.
     *
     * @param db database to request data on
     * @return map of cloud folders
     */
    public static LongSparseArray<DeviceFolder> getFoldersByCloudIdMap(SQLiteDatabase db) {
        final DeviceFolder[] folders = getAllFolders(db);
        LongSparseArray<DeviceFolder> cloudFolderMap = null;
        if (folders != null) {
            cloudFolderMap = new LongSparseArray<>(folders.length);
            for (int i = 0; i < folders.length; i++) {
                DeviceFolder df = folders[i];
                // Folders without a cloud id are left out. If two rows share a cloud id, the later
                // one (older created_on) replaces the earlier.
                if (df.cloudId != Long.MIN_VALUE) {
                    cloudFolderMap.put(df.cloudId, df);
                }
            }
        }
        return (cloudFolderMap != null) ? cloudFolderMap : new LongSparseArray<DeviceFolder>();
    }


    /**
     * Build map of folder paths to Device Folder objects.
     *
     * @param db database to request data on
     * @return map of folders keyed by lower-case local path
     */
    public static HashMap<String, DeviceFolder> getFoldersByPathMap(SQLiteDatabase db) {
        final DeviceFolder[] folders = getAllFolders(db);
        HashMap<String, DeviceFolder> pathFolderMap = null;
        if (folders != null) {
            pathFolderMap = new HashMap<>(folders.length);
            for (int i = 0; i < folders.length; i++) {
                DeviceFolder df = folders[i];
                String path = df.localPath;
                if (path != null) {
                    // Keys are lower-cased, so paths that differ only in case collapse to one
                    // entry. The oldest record wins because rows are newest first.
                    pathFolderMap.put(path.toLowerCase(), df);
                }
            }
        }
        return (pathFolderMap != null) ? pathFolderMap : new HashMap<String, DeviceFolder>();
    }

    /**
     * @param db database object
     * @return array of Device Folder objects directly from database
     */
    public static DeviceFolder[] getAllFolders(SQLiteDatabase db) {
        return queryFolders(db, new QueryBuilder2());
    }

    public static DeviceFolder[] getFlaggedFolders(SQLiteDatabase db) {
        return readFolders(db, "device_folders", new QueryBuilder2().whereBitAnd("device_folder_state", 64));
    }


    /**
     * Recount and update records in the database for the given folders.
     * @param folders list of folders to update
     * @param db database object
     * @param syncContext affected database URIs are stored in this object.
     */
     public static void updateFolderCounts(final LongSparseArray<DeviceFolder> folders,
                                    SQLiteDatabase db, SyncContext syncContext) {
        int size = folders.size();
        DeviceFolder[] array = new DeviceFolder[size];
        for (int i = 0; i < size; i++) {
            array[i] = folders.valueAt(i);
        }

        recountFolders(array, db, syncContext);
    }

    /**
     * Update database records for list of folders.
     *
     * @param folders list of folders to update.
     * @param db managed writable database object
     * @param syncContext to remember all affected database URIs
     */
    public static void updateFolderCountsList(final Collection<DeviceFolder> folders,
                                              SQLiteDatabase db, SyncContext syncContext) {
        recountFolders(folders.toArray(new DeviceFolder[folders.size()]), db, syncContext);
    }

    /**
     * Query data for folders, recount all items and update in the database.
     *
     * @param folderArray folders to update the records for. Resulting counts are stored in the records so it is useful
     *        to have these records updated after this function finishes.
     * @param db writable database object
     * @param syncContext sync context to keep track which records were updated
     */
    public static void recountFolders(DeviceFolder[] folderArray, SQLiteDatabase db, SyncContext syncContext) {
        // An empty array returns before any query runs.
        if (folderArray.length == 0) {
            return;
        }

        long [] folderIds = new long [folderArray.length];
        for (int i = 0; i < folderArray.length; i++) {
            folderIds[i] = folderArray[i].id;
        }

        // Loads the items of every folder with one query, then matches them to folders in memory.
        LocalFolderItemRecord [] foldersWithItems = DeviceFolderItemDbHelper.queryFolderItemsWithMedia(
                db, new QueryBuilder2()
                        .whereIn("device_folder_item_device_folder_id", folderIds)
        );


        for (int i = 0; i < folderArray.length; i++) {
            DeviceFolder folder = folderArray[i];
            MediaCounts recount = new MediaCounts();
            for (int j = 0; foldersWithItems != null && j < foldersWithItems.length; j++) {
                LocalFolderItemRecord lr = foldersWithItems[j];
                if (folder.id == lr.deviceFolderId) {
                    // Items with bit 0x10000 are left out of all four counts.
                    final boolean deleted = (lr.flags & 0x10000) != 0;
                    if (deleted) {
                        Logger5.debug(TAG, "Skipped deleted file for the final count " + lr.flags);
                        continue;
                    }

                    // item exists on the device
                    if (lr.hasFlag(2)) {
                        if (lr.mediaType == 1) {
                            recount.localPhotos++;
                        } else {
                            recount.localVideos++;
                        }
                    }
                    // item exists in the cloud
                    if (lr.hasFlag(1)) {
                        if (lr.mediaType == 1) {
                            recount.cloudPhotos++;
                        } else {
                            recount.cloudVideos++;
                        }
                    }
                }
            }

            // syncContext must be non-null here. The new counts are copied back into the caller's
            // folder object.
            DeviceFolder result = saveFolderCounts(folder, recount, db);
            if (result != null) {
                result.copyFrom(folder);
                syncContext.addUri(DeviceFoldersContract.CONTENT_URI);
            }
        }
    }

    /**
     * Wrapper around upsertCollectionFolder to update a number of folders at once.
     *
     * @param collections collection folders to process
     * @param db database object
     * @param syncContext collects the database URIs affected by the update
     * @param isFullUpdate if true, the cloud flag of all known folders is cleared before processing.
     */
    public static void syncCollections(List<PhotoCollection> collections, SQLiteDatabase db, SyncContext syncContext, boolean isFullUpdate) {
        // Flags are changed on these in-memory objects. Later loops rely on results being copied
        // back into them.
        HashMap<String, DeviceFolder> folderMap = getFoldersByPathMap(db);
        if (isFullUpdate) {
            for (DeviceFolder folder : folderMap.values()) {
                // Only clears flags in memory. Folders matched by a collection below get flag 1
                // again through copyFrom.
                folder.setFlag(1L, false);
            }
        }

        for (PhotoCollection col : collections) {
            // Collections without a local path can't be matched by path and are skipped.
            if((col == null) || (col.localPath == null)) {
                continue;
            }
            DeviceFolder existing =  folderMap.get(col.localPath.toLowerCase());
            DeviceFolder result = DeviceFoldersDbHelper.upsertCollectionFolder(existing, col, db);
            if (result != null) {
                if (existing != null) {
                    // Keeps the map entry current so the loops below see the new state.
                    result.copyFrom(existing);
                }
                syncContext.addUri(DeviceFoldersContract.CONTENT_URI);
            }
        }

        // store the state of folders that are no longer marked as cloud folders
        DeviceFolder [] allFolders = folderMap.values().toArray(new DeviceFolder[folderMap.size()]);
        ContentValues cv = new ContentValues();
        for (int i = 0; i < allFolders.length; i++) {
            DeviceFolder current = allFolders[i];
            // Folders still on the device but no longer in the cloud need the cleared flag
            // written, because no upsert touched them.
            if (!current.hasFlag(1) && current.hasFlag(2)) {
                // in this case the info for this record is local-only.
                cv.put("device_folder_state", current.getFlags());
                if (new QueryBuilder2()
                    .whereEquals("device_folder_id", current.id)
                    .update(db, "device_folders", cv) > 0) {
                    syncContext.addUri(DeviceFoldersContract.CONTENT_URI);
                }
            }
        }

        // kill unused folders:
        deleteUnusedFolders(allFolders, db, syncContext);
    }

    /**
     * Update database records for Media Store folders. If the update is not full, no old records will be updated.
     * If the update is full, folders missing on device are marked as such and folders that exist
     * neither on device nor in cloud are deleted.
     *
     * @param cfs folders to process
     * @param db database object
     * @param syncContext collects the database URIs affected by the update
     * @param isFullUpdate if true, device folders that are not listed in the array of updated folders will
     * be marked as non-device-folders
     * @param isForUpload callback to decide whether new folder path is eligible for upload operation or not
     */
    public static void syncFolders(Collection<CollectionFolder> cfs, SQLiteDatabase db,
                                   SyncContext syncContext, Mapper<String, Boolean> isForUpload,
                                   boolean isFullUpdate) {

        // Mirrors syncCollections with the device flag (2) in place of the cloud flag (1).
        HashMap<String, DeviceFolder> folderMap = getFoldersByPathMap(db);
        // clean device-only flag
        for (DeviceFolder folder : folderMap.values()) {
            // Cleared for every folder, in memory only. Listed folders get flag 2 back through the
            // upsert, which then writes the state change. Without a full update, unlisted folders
            // are never written, so their stored flag stays set.
            folder.setFlag(2L, false);
        }

        for (CollectionFolder collection : cfs) {
            String folderPath = collection.getPath();
            final DeviceFolder existing = folderMap.get(folderPath.toLowerCase());
            // isForUpload only matters for new records, where it decides the synced flag.
            final DeviceFolder result = upsertDeviceFolder(existing, collection, db, isForUpload.apply(folderPath));
            if (result != null) {
                if (existing != null) {
                    result.copyFrom(existing);
                }
                syncContext.addUri(DeviceFoldersContract.CONTENT_URI);
                // Only a newly created folder marks the factory dirty.
                if (existing == null) {
                    // a newly appeared device folder marks the factory dirty
                    syncContext.markDirty(FactoryRegistry.deviceFolderFactory);
                }
            }
        }

        if (!isFullUpdate) {
            return;
        }

        // store the state of cloud folders that are no longer on the device, then delete unused folders
        ContentValues cv = new ContentValues();
        for (DeviceFolder current : folderMap.values()) {
            // Persists the cleared device flag for folders still known to the cloud.
            if (!current.hasFlag(2) && current.hasFlag(1)) {
                // in this case the info for this record is cloud-only.
                cv.put("device_folder_state", current.getFlags());
                if (new QueryBuilder2()
                    .whereEquals("device_folder_id", current.id)
                    .update(db, "device_folders", cv) > 0) {
                    syncContext.addUri(DeviceFoldersContract.CONTENT_URI);
                }
            }
        }

        deleteUnusedFolders(folderMap.values().toArray(new DeviceFolder[0]), db, syncContext);
    }

    /**
     * Sets or clears the synced flag of the given folders and stores the synced folder ids in the preferences.
     */
    public static void setFoldersSynced(SQLiteDatabase db, SyncContext syncContext, Context context,
                                        DeviceFolder[] folders, boolean synced) {
        SyncPreferences preferences = SyncPreferences.getInstance(context);
        HashSet<Long> syncedIds = preferences.getSyncedFolderIds();
        for (DeviceFolder folder : folders) {
            DeviceFolder updated = new DeviceFolder(folder);
            updated.setFlag(32L, synced);
            // The upsert writes only the state column, and only if it changed. It returns the
            // existing id, so unchanged folders still count as success.
            if (upsertFolder(updated, folder, db) > 0L) {
                syncContext.addUri(DeviceFoldersContract.CONTENT_URI);
            } else {
                Logger5.warn(TAG, "device folder has not been synced");
            }
            // The preference set is updated whether or not the database write succeeded.
            if (synced) {
                syncedIds.add(folder.id);
            } else {
                syncedIds.remove(folder.id);
            }
        }
        // The ids are stored before the settings task runs, so the task reads the updated
        // preferences.
        preferences.setSyncedFolderIds(syncedIds);
        new UploadPrefs().setUploadPrefsJson(preferences.getSyncSettings()).publishUpdate(context);
    }

    public static void syncCollectionMedia(LongSparseArray<DeviceFolder> folderRecordsByCollectionId, List<PhotoCollection> collections, SQLiteDatabase db, SyncContext syncContext) {
        //sync collection media
        for(PhotoCollection pc : collections) {
            if(pc == null) {
                continue;
            }
            List<MediaItem5> media = pc.mediaItems;

            // Skips collections without media or whose first item lacks extended data.
            if(media == null || media.isEmpty() || media.get(0).extended == null) {
                continue;
            }

            final DeviceFolder folder = folderRecordsByCollectionId.get(pc.collectionId);
            if(folder == null || folder.getTotalCount() == 0) {
                continue;
            }

            final LongSparseArray<LocalFolderItemRecord> folderItems = DeviceFolderItemDbHelper.mapFolderItemsById(db, folder.id);
            // Only folders with a nonzero total count and no item rows yet are filled from the
            // collection.
            if(folderItems.size() > 0) {
                continue;
            }

            DeviceFolderItemDbHelper.syncFolderItems(folderItems, pc.mediaItems, folder.id, db, syncContext);
        }
    }
}
