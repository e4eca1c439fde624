/*
 * Maintains the device_folder_items table, whose rows tie a media item to a device folder and
 * carry a cloud id, an added date and a bit-flag state. syncFolderItems, upsertItems and
 * upsertCollectionItems take cached rows from the query and map methods, keyed by folder id and
 * media item id. They build a new record for each input and write it through upsertFolderItem,
 * with the cached record as the old state, then call copyTimestampTo from the written record onto
 * the cached one. Flags 1 and 32 of a row, plus bit 4 of the joined media state, decide which rows
 * deleteUnusedItemsWhere removes. Changes are reported to the shared SyncContext as content URIs
 * and dirty markers, and updateFolderItemStates recounts the affected folders.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.LongSparseArray;
import android.util.Pair;

import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeviceFolderItemDbHelper {
    /**
     * Sets or clears flag 32 on every record, depending on z. The change is made on a copy, so the
     * untouched original can act as the old record and upsertFolderItem writes just the columns
     * that differ. A result of -1 is logged, and the URI is not reported for that record.
     */
    public static void setItemsSynced(SQLiteDatabase database, SyncContext syncContext, LocalFolderItemRecord[] copyableStateArr, boolean z) {
        for (LocalFolderItemRecord copyableState : copyableStateArr) {
            LocalFolderItemRecord copyableState2 = new LocalFolderItemRecord(copyableState);
            copyableState2.setFlag(32L, z);
            if (upsertFolderItem(copyableState2, copyableState, database) != -1) {
                syncContext.addUri(ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
            } else {
                Logger5.warn("DeviceFolderItemDbHelper", "device folder has not been synced");
            }
        }
    }

    /**
     * Clears bit 1 in the table for every record whose in-memory flag 1 is unset; records still
     * holding flag 1 are left as they are. No update is run when no record qualifies.
     */
    public static void markItemsUploaded(SQLiteDatabase database, LocalFolderItemRecord[] records) {
        ArrayList<Long> arrayList = new ArrayList<>();
        for (LocalFolderItemRecord record : records) {
            if (!record.hasFlag(1)) {
                arrayList.add(Long.valueOf(record.id));
            }
        }
        if (arrayList.size() != 0) {
            DeviceFolderItemTable.sql().update(database).set(new EntryBuilder().put(QueryOrder.STATE, QueryOrder.STATE.clearBits(1))).where(QueryOrder.ID.in(arrayList)).execute();
        }
    }

    /**
     * Removes unused rows across all folders, with no extra condition.
     */
    public static int deleteUnusedItems(SQLiteDatabase database, SyncContext syncContext) {
        return deleteUnusedItemsWhere(database, syncContext, null);
    }

    /**
     * Picks rows whose own state has neither bit 1 nor bit 32 (33 = 1 + 32) and whose joined
     * FileIdColumn state lacks bit 4; a non-null expression is ANDed in front to narrow the set.
     * The rows are deleted through an id subquery over the join, because the bit-4 test reads a
     * joined column. The deleted count is returned, and the URI and dirty marker are reported only
     * when it is above zero.
     */
    public static int deleteUnusedItemsWhere(SQLiteDatabase database, SyncContext syncContext, SqlExpression expression) {
        SqlExpression or = QueryOrder.STATE.hasMaskedFlags(0, 33).and(FileIdColumn.STATE.hasMaskedFlags(0, 4));
        if (expression != null) {
            or = expression.and(or);
        }
        int e;
        if ((e = DeviceFolderItemTable.sql().newDeleter(database).where(QueryOrder.ID.in(DeviceFolderItemTable.select(database).join(DeviceFolderItemTable.mediaJoinSource()).columns(QueryOrder.ID).where(or))).execute()) != 0) {
            syncContext.addUri(ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
            syncContext.markDirty(DirtyMarker.DEVICE_FOLDER_ITEMS);
            Logger5.info("DeviceFolderItemDbHelper", "deleted garbage folder items count=%s", e);
        }
        return e;
    }

    /**
     * Maps a row to its first column as a Long; updateFolderItemStates uses it as the mapper when
     * it collects folder ids.
     */
    public static Long readFirstLong(Cursor cursor) throws Exception {
        return cursor.getLong(0);
    }

    /**
     * Brings one folder's rows in step with a list of server items. folderItemsById must hold that
     * folder's cached rows keyed by media item id, as returned by mapFolderItemsById.
     */
    public static void syncFolderItems(LongSparseArray<LocalFolderItemRecord> folderItemsById, List<MediaItem5> items, long folderId, SQLiteDatabase database, SyncContext syncContext) {
        int i;
        // Flag 1 is first cleared in memory on every cached row; markItemsUploaded below then
        // clears bit 1 in the table for any row whose flag is still clear after the loop.
        for (i = 0; i < folderItemsById.size(); i++) {
            folderItemsById.valueAt(i).setFlag(1L, false);
        }
        for (MediaItem5 item : items) {
            // insertCollectionItem reads the collection item id and added date from the extended
            // data, so items without it are skipped.
            if (item == null || item.extended == null) {
                continue;
            }
            // A negative media item id is treated as failure, and the item is skipped.
            long mediaItemId = MediaItemMergeHelper.upsertMediaItem(database, syncContext, item, 1);
            if (mediaItemId >= 0) {
                LocalFolderItemRecord copyableState = folderItemsById.get(mediaItemId);
                LocalFolderItemRecord ret = insertCollectionItem(folderId, mediaItemId, copyableState, item.extended, database);
                if (ret != null) {
                    if (copyableState != null) {
                        // The cached record is updated from the written one, so markItemsUploaded
                        // reads state that includes this write.
                        ret.copyTimestampTo(copyableState);
                    }
                    syncContext.addUri(ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
                }
            }
        }
        // This runs before the delete, so rows that lost bit 1 here can already count as unused.
        markItemsUploaded(database, Utilities.valuesToArray(folderItemsById, new LocalFolderItemRecord[folderItemsById.size()]));
        // Deletion is limited to this folder's rows.
        deleteUnusedItemsWhere(database, syncContext, QueryOrder.FOLDER_ID.equal(folderId));
    }

    /**
     * Links scanned files to their folders. getMediaIdFromHash must contain every processed file's
     * hash, because its value is unboxed to a long. arrayFolderLong is the folder-then-media map
     * built by mapFolderItemsByFolderAndId.
     */
    public static void upsertItems(Map<String, DeviceFolder> folderMap, LongSparseArray<LongSparseArray<LocalFolderItemRecord>> arrayFolderLong, Collection<FileSnapshot> files, Map<String, String> getFolderIdFromFileFn, Map<Long, Long> getMediaIdFromHash, SQLiteDatabase database, SyncContext syncContext, boolean sync) {
        Logger5.warn("DeviceFolderItemDbHelper", "total: %d", files.size());
        for (FileSnapshot file : files) {
            // The file path maps to a folder key, and that key maps to the folder; when the folder
            // is not found, the file is skipped.
            FlaggedRecord cloudKeyedRecord = folderMap.get(getFolderIdFromFileFn.get(file.getPath()));
            if (cloudKeyedRecord == null) {
                continue;
            }
            long folderId = cloudKeyedRecord.id;
            long mediaId = getMediaIdFromHash.get(file.getHash());
            LongSparseArray<LocalFolderItemRecord> folderItems = arrayFolderLong.get(folderId);
            LocalFolderItemRecord existing = folderItems != null ? folderItems.get(mediaId) : null;
            // An existing item record supplies the flag; otherwise the folder does.
            if (existing != null) {
                cloudKeyedRecord = existing;
            }
            // insertDeviceItem sets bit 2, copies bit 32 from the chosen source, and uses the
            // file's last-modified value as added_on.
            LocalFolderItemRecord ret = insertDeviceItem(folderId, existing, mediaId, file, cloudKeyedRecord.hasFlag(32), database);
            if (ret != null) {
                if (existing != null) {
                    ret.copyTimestampTo(existing);
                }
                syncContext.addUri(ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
                // The dirty marker is set only for rows that carry bit 32.
                if (ret.hasFlag(32)) {
                    syncContext.markDirty(DirtyMarker.DEVICE_FOLDER_ITEMS);
                }
            }
        }
        // Without sync, stale rows remain; with it, unused rows in every folder are deleted, not
        // only in the folders touched here.
        if (!sync) {
            return;
        }
        deleteUnusedItemsWhere(database, syncContext, null);
    }

    /**
     * Follows the same flow as upsertItems, but for media records: the path maps to a folder, the
     * record id maps to a media item id through cloudIds (which must contain it), and insertDdItem
     * writes the row.
     */
    public static void upsertCollectionItems(Map<String, DeviceFolder> itemsMap, LongSparseArray<LongSparseArray<LocalFolderItemRecord>> arrayFolderLong, Collection<MediaRecord> items, Map<String, String> fileIds, Map<Long, Long> cloudIds, SQLiteDatabase database, SyncContext syncContext, boolean sync) {
        Set<Long> ids = new HashSet<>();
        for (MediaRecord item : items) {
            FlaggedRecord consolidateFolderItems = itemsMap.get(fileIds.get(item.getPath()));
            if (consolidateFolderItems == null) {
                continue;
            }
            long folderId = consolidateFolderItems.id;
            long itemId = cloudIds.get(item.getId());
            LongSparseArray<LocalFolderItemRecord> byMediaId = arrayFolderLong.get(folderId);
            LocalFolderItemRecord ddItem = byMediaId != null ? byMediaId.get(itemId) : null;
            // An existing item record supplies the flag; otherwise the folder does.
            if (ddItem != null) {
                consolidateFolderItems = ddItem;
            }
            LocalFolderItemRecord cloudDbItem = insertDdItem(folderId, ddItem, itemId, item, consolidateFolderItems.hasFlag(32), database);
            if (cloudDbItem != null) {
                // ids gathers every row written in this pass, whether it was inserted or updated,
                // because upsertFolderItem returns the existing id on update.
                ids.add(cloudDbItem.id);
                if (ddItem != null) {
                    cloudDbItem.copyTimestampTo(ddItem);
                }
                syncContext.addUri(ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
                if (cloudDbItem.hasFlag(32)) {
                    syncContext.markDirty(DirtyMarker.DEVICE_FOLDER_ITEMS);
                }
            }
        }
        if (!sync) {
            return;
        }
        // In sync mode, bit 2 is cleared on every row, in any folder, that was not written in this
        // pass, before the unused-row delete runs.
        DeviceFolderItemTable.sql().update(database).set(new EntryBuilder().put(QueryOrder.STATE, QueryOrder.STATE.clearBits(2))).where(QueryOrder.ID.notIn(ids)).execute();
        deleteUnusedItemsWhere(database, syncContext, null);
    }

    /**
     * Runs the given query over device_folder_items, sorted by added_on, and builds one record per
     * row; the column indices below follow the projection order. It returns null when the query or
     * the reading fails, and the cursor is closed in every case.
     */
    public static LocalFolderItemRecord[] queryFolderItems(SQLiteDatabase database, QueryBuilder2 queryBuilder) {
        Cursor cursor = null;
        try {
            cursor = queryBuilder.orderBy("device_folder_item_added_on")
                    .queryDatabase(database, "device_folder_items", new String[]{"device_folder_item_id", "device_folder_item_cloud_id", "device_folder_item_media_item_id", "device_folder_item_device_folder_id", "device_folder_item_added_on", "device_folder_item_state"});
            // The array is sized from the row count up front, and the loop fills one slot per row.
            LocalFolderItemRecord[] copyableStateArr = new LocalFolderItemRecord[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                LocalFolderItemRecord copyableState = new LocalFolderItemRecord();
                copyableState.id = cursor.getLong(0);
                // NULL id columns become Long.MIN_VALUE; for the cloud id, upsertFolderItem writes
                // that value back as NULL.
                copyableState.cloudId = cursor.isNull(1) ? Long.MIN_VALUE : cursor.getLong(1);
                copyableState.mediaItemId = cursor.isNull(2) ? Long.MIN_VALUE : cursor.getLong(2);
                copyableState.deviceFolderId = cursor.isNull(3) ? Long.MIN_VALUE : cursor.getLong(3);
                copyableState.addedOn = cursor.getLong(4);
                copyableState.setFlags(cursor.getInt(5));
                copyableStateArr[i] = copyableState;
                i++;
            }
            return copyableStateArr;
        } catch (Exception e) {
            Logger5.error("DeviceFolderItemDbHelper", "Failed to load device folder items from database.", e);
            return null;
        } finally {
            Utilities.closeQuietly(cursor);
        }
    }

    /**
     * Returns one folder's rows, also ordered by cloud id ascending.
     */
    public static LocalFolderItemRecord[] queryFolderItemsByFolder(SQLiteDatabase database, long folderId) {
        return queryFolderItems(database, new QueryBuilder2().whereEquals("device_folder_item_device_folder_id", folderId).orderAsc("device_folder_item_cloud_id"));
    }

    /**
     * Same as queryFolderItemsByFolder, but for rows in any of the given folders.
     */
    public static LocalFolderItemRecord[] queryFolderItemsByFolderIds(SQLiteDatabase database, long[] folderIds) {
        return queryFolderItems(database, new QueryBuilder2().whereIn("device_folder_item_device_folder_id", folderIds).orderAsc("device_folder_item_cloud_id"));
    }

    /**
     * Builds a map from folder id to media item id to record for all rows. Rows without a media
     * item id are left out, and a later row for the same pair replaces an earlier one. A failed
     * query gives an empty map, never null.
     */
    public static LongSparseArray<LongSparseArray<LocalFolderItemRecord>> mapFolderItemsByFolderAndId(SQLiteDatabase database) {
        LocalFolderItemRecord[] queryFolderItems = queryFolderItems(database, new QueryBuilder2());
        LongSparseArray longSparseArray = null;
        if (queryFolderItems != null) {
            longSparseArray = new LongSparseArray(queryFolderItems.length);
            for (int i = 0; i < queryFolderItems.length; i++) {
                LocalFolderItemRecord copyableState = queryFolderItems[i];
                if (copyableState.mediaItemId != Long.MIN_VALUE) {
                    LongSparseArray longSparseArray2 = (LongSparseArray) longSparseArray.get(copyableState.deviceFolderId);
                    if (longSparseArray2 == null) {
                        longSparseArray2 = new LongSparseArray();
                        longSparseArray.put(copyableState.deviceFolderId, longSparseArray2);
                    }
                    longSparseArray2.put(copyableState.mediaItemId, copyableState);
                }
            }
        }
        return longSparseArray == null ? new LongSparseArray() : longSparseArray;
    }

    public static LocalFolderItemRecord[] queryFolderItemsByMediaIds(SQLiteDatabase database, long[] mediaIds) {
        return queryFolderItems(database, new QueryBuilder2()
                .whereIn("device_folder_item_media_item_id",mediaIds));
    }

    /**
     * Keys are Pair(folder id, media item id), with the folder first. A failed query yields an
     * empty map.
     */
    public static HashMap<Pair<Long, Long>, LocalFolderItemRecord> mapFolderItemsByMediaAndFolder(SQLiteDatabase database, Collection<Long> mediaIds) {
        LocalFolderItemRecord[] queryFolderItemsByMediaIds = queryFolderItemsByMediaIds(database, Utilities.toLongArray(mediaIds));
        HashMap hashMap = null;
        if (queryFolderItemsByMediaIds != null) {
            hashMap = new HashMap(queryFolderItemsByMediaIds.length);
            for (LocalFolderItemRecord copyableState : queryFolderItemsByMediaIds) {
                hashMap.put(Pair.create(copyableState.deviceFolderId, copyableState.mediaItemId), copyableState);
            }
        }
        return hashMap == null ? new HashMap() : hashMap;
    }

    /**
     * Holds one folder's rows keyed by media item id, not by row id; rows without a media item id
     * are skipped, and a failed query gives an empty map.
     */
    public static LongSparseArray<LocalFolderItemRecord> mapFolderItemsById(SQLiteDatabase database, long folderId) {
        LocalFolderItemRecord[] queryFolderItemsByFolder = queryFolderItemsByFolder(database, folderId);
        LongSparseArray longSparseArray = null;
        if (queryFolderItemsByFolder != null) {
            longSparseArray = new LongSparseArray(queryFolderItemsByFolder.length);
            for (int i = 0; i < queryFolderItemsByFolder.length; i++) {
                LocalFolderItemRecord copyableState = queryFolderItemsByFolder[i];
                long mediaItemId = copyableState.mediaItemId;
                if (mediaItemId != Long.MIN_VALUE) {
                    longSparseArray.put(mediaItemId, copyableState);
                }
            }
        }
        return longSparseArray == null ? new LongSparseArray() : longSparseArray;
    }

    /**
     * Works like queryFolderItems, but left-joins media_items to read each row's media type and
     * media state; the media item id and added_on are not read here.
     */
    public static LocalFolderItemRecord[] queryFolderItemsWithMedia(SQLiteDatabase database, QueryBuilder2 queryBuilder) {
        Cursor cursor = null;
        try {
            cursor = queryBuilder.orderBy("device_folder_item_added_on")
                    .queryDatabase(database, "device_folder_items LEFT OUTER JOIN media_items ON media_item_id=device_folder_item_media_item_id", new String[]{"device_folder_item_id", "device_folder_item_cloud_id", "device_folder_item_device_folder_id", "device_folder_item_state", "media_item_media_type", "state"});
            LocalFolderItemRecord[] copyableStateArr = new LocalFolderItemRecord[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                LocalFolderItemRecord copyableState = new LocalFolderItemRecord();
                copyableState.id = cursor.getLong(0);
                copyableState.cloudId = cursor.isNull(1) ? Long.MIN_VALUE : cursor.getLong(1);
                copyableState.deviceFolderId = cursor.isNull(2) ? Long.MIN_VALUE : cursor.getLong(2);
                copyableState.setFlags(cursor.getInt(3));
                // The plain state column goes into mediaState, the same column name that
                // queryMediaItems reads from media_items.
                copyableState.mediaType = cursor.getInt(4);
                copyableStateArr[i] = copyableState;
                copyableState.mediaState = cursor.getInt(5);
                i++;
            }
            return copyableStateArr;
        } catch (Exception e) {
            Logger5.error("DeviceFolderItemDbHelper", "Failed to load device folder items from database.", e);
            return null;
        } finally {
            Utilities.closeQuietly(cursor);
        }
    }

    /**
     * Reads id, cloud id, state flags and media type from media_items for the given filter, with
     * no sort added; it returns null on failure.
     */
    public static LocalMediaRecord[] queryMediaItems(SQLiteDatabase database, QueryBuilder2 queryBuilder) {
        Cursor cursor = null;
        try {
            cursor = queryBuilder.queryDatabase(database, "media_items", new String[]{"media_item_id", "media_item_cloud_id", "state", "media_item_media_type"});
            LocalMediaRecord[] localMediaRecordArr = new LocalMediaRecord[cursor.getCount()];
            int i = 0;
            while (cursor.moveToNext()) {
                LocalMediaRecord mediaRecord = new LocalMediaRecord();
                mediaRecord.id = cursor.getLong(0);
                mediaRecord.cloudId = cursor.isNull(1) ? Long.MIN_VALUE : cursor.getLong(1);
                mediaRecord.setFlags(cursor.getInt(2));
                mediaRecord.mediaType = cursor.getInt(3);
                localMediaRecordArr[i] = mediaRecord;
                i++;
            }
            return localMediaRecordArr;
        } catch (Exception e) {
            Logger5.error("DeviceFolderItemDbHelper", "Failed to receive local folder from database.", e);
            return null;
        } finally {
            Utilities.closeQuietly(cursor);
        }
    }

    /**
     * Updates state bits of rows by media item id. Rows in arrayList3 first get bit 2 cleared when
     * z is set and bit 1 cleared when z2 is set; then rows in arrayList get bit 2 set and rows in
     * arrayList2 get bit 1 set. Because clearing runs first, an id in both arrayList3 and
     * arrayList ends with bit 2 set: with z true, state 3 becomes 1 and then 3 again.
     */
    public static void updateFolderItemStates(SQLiteDatabase database, SyncContext syncContext, ArrayList<Long> arrayList, ArrayList<Long> arrayList2, ArrayList<Long> arrayList3, boolean z, boolean z2) {
        Column state = QueryOrder.STATE;
        SqlExpression newState;
        List groupBy;
        newState = state;
        if (z) {
            newState = newState.clearBits(2);
        }
        if (z2) {
            newState = newState.clearBits(1);
        }
        DeviceFolderItemTable.sql().update(database).set(new EntryBuilder().put(state, newState)).where(QueryOrder.MEDIA_ITEM_ID.in(arrayList3)).execute();
        // An empty list skips its update.
        if (!arrayList.isEmpty()) {
            DeviceFolderItemTable.sql().update(database).set(new EntryBuilder().put(state, state.bitOr(2))).where(QueryOrder.MEDIA_ITEM_ID.in(arrayList)).execute();
        }
        if (!arrayList2.isEmpty()) {
            DeviceFolderItemTable.sql().update(database).set(new EntryBuilder().put(state, state.bitOr(1))).where(QueryOrder.MEDIA_ITEM_ID.in(arrayList2)).execute();
        }
        // Folders holding any of the changed items are recounted.
        if (!(groupBy = (List) DeviceFolderItemTable.sql().select(database).where(QueryOrder.MEDIA_ITEM_ID.in(arrayList3).or(QueryOrder.MEDIA_ITEM_ID.in(arrayList)).or(QueryOrder.MEDIA_ITEM_ID.in(arrayList2))).groupBy(QueryOrder.FOLDER_ID)
                .observeCursor(QueryOrder.FOLDER_ID)
                .map(cursor -> readFirstLong(cursor)).toList().blockingGet()).isEmpty()) {
            // The grouped query yields one folder id per group, and these are unboxed into an
            // array for the folder lookup.
            long[] folderIds = new long[groupBy.size()];
            for (int i2 = 0; i2 < folderIds.length; i2++) {
                folderIds[i2] = (Long) groupBy.get(i2);
            }
            DeviceFoldersDbHelper.recountFolders(DeviceFoldersDbHelper.getFoldersByIds(database, folderIds), database, syncContext);
        }
        // Both URIs are reported even when no folder was recounted.
        syncContext.addUri(ProviderContract.DeviceFoldersContract.CONTENT_URI);
        syncContext.addUri(ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
    }

    /**
     * copyableState is the new record and copyableState2 the old one, or null. With null, the row
     * is inserted and the new row id is returned. Otherwise both must share the id and media item
     * id, the row with the old id is updated, and that id is returned. Only a failed insert gives
     * -1; an update that fails or matches no row still returns the old id.
     */
    public static long upsertFolderItem(LocalFolderItemRecord copyableState, LocalFolderItemRecord copyableState2, SQLiteDatabase database) throws IllegalArgumentException {
        if (copyableState2 != null) {
            if (copyableState2.id != copyableState.id || copyableState2.mediaItemId != copyableState.mediaItemId) {
                throw new IllegalArgumentException("old and new records have different ids");
            }
        }
        long result = -1;
        // When an old record is given, only the changed columns are written.
        ContentValues contentValues = new ContentValues();
        if (copyableState2 == null) {
            contentValues.put("device_folder_item_media_item_id", copyableState.mediaItemId);
            contentValues.put("device_folder_item_device_folder_id", copyableState.deviceFolderId);
        }
        // A cloud id of Long.MIN_VALUE is stored as NULL, and when the old record held that value
        // the column is rewritten even if it did not change.
        if (copyableState2 == null || copyableState2.cloudId != copyableState.cloudId || copyableState2.cloudId == Long.MIN_VALUE) {
            contentValues.put("device_folder_item_cloud_id", copyableState.cloudId != Long.MIN_VALUE ? copyableState.cloudId : null);
        }
        if (copyableState2 == null || copyableState2.getFlags() != copyableState.getFlags()) {
            contentValues.put("device_folder_item_state", (Integer) copyableState.getFlags());
        }
        if (copyableState2 == null || copyableState2.addedOn != copyableState.addedOn) {
            // An added_on equal to Integer.MIN_VALUE (-2147483648) is stored as NULL.
            contentValues.put("device_folder_item_added_on", copyableState.addedOn != -2147483648 ? copyableState.addedOn : null);
        }
        try {
            if (copyableState2 == null) {
                // insertOrThrow throws on failure, so the catch returns result, which is still -1.
                return database.insertOrThrow("device_folder_items", null, contentValues);
            }
            result = copyableState2.id;
            // No write is made when nothing changed, and the old id is still returned.
            if (contentValues.size() > 0) {
                if (database.update("device_folder_items", contentValues, "device_folder_item_id=?", new String[]{String.valueOf(copyableState2.id)}) <= 0) {
                    Logger5.warn("DeviceFolderItemDbHelper", "no database records updated");
                }
            }
            return result;
        } catch (Exception e) {
            Logger5.error("DeviceFolderItemDbHelper", "Error upserting Device Folder item: ", e);
            return result;
        }
    }

    /**
     * Builds the row for a server collection item: the cloud id and added date come from the
     * extended data, flag 1 is set, and other values start as a copy from the existing record via
     * copyTimestampTo. With an existing record, that copy must give the new record the existing
     * id, or upsertFolderItem throws. It returns null when the write gives -1.
     */
    public static LocalFolderItemRecord insertCollectionItem(long folderId, long mediaItemId, LocalFolderItemRecord copyableState, MediaItem5.MediaItemExtended mediaItemExtend, SQLiteDatabase database) throws IllegalArgumentException {
        LocalFolderItemRecord copyableState2 = new LocalFolderItemRecord();
        if (copyableState != null) {
            copyableState.copyTimestampTo(copyableState2);
        }
        copyableState2.cloudId = mediaItemExtend.collectionItemId;
        copyableState2.addedOn = mediaItemExtend.addedOn;
        copyableState2.deviceFolderId = folderId;
        copyableState2.mediaItemId = mediaItemId;
        copyableState2.setFlag(1L, true);
        copyableState2.id = upsertFolderItem(copyableState2, copyableState, database);
        return copyableState2.id == -1 ? null : copyableState2;
    }

    /**
     * Works like insertCollectionItem, but for a scanned file: added_on is the file's
     * last-modified value, bit 32 follows state, bit 2 is set, and the cloud id stays whatever the
     * copy left.
     */
    public static LocalFolderItemRecord insertDeviceItem(long folderId, LocalFolderItemRecord copyableState, long iD, FileSnapshot info, boolean state, SQLiteDatabase database) throws IllegalArgumentException {
        LocalFolderItemRecord copyableState2;
        copyableState2 = new LocalFolderItemRecord();
        if (copyableState != null) {
            copyableState.copyTimestampTo(copyableState2);
        }
        copyableState2.mediaItemId = iD;
        copyableState2.deviceFolderId = folderId;
        copyableState2.addedOn = info.getLastModified();
        copyableState2.setFlag(32L, state);
        copyableState2.setFlag(2L, true);
        copyableState2.id = upsertFolderItem(copyableState2, copyableState, database);
        return copyableState2.id == -1 ? null : copyableState2;
    }

    /**
     * Works like insertDeviceItem, but for a media record: added_on is getDateModified()
     * multiplied by 1000, so 1600000 becomes 1600000000.
     */
    public static LocalFolderItemRecord insertDdItem(long folderId, LocalFolderItemRecord copyableState, long iD, MediaRecord i2, boolean state, SQLiteDatabase database) throws IllegalArgumentException {
        LocalFolderItemRecord copyableState2;
        copyableState2 = new LocalFolderItemRecord();
        if (copyableState != null) {
            copyableState.copyTimestampTo(copyableState2);
        }
        copyableState2.mediaItemId = iD;
        copyableState2.deviceFolderId = folderId;
        copyableState2.addedOn = i2.getDateModified() * 1000L;
        copyableState2.setFlag(32L, state);
        copyableState2.setFlag(2L, true);
        copyableState2.id = upsertFolderItem(copyableState2, copyableState, database);
        return copyableState2.id == -1 ? null : copyableState2;
    }
}
