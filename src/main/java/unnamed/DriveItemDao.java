/*
 * Keeps the local mi_drive_items table in step with drive page items from the cloud and with local
 * or remote removals, adding the items content URI to the SyncContext whenever rows change.
 * loadItemsByDriveId builds a map of a drive's cloud-backed rows as EncodeJob objects keyed by
 * cloud id. upsertItem inserts or updates one page item against that map and sets the matched
 * job's favorite flag. deleteUnmarkedItems then drops rows whose job was never flagged.
 * deleteMatchingItems and applyItemRemoval handle removals, choosing between deleting rows and
 * rewriting their desired-state and cloud-id columns.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;

public class DriveItemDao {
    // Maps page item types to the type codes stored in the table.
    public static final HashMap<String, Integer> itemTypeIds;

    static {
        HashMap<String, Integer> typeIds = new HashMap<>();
        itemTypeIds = typeIds;
        typeIds.put("mediaItem", 1);
        typeIds.put("textCard", 2);
        typeIds.put("map", 3);
    }

    /**
     * Creates a local text card row (type 2, as itemTypeIds names a "textCard", so the drive's list
     * shows it at once) that starts active with no cloud id, so setDesiredStateOn and
     * loadItemsByDriveId skip it until a cloud id is set.
     */
    public static long insertItem(SQLiteDatabase database, long driveId, String title, String text, Long styleId, long timestamp, int column, int position, int width) {
        // The timestamp argument goes into the PAGE_ID column, the same column upsertItem fills
        // from its timestamp and loadItemsByDriveId reads back into EncodeJob.timestamp.
        return MiDriveItemsTable.getTable().newQuery(database).setValues(new EntryBuilder().putLong(MiDriveItemsTable.MI_DRIVE_ID, driveId).putString(MiDriveItemsTable.TITLE, title).putString(MiDriveItemsTable.TEXT, text).putNumber(MiDriveItemsTable.STYLE_ID, styleId).putLong(MiDriveItemsTable.PAGE_ID, timestamp).putLong(MiDriveItemsTable.POSITION, position).putLong(MiDriveItemsTable.COLUMN, column).putLong(MiDriveItemsTable.WIDTH, width).putLong(MiDriveItemsTable.DESIRED_STATE, 1L).putLong(MiDriveItemsTable.TYPE, 2L)).executeInsert();
    }

    /**
     * The caller's query is narrowed to rows that have a cloud id, so purely local rows keep their
     * desired state. Listeners are notified only when at least one row was updated.
     */
    public static void setDesiredStateOn(SQLiteDatabase database, SyncContext syncContext, QueryBuilder2 query) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("mi_drive_item_desired_state", Integer.valueOf(1));
        if (query.whereNotNull("mi_drive_item_cloud_id").update(database, "mi_drive_items", contentValues) != 0) {
            syncContext.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
        }
    }

    /**
     * Relies on upsertItem having set favorite on every job it matched or inserted in the same
     * map; jobs still unflagged are deleted by row id. Returns false, touching nothing, when every
     * job is flagged or the map is empty.
     */
    public static boolean deleteUnmarkedItems(SQLiteDatabase database, SyncContext syncContext, HashMap<?, EncodeJob> items) {
        StringBuilder sb = null;
        for (EncodeJob encodeJob : items.values()) {
            if (!encodeJob.favorite) {
                if (sb == null) {
                    // For unflagged jobs with row ids 7 and 9 the list becomes "7,9", giving
                    // mi_drive_item_id IN (7,9).
                    sb = new StringBuilder(String.valueOf(encodeJob.mediaItemId));
                } else {
                    sb.append(',');
                    sb.append(encodeJob.mediaItemId);
                }
            }
        }
        if (sb == null) {
            return false;
        }
        new QueryBuilder2().whereRaw("mi_drive_item_id IN (" + sb.toString() + ")").delete(database, "mi_drive_items");
        syncContext.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
        return true;
    }

    public static void deleteMatchingItems(SQLiteDatabase database, SyncContext syncContext, QueryBuilder2 query, HashSet<Long> excludedIds, boolean deletedLocally, boolean deletedRemotely) {
        // All ids are read and the cursor closed before any write happens. A null excludedIds
        // excludes nothing.
        Cursor cursor = query.queryTable(database, new String[]{"mi_drive_item_id"});
        ArrayList<Long> ids;
        try {
            ids = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                Long id = cursor.getLong(0);
                if (excludedIds == null || !excludedIds.contains(id)) {
                    ids.add(id);
                }
            }
        } finally {
            cursor.close();
        }
        applyItemRemoval(database, syncContext, ids, deletedLocally, deletedRemotely);
    }

    /**
     * The two flags say where the item was removed. With neither flag set, nothing is written.
     */
    public static void applyItemRemoval(SQLiteDatabase database, SyncContext syncContext, Collection<Long> ids, boolean deletedLocally, boolean deletedRemotely) {
        // An empty id list returns before touching the database or notifying listeners.
        if (ids.size() == 0) {
            return;
        }
        String selection = "mi_drive_item_id IN (" + StringUtils.join(",", ids) + ")";
        // Removed on both sides: the rows are deleted outright.
        if (deletedLocally && deletedRemotely) {
            if (database.delete("mi_drive_items", selection, null) != 0) {
                syncContext.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
                return;
            }
            return;
        }
        // Removed only in the cloud: rows still wanted locally (desired state 1) lose their cloud
        // and collection item ids and become local-only. Rows already unwanted locally (desired
        // state 0) are deleted.
        if (deletedRemotely) {
            ContentValues contentValues = new ContentValues();
            contentValues.putNull("mi_drive_item_cloud_id");
            contentValues.putNull("mi_drive_item_collection_item_id");
            int updated = database.update("mi_drive_items", contentValues, selection + " AND mi_drive_item_desired_state=1", null);
            int deleted = database.delete("mi_drive_items", selection + " AND mi_drive_item_desired_state=0", null);
            if (updated != 0 || deleted != 0) {
                syncContext.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
                return;
            }
            return;
        }
        // Removed only locally: rows with a cloud id are kept with desired state 0, so the removal
        // can still be synced. Rows never uploaded have nothing to sync and are deleted.
        if (deletedLocally) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("mi_drive_item_desired_state", Integer.valueOf(0));
            int updated = database.update("mi_drive_items", contentValues, selection + " AND mi_drive_item_cloud_id IS NOT NULL", null);
            int deleted = database.delete("mi_drive_items", selection + " AND mi_drive_item_cloud_id IS NULL", null);
            // Sync work is flagged only for rows left waiting on a remote removal, not for rows
            // that were simply deleted.
            if (updated != 0) {
                syncContext.markDirty(FactoryRegistry.TEXT_CARD_REMOVED);
                syncContext.markDirty(FactoryRegistry.MI_DRIVE_ITEMS);
            }
            if (updated != 0 || deleted != 0) {
                syncContext.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
            }
        }
    }

    /**
     * Only rows with a cloud id are loaded. Each projection index must match the getter index
     * below, and the columns land in fields of other names: cloud id in name, style id in albumId,
     * page id in timestamp, column in width, width in rotation, title in sourcePath, text in
     * outputPath, media item id in collectionId, sync text in hidden, is_new in deleted, position
     * in height and type in quality. upsertItem compares against these same fields.
     */
    public static HashMap<String, EncodeJob> loadItemsByDriveId(SQLiteDatabase database, long driveId) {
        Cursor cursor = new QueryBuilder2().whereEquals("mi_drive_item_mi_drive_id", driveId).whereNotNull("mi_drive_item_cloud_id").useCustomQuery().queryDatabase(database, "mi_drive_items", new String[]{"mi_drive_item_id", "mi_drive_item_cloud_id", "mi_drive_item_collection_item_id", MiDriveItemsTable.STYLE_ID.projectionName(), MiDriveItemsTable.PAGE_ID.projectionName(), MiDriveItemsTable.COLUMN.projectionName(), "mi_drive_item_width", "mi_drive_item_title", "mi_drive_item_text", "mi_drive_item_media_item_id", "mi_drive_item_sync_comments_access_info", "mi_drive_item_sync_text", "mi_drive_item_is_new", MiDriveItemsTable.POSITION.projectionName(), "mi_drive_item_type"});
        try {
            HashMap<String, EncodeJob> items = new HashMap<>(cursor.getCount());
            while (cursor.moveToNext()) {
                EncodeJob encodeJob = new EncodeJob();
                encodeJob.mediaItemId = cursor.getLong(0);
                encodeJob.name = cursor.getString(1);
                // Nullable columns stay null rather than becoming 0, so upsertItem's null-aware
                // comparisons can tell an absent id from id 0.
                encodeJob.parentId = cursor.isNull(2) ? null : Long.valueOf(cursor.getLong(2));
                encodeJob.albumId = cursor.isNull(3) ? null : Long.valueOf(cursor.getLong(3));
                encodeJob.timestamp = cursor.getLong(4);
                encodeJob.width = cursor.getInt(5);
                encodeJob.rotation = cursor.getInt(6);
                encodeJob.sourcePath = cursor.getString(7);
                encodeJob.outputPath = cursor.getString(8);
                encodeJob.collectionId = cursor.isNull(9) ? null : Long.valueOf(cursor.getLong(9));
                encodeJob.cropForWallpaper = cursor.getInt(10) != 0;
                encodeJob.hidden = cursor.getInt(11) != 0;
                encodeJob.deleted = cursor.getInt(12) != 0;
                encodeJob.height = cursor.getInt(13);
                encodeJob.quality = cursor.getInt(14);
                // Keyed by cloud id; if two rows share one, the later row replaces the earlier in
                // the map.
                items.put(encodeJob.name, encodeJob);
            }
            cursor.close();
            return items;
        } catch (Throwable th) {
            cursor.close();
            throw th;
        }
    }

    /**
     * contentValues is a caller-owned buffer that is cleared and refilled on each call. The return
     * value is true when a row was inserted or updated.
     */
    public static boolean upsertItem(SQLiteDatabase database, SyncContext syncContext, ContentValues contentValues, long driveId, HashMap<String, EncodeJob> existingItems, HashMap<Long, Long> mediaItemIds, PageData.PageItem pageItem, long timestamp) {
        boolean changed;
        String itemId = pageItem.itemId;
        Long collectionItemId = pageItem.collectionItemId;
        int column = pageItem.column;
        int position = pageItem.position;
        int width = pageItem.width;
        String title = pageItem.title;
        String text = pageItem.text;
        MediaItem5 mediaItem = pageItem.mediaItem;
        // mediaItemIds maps a page media item's fileId to a local media item id. With no media
        // item the lookup uses a null key, so mediaItemId is normally null.
        Long mediaItemId = mediaItemIds.get(mediaItem != null ? Long.valueOf(mediaItem.fileId) : null);
        MediaItem5 pageMediaItem = pageItem.mediaItem;
        MediaItem5.MediaItemExtended extended;
        // True only when the page item has a media item whose extended data marks it new.
        boolean isNew = pageMediaItem != null && (extended = pageMediaItem.extended) != null && extended.isNew;
        // Page item types missing from itemTypeIds are stored as type 0.
        Integer type = itemTypeIds.get(pageItem.itemType);
        if (type == null) {
            type = 0;
        }
        Long styleId = pageItem.styleId;
        EncodeJob encodeJob = existingItems.get(itemId);
        EncodeJob newJob = null;
        contentValues.clear();
        // A new item gets the drive id, desired state 1 and its cloud id, plus a job mirroring the
        // page values. Every later column check then passes because encodeJob is null.
        if (encodeJob == null) {
            contentValues.put("mi_drive_item_mi_drive_id", Long.valueOf(driveId));
            contentValues.put("mi_drive_item_desired_state", Integer.valueOf(1));
            contentValues.put("mi_drive_item_cloud_id", itemId);
            newJob = new EncodeJob();
            newJob.name = itemId;
            newJob.parentId = collectionItemId;
            newJob.width = column;
            newJob.height = position;
            newJob.rotation = width;
            newJob.sourcePath = title;
            newJob.outputPath = text;
            newJob.collectionId = mediaItemId;
            newJob.favorite = true;
        }
        // For an existing row each column is written only when the page value differs from the
        // cached job. For example, a job with width 2 and a page column of 3 adds just the column
        // value, so one column is updated.
        if (encodeJob == null || !PrimitiveArrays.equalsNullable(encodeJob.parentId, collectionItemId)) {
            contentValues.put("mi_drive_item_collection_item_id", collectionItemId);
        }
        if (encodeJob == null || encodeJob.quality != type.intValue()) {
            contentValues.put("mi_drive_item_type", type);
        }
        if (encodeJob == null || encodeJob.timestamp != timestamp) {
            contentValues.put(MiDriveItemsTable.PAGE_ID.columnName(), Long.valueOf(timestamp));
        }
        if (encodeJob == null || encodeJob.width != column) {
            contentValues.put(MiDriveItemsTable.COLUMN.columnName(), Integer.valueOf(column));
        }
        if (encodeJob == null || encodeJob.height != position) {
            contentValues.put(MiDriveItemsTable.POSITION.columnName(), Integer.valueOf(position));
        }
        if (encodeJob == null || encodeJob.rotation != width) {
            contentValues.put("mi_drive_item_width", Integer.valueOf(width));
        }
        // A set hidden flag (from mi_drive_item_sync_text) keeps the stored title, text and style
        // from being overwritten by page values.
        if (encodeJob == null || (!encodeJob.hidden && !StringUtils.equal(encodeJob.sourcePath, title))) {
            contentValues.put("mi_drive_item_title", title);
        }
        if (encodeJob == null || (!encodeJob.hidden && !StringUtils.equal(encodeJob.outputPath, text))) {
            contentValues.put("mi_drive_item_text", text);
        }
        if (encodeJob == null || !PrimitiveArrays.equalsNullable(encodeJob.collectionId, mediaItemId)) {
            contentValues.put("mi_drive_item_media_item_id", mediaItemId);
        }
        // For existing rows is_new is only ever cleared: it is written when the stored flag is set
        // and the page no longer reports the item as new.
        if (encodeJob == null || (encodeJob.deleted && !isNew)) {
            contentValues.put("mi_drive_item_is_new", Boolean.valueOf(isNew));
        }
        if (encodeJob == null || (!encodeJob.hidden && !ObjectUtils.equalsNullSafe(encodeJob.albumId, styleId))) {
            contentValues.put(MiDriveItemsTable.STYLE_ID.columnName(), styleId);
        }
        if (encodeJob == null) {
            // The new job is added to the map under its cloud id, so a repeat of the same item in
            // this pass updates rather than inserts, and deleteUnmarkedItems keeps it.
            newJob.mediaItemId = database.insertOrThrow("mi_drive_items", null, contentValues);
            existingItems.put(itemId, newJob);
            syncContext.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
            return true;
        }
        // Marks the row as seen in this pass even when nothing changed, so deleteUnmarkedItems
        // leaves it.
        encodeJob.favorite = true;
        if (contentValues.size() == 0) {
            changed = false;
        } else {
            changed = true;
        }
        if (changed) {
            database.update("mi_drive_items", contentValues, "mi_drive_item_id=?", new String[]{String.valueOf(encodeJob.mediaItemId)});
            syncContext.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
        }
        return changed;
    }
}
