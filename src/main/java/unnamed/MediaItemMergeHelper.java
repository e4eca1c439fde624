/*
 * Merges media item data between cloud sync results and the local SQLite store. It maps cloud ids
 * to local row ids, inserting placeholder or copied rows when none exist, and upserts item
 * metadata. It then reconciles each changed item's tags, device-folder memberships and collection
 * memberships against the incoming change set. Another group of methods edits the STATE bitmask:
 * updateMediaItemFlags sets and clears bits, resets dependent columns, deletes rows left with no
 * keep bits, and strips upload attributes from matching rows. Writes register content URIs or mark
 * FactoryRegistry entries dirty on the shared SyncContext, so callers can notify observers and
 * refresh after the batch.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.LongSparseArray;
import android.util.Pair;

import com.brirotix.provider.ProviderContract;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state; every method is static and works only on the database handle and
 * SyncContext it is given.
 */
public class MediaItemMergeHelper {

    private static final String LOG_TAG = "MediaItemMergeHelper";

    /**
     * Recomputes the cleared low-nibble bits from the raw add/remove arguments and acts only when
     * they are exactly 12 (bits 4 and 8) or exactly 3 (bits 1 and 2). Example: add=0, remove=12
     * gives removed=12, and add=3, remove=15 also gives 12. Any other combination, such as
     * clearing 4 alone, leaves the rows untouched.
     */
    public static void cancelPendingDeletions(SQLiteDatabase db, Collection<Long> items, int add, int remove) {
        int removed = ~add & remove & 0xf;
        if (removed == 12) {
            SqlExpression inItemsRemoveLocal = FileIdColumn.ID.in(items).and(FileIdColumn.STATE.hasMaskedFlags(1, 2));
            // The returned update count is used only for logging; rows outside the hasMaskedFlags
            // filter keep their STATE.
            int removeCount = FileIdColumn.mediaItemsTable().update(db).set(
                    new EntryBuilder().put(FileIdColumn.STATE, FileIdColumn.STATE.bitOr(2))).where(inItemsRemoveLocal).execute();
            if (removeCount != 0) {
                Logger5.log(LOG_TAG, "cancel deletion from cloud for items=%s", removeCount);
            }
        }
        if (removed == 3) {
            SqlExpression inItemsRemoveLocal = FileIdColumn.ID.in(items).and(FileIdColumn.STATE.hasMaskedFlags(4, 8));
            int removeCount = FileIdColumn.mediaItemsTable().update(db).set(
                    new EntryBuilder().put(FileIdColumn.STATE, FileIdColumn.STATE.bitOr(8))).where(inItemsRemoveLocal).execute();
            if (removeCount != 0) {
                Logger5.log(LOG_TAG, "cancel deletion from local storage for items=%s", removeCount);
            }
        }
    }

    /**
     * The bits in flags are set, and bits in force but not in flags are cleared. Example:
     * flags=0x22, force=0x4 gives add=0x22, remove=0x26, so 0x22 is set and 0x4 is cleared.
     */
    public static void addMediaItemFlags(SQLiteDatabase db, SyncContext ctx, Collection<Long> items, int flags, int force) {
        MediaItemMergeHelper.updateMediaItemFlags(db, ctx, items, flags, flags | force);
    }

    /**
     * The remove argument works as the mask of bits to touch. Bits in both add and remove are set,
     * bits only in remove are cleared, and bits only in add are ignored. Example: add=2, remove=6
     * gives add2=2 and remove2=4.
     */
    public static void updateMediaItemFlags(SQLiteDatabase db, SyncContext syncContext, Collection<Long> fileIds, int add, int remove)
    {
        // Because add2 is add & remove, a zero remove mask would neither set nor clear anything,
        // so returning early loses nothing.
        if (fileIds.size() == 0 || remove == 0) { return; }
        int add2 = add & remove, remove2 = remove & ~add;
        Logger5.log(LOG_TAG, "set media item flags: add=%s remove=%s count=%s", add2, remove2, fileIds.size());
        EntryBuilder values = new EntryBuilder();

        // removing bit 2 also removes the bits 0x2020
        if ((remove2 & 2) != 0) {
            // The widened mask reaches the clearBits call below. cancelPendingDeletions is
            // unaffected because it recomputes from the raw add and remove.
            remove2 |= 0x2020;
        }
        if ((remove2 & 1) != 0) {
            values.put(FileIdColumn.STATE, JsonValue.nullValue());
            values.putLong(FileIdColumn.MODIFIED_ON, 0L);
        }
        if ((remove2 & 4) != 0) {
            values.put(FileIdColumn.LOCAL_FILE_PATH, JsonValue.nullValue());
            values.put(FileIdColumn.LOCAL_ITEM_ID, JsonValue.nullValue());
        }
        // Setting bit 4 also marks factory59 dirty, in addition to the STATE write below.
        if ((add2 & 4) != 0) {
            values.put(FileIdColumn.STATE, FileIdColumn.STATE.bitOr(16));
            syncContext.markDirty(FactoryRegistry.factory59);
        }
        // 0xa covers bits 2 and 8, so setting either one resets MODIFIED_ON to 0.
        if ((add2 & 0xa) != 0) {
            values.putLong(FileIdColumn.MODIFIED_ON, 0L);
        }
        // SYNC_INFO is reset only when bits 2 and 0x20 are set together, as with
        // addMediaItemFlags(db, ctx, ids, 0x22, 0).
        if ((add2 & 2) != 0 && (add2 & 0x20) != 0) {
            values.putLong(FileIdColumn.SYNC_INFO, 0L);
        }
        // A single SQL expression ORs in add2 and clears remove2 on each row's current STATE, so
        // other bits are preserved row by row.
        values.put(FileIdColumn.STATE, FileIdColumn.STATE.bitOr(add2).clearBits(remove2));
        FileIdColumn.mediaItemsTable().update(db).set(values).where(FileIdColumn.ID.in(fileIds)).execute();
        // Registered after the bulk update so observers of the default media item URI are told on
        // every call that gets past the early return.
        syncContext.addUri(MediaItemQueries.defaultUri());
        // Setting bit 2 runs the upload bookkeeping in order: count sync-enabled items, queue
        // folder uploads, then assign uploaded-on times. The result of the last step tells
        // PowerPolicy whether anything changed.
        if ((add2 & 2) != 0) {
            UploadMergeHelper.countSyncEnabledItems(db, syncContext);
            UploadMergeHelper.queueFolderUploads(db, syncContext);
            // Bit 0x20 in the same call picks enable or disable. Example: add2=0x22 enables it,
            // while add2=0x02 disables it.
            boolean powerOn = (add2 & 0x20) != 0;
            boolean powerChanged = UploadMergeHelper.assignUploadedOnTimes(db, syncContext, powerOn);
            if (powerOn) {
                syncContext.getService(PowerPolicy.class).enable(powerChanged);
            } else {
                syncContext.getService(PowerPolicy.class).disable(powerChanged);
            }
        }
        if ((add2 & 2) != 0 || (remove2 & 1) != 0) {
            syncContext.markDirty(FactoryRegistry.factory01);
        }
        if ((add2 & 8) != 0 || (remove2 & 4) != 0) {
            syncContext.markDirty(FactoryRegistry.factory15);
        }
        // Clearing any of bits 1, 2, 4 or 8 marks three factories dirty at once. The check after
        // it also marks factory12 when any low-nibble bit is set or cleared.
        if ((remove2 & 0xf) != 0) {
            syncContext.markDirty(FactoryRegistry.factory16);
            syncContext.markDirty(FactoryRegistry.factory08);
            syncContext.markDirty(FactoryRegistry.factory19);
        }
        if ((add2 & 0xf) != 0 || (remove2 & 0xf) != 0) {
            syncContext.markDirty(FactoryRegistry.factory12);
        }
        // 0x405 is bits 1, 4 and 0x400, and only clearing one of these can make a row newly
        // eligible. Each such delete is restricted to the ids passed in.
        if ((remove2 & 0x405) != 0) {
            // items left without any of the bits 0x405 are garbage, unless recently deleted (0x10000)
            int removeCount = FileIdColumn.mediaItemsTable().newDeleter(db).where(
                    FileIdColumn.ID.in(fileIds).and(FileIdColumn.STATE.hasMaskedFlags(0, 1029 | 0x10000))
            ).execute();
            if (removeCount != 0) {
                Logger5.log(LOG_TAG, "removed garbage count=%s", removeCount);
            }
        }
        // Runs after the garbage delete, so rows just removed are not updated. It receives the
        // original add and remove, not add2/remove2.
        MediaItemMergeHelper.cancelPendingDeletions(db, fileIds, add, remove);

        // Clearing bit 1 or bit 2 resets upload-related columns on the matching rows. It also
        // clears dependent state in the device folder item and tag tables.
        if ((remove2 & 3) != 0) {
            SqlExpression whereClause = FileIdColumn.ID.in(fileIds).and(FileIdColumn.STATE.hasMaskedFlags(0, 3));
            values = new EntryBuilder();
            values.putLong(FileIdColumn.UPLOADED_ON, 0L);
            values.put(FileIdColumn.STATE, FileIdColumn.STATE.bitOr(16));
            values.putLong(FileIdColumn.VERSION, 0L);
            values.put(FileIdColumn.EXTRA, JsonValue.nullValue());
            values.put(FileIdColumn.EXTRA, JsonValue.nullValue());
            values.put(FileIdColumn.EXTRA, JsonValue.nullValue());
            int removeCount = FileIdColumn.mediaItemsTable().update(db).set(values).where(whereClause).execute();
            if (removeCount != 0) {
                Logger5.log(LOG_TAG, "removed cloud attributes count=%s", removeCount);
                // factory59 is marked dirty only if at least one row actually changed.
                syncContext.markDirty(FactoryRegistry.factory59);
            }

            // This subquery is evaluated inside each of the two updates below. The update just
            // above only ORs in bit 16 and leaves bits 1 and 2 alone, so both updates see the same
            // set of media items.
            SelectQuery selectCloudItems = FileIdColumn.selectFrom(db).columns(FileIdColumn.ID).where(whereClause);
            values = new EntryBuilder();
            // 545 is 0x221, so bits 0x1, 0x20 and 0x200 are cleared on folder items, and their
            // CLOUD_ID is nulled.
            values.put(QueryOrder.STATE, QueryOrder.STATE.clearBits(545));
            values.put(QueryOrder.CLOUD_ID, JsonValue.nullValue());
            int cancelCount = QueryOrder.table().update(db).set(
                    values).where(QueryOrder.MEDIA_ITEM_ID.in(selectCloudItems)).execute();
            if (cancelCount != 0) {
                Logger5.log(LOG_TAG, "canceled folder item sync count=%s", cancelCount);
                syncContext.addUri(ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
            }
            int resetCount = MediaItemTagSchema.getTable().update(db).set(
                    new EntryBuilder().putLong(MediaItemTagSchema.hasCloudCopyColumn, 0L)).where(
                    MediaItemTagSchema.mediaItemIdColumn.in(selectCloudItems)).execute();
            if (resetCount != 0) {
                Logger5.log(LOG_TAG, "reset tag cloud state count=%s", resetCount);
                syncContext.addUri(ProviderContract.MediaItemTagsContract.CONTENT_URI);
            }
        }
    }

    /**
     * Despite the parameter name, the value is matched against media_item_cloud_id. The method
     * returns the local media_item_id of the first matching row, or null when there is none. A
     * null cursor raises IllegalStateException instead of being treated as "not found".
     */
    public static Long findItemIdByCloudId(SQLiteDatabase db, Long itemId)
    {
        Cursor cursor = db.query("media_items", new String[] {"media_item_id"},
                "media_item_cloud_id=?",
                new String[] { String.valueOf(itemId) }, null, null, null);
        if (cursor == null) { throw new IllegalStateException(); }
        try {
            long resolvedId;
            // Only the first row is read; if several rows share a cloud id, the rest are ignored.
            if (cursor.moveToNext()) {
                resolvedId = cursor.getLong(0);
            } else { return null; }
            return resolvedId;
        } finally {
            cursor.close();
        }
    }

    /**
     * If a row with cloud id fileId already exists, its local id is returned and nothing is
     * written. Otherwise a new loaded row is built from the row whose cloud id is sourceCloudId.
     * If that source row is also missing, a mode-1 placeholder is inserted through upsertMediaItem
     * instead.
     */
    public static long getOrInsertMediaItem(SQLiteDatabase db, SyncContext syncContext, long sourceCloudId, long fileId)
    {
        Long itemId = findItemIdByCloudId(db, fileId);
        if (itemId != null) {
            return itemId;
        }
        ContentValues values = new ContentValues();
        // New rows start with state 3 and owner -1, the same state value used by
        // insertPlaceholderItem and the non-favourite insert in upsertMediaItem.
        values.put("state", 3);
        values.put("media_item_is_loaded", 1);
        values.put("media_item_cloud_id", Long.valueOf(fileId));
        values.put("media_item_owner_id", Long.valueOf(-1L));

        // copy the attributes of the item with the source cloud id
        Cursor cursor = db.query("media_items", new String[]{
                        "media_item_media_type",
                        "media_item_file_hash",
                        "media_item_file_name",
                        "media_item_file_size",
                        "media_item_encoded_on",
                        "media_item_caption",
                        "media_item_width",
                        "media_item_height",
                        "media_item_thumbnail_medium_url",
                        "media_item_thumbnail_large_url",
                        "media_item_thumbnail_x_large_url",
                }, "media_item_cloud_id=?",
                new String[] { String.valueOf(sourceCloudId) },
                null, null, null);
        try {
            // Cursor columns are read by position, so the order here must match the projection
            // array above exactly.
            if (cursor.moveToNext()) {
                values.put("media_item_media_type", cursor.getInt(0));
                values.put("media_item_file_hash", cursor.getString(1));
                values.put("media_item_file_name", cursor.getString(2));
                values.put("media_item_file_size", cursor.getLong(3));
                values.put("media_item_encoded_on", cursor.getLong(4));
                values.put("media_item_caption", cursor.getString(5));
                values.put("media_item_width", cursor.getInt(6));
                values.put("media_item_height", cursor.getInt(7));
                values.put("media_item_thumbnail_medium_url", cursor.getString(8));
                values.put("media_item_thumbnail_large_url", cursor.getString(9));
                values.put("media_item_thumbnail_x_large_url", cursor.getString(10));
                // The copied row gets the current time as its uploaded-on value, not the source
                // row's. sync_info 1 is the value placeholders use too.
                values.put("media_item_uploaded_on", System.currentTimeMillis());
                values.put("media_item_sync_info", 1);
                syncContext.markDirty(FactoryRegistry.factory03);
                syncContext.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
                // insertOrThrow raises SQLException on failure. The cursor is still closed by the
                // finally block before the exception propagates.
                long inserted = db.insertOrThrow("media_items", null, values);
                return inserted;
            }
        } finally {
            cursor.close();
        }
        // Reached only when no row has sourceCloudId. Only fileId is set, so upsertMediaItem mode
        // 1 stores a bare placeholder for it.
        MediaItem5 fallbackItem = new MediaItem5();
        fallbackItem.fileId = fileId;
        return upsertMediaItem(db, syncContext, fallbackItem, 1);
    }

    /**
     * Returns cloud id mapped to local id for every id passed in, creating placeholders for
     * unknown ones. Example: ids {10, 11} where only 10 exists as local row 5 yields {10 -> 5, 11
     * -> newly inserted row id}.
     */
    public static HashMap<Long, Long> mapCloudIdsToItemIds(SQLiteDatabase db, SyncContext syncContext, Collection<Long> itemIds)
    {
        HashMap<Long, Long> cloudToLocal = new HashMap<Long,Long>(itemIds.size());
        // Avoids building an empty IN clause; the empty map is returned as is.
        if (itemIds.size() == 0) {
            return cloudToLocal;
        }

        Cursor cursor = new QueryBuilder2().whereIn("media_item_cloud_id", itemIds).queryDatabase(db, "media_items", new String[] {
                "media_item_id", "media_item_cloud_id" });
        try {
            while (cursor.moveToNext()) {
                Long localId = cursor.getLong(0);
                cloudToLocal.put(cursor.getLong(1), localId);
            }
        } finally {
            cursor.close();
        }
        // containsKey is checked against the growing map, so a cloud id repeated in the input gets
        // only one placeholder.
        for (Long itemId : itemIds) {
            if (!cloudToLocal.containsKey(itemId)) {
                cloudToLocal.put(itemId, insertPlaceholderItem(db, syncContext, itemId));
            }
        }
        return cloudToLocal;
    }

    /**
     * Gathers file ids from both the paged items and the flat mediaItems list of a collection.
     * Null collections, pages, items and media entries are skipped, and the set removes duplicates
     * across both sources. A null collection yields an empty set.
     */
    public static HashSet<Long> collectFileIds(PhotoCollection collection)
    {
        // totalCount is only a capacity hint; the set grows past it if needed.
        HashSet<Long> fileIds = new HashSet<Long>(collection != null ? collection.totalCount : 0);
        if (collection != null && collection.pages != null) {
            for (PageData pageData : collection.pages) {
                if (pageData == null || pageData.items == null) {
                    continue;
                }
                for (PageData.PageItem pageItem : pageData.items) {
                    if (pageItem == null || pageItem.mediaItem == null) {
                        continue;
                    }
                    fileIds.add(pageItem.mediaItem.fileId);
                }
            }
        }
        if (collection != null && collection.mediaItems != null) {
            for (MediaItem5 mediaItem : collection.mediaItems) {
                if (mediaItem == null) {
                    continue;
                }
                fileIds.add(mediaItem.fileId);
            }
        }
        return fileIds;
    }

    /**
     * Inserts an unloaded row (is_loaded 0, media type 0, sync_info 1) for a cloud id and returns
     * its local id. The URI and dirty mark are registered before the insert, so they are recorded
     * even if insertOrThrow throws.
     */
    public static long insertPlaceholderItem(SQLiteDatabase db, SyncContext syncContext, long fileId)
    {
        syncContext.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
        syncContext.markDirty(FactoryRegistry.factory03);
        ContentValues values = new ContentValues();
        values.put("state", 3);
        values.put("media_item_media_type", 0);
        values.put("media_item_cloud_id", fileId);
        values.put("media_item_is_loaded", 0);
        values.put("media_item_sync_info", 1);
        return db.insertOrThrow("media_items", null, values);
    }

    public static void resetItemsState(SQLiteDatabase db, SyncContext ctx, Collection<Long> items)
    {
        // Writes sync_info 4 to all given items.
        updateItemCloudState(db, ctx, items, 4);
    }

    public static void updateFlagsForType(SQLiteDatabase db, SyncContext ctx, Long localItemIds, int mediaType)
    {
        // A media type of 415 maps to sync_info 1; every other type maps to 2.
        int syncInfo = mediaType == 415 ? 1 : 2;
        updateItemCloudState(db, ctx, Utilities.toLongList(localItemIds), syncInfo);
    }

    /**
     * Overwrites media_item_sync_info for every id in items with one bulk update, then registers
     * the default media item URI. The row count is not checked.
     */
    public static void updateItemCloudState(SQLiteDatabase db, SyncContext ctx, Collection<Long> items, int syncInfo)
    {
        EntryBuilder values = new EntryBuilder();
        values.putLong(FileIdColumn.SYNC_INFO, syncInfo);
        FileIdColumn.mediaItemsTable().update(db).set(
                values).where(FileIdColumn.ID.in(items)).execute();
        ctx.addUri(MediaItemQueries.defaultUri());
    }

    /**
     *  @param mode 1 inserts a placeholder when the item is missing, 2 stores all details,
     *    3 stores the basic metadata
     */
    public static long upsertMediaItem(SQLiteDatabase db, SyncContext syncContext, MediaItem5 mediaItem, int mode)
    {
        ContentValues values = new ContentValues();
        // Both detail modes write owner and file metadata. Hash, encoded-on and uploaded-on are
        // added only when present or nonzero, so an update never blanks values already stored.
        // Mode 1 writes none of this.
        if (mode == 2 || mode == 3) {
            values.put("media_item_owner_id",
                    syncContext.normalizeId(mediaItem != null ? mediaItem.accountId : 0L));
            values.put("media_item_media_type", mediaItem != null ? mediaItem.getMediaType() : 0);
            String md5 = mediaItem != null ? mediaItem.md5 : null;
            if (md5 != null) {
                values.put("media_item_file_hash", md5);
            }
            values.put("media_item_file_name", mediaItem != null ? mediaItem.name : null);
            values.put("media_item_file_size", mediaItem != null ? mediaItem.byteCount : 0L);
            long tmpLong = mediaItem != null ? mediaItem.encodedOn : 0;
            if (tmpLong != 0) {
                values.put("media_item_encoded_on", tmpLong);
            }
            tmpLong = mediaItem != null ? mediaItem.uploadedOn : 0;
            if (tmpLong != 0) {
                values.put("media_item_uploaded_on", tmpLong);
            }
        }
        if (mode == 2) {
            // all details here
            MediaItem5.FileAttributes fileAttributes = mediaItem != null ? mediaItem.fileAttributes : null;
            // Missing width, height or duration fall back to 0. Duration is converted from seconds
            // to milliseconds, so 1.5 becomes 1500.
            int width = fileAttributes != null && fileAttributes.width != null ? fileAttributes.width : 0;
            int height = fileAttributes != null && fileAttributes.height != null ? fileAttributes.height : 0;
            long duration = fileAttributes != null && fileAttributes.duration != null ?
                    (long)(1000.0 * fileAttributes.duration) : 0;
            boolean transposed = fileAttributes != null &&
                    ImageUtil.isTransposedOrientation(fileAttributes.rotate);
            // Size and duration are stored only when both dimensions are positive. A transposed
            // orientation swaps them, so a 4000x3000 image reported as transposed is stored as
            // width 3000, height 4000.
            if (width > 0 && height > 0) {
                values.put("media_item_width", transposed ? height : width);
                values.put("media_item_height", transposed ? width : height);
                values.put("media_item_duration", duration);
            }
            MediaItem5.ImageUrls imageUrls = mediaItem != null ? mediaItem.imageUrls : null;
            MediaItem5.ImageUrl mediumImageUrl = imageUrls != null ? imageUrls.medium : null;
            values.put("media_item_thumbnail_medium_url", mediumImageUrl != null ? mediumImageUrl.url : null);
            MediaItem5.ImageUrl largeImageUrl = imageUrls != null ? imageUrls.large : null;
            values.put("media_item_thumbnail_large_url", largeImageUrl != null ? largeImageUrl.url : null);
            MediaItem5.ImageUrl xLargeImageUrl = imageUrls != null ? imageUrls.xlarge : null;
            values.put("media_item_thumbnail_x_large_url", xLargeImageUrl != null ? xLargeImageUrl.url : null);
            MediaItem5.StreamingUrls streamingUrls = mediaItem != null ? mediaItem.streaming : null;
            values.put("media_item_adaptive_hls_stream_url",
                    streamingUrls != null ? streamingUrls.adaptive : null);
            values.put("media_item_hls_stream_url", streamingUrls != null ? streamingUrls.hls : null);
            values.put("media_item_dash_stream_url", streamingUrls != null ? streamingUrls.mpeg_dash : null);
            values.put("media_item_streamable_status",
                    mediaItem != null ? mediaItem.streamableStatus() : 0);

            // exif data
            values.put("media_item_camera_model",
                    fileAttributes != null ? fileAttributes.model : null);
            values.put("media_item_camera_manufacturer",
                    fileAttributes != null ? fileAttributes.manufacturer : null);
            values.put("media_item_camera_lens",
                    fileAttributes != null ? fileAttributes.lens : null);
            values.put("media_item_camera_exp_time",
                    fileAttributes != null ? fileAttributes.expTime : null);
            values.put("media_item_camera_f_number",
                    fileAttributes != null ? fileAttributes.fNumber : null);
            // The white balance column is always written as an empty string here, whatever the
            // file attributes hold.
            values.put("media_item_camera_white_balance", "");
            values.put("media_item_camera_iso",
                    fileAttributes != null ? fileAttributes.iso : null);
            values.put("media_item_camera_focal_length",
                    fileAttributes != null ? fileAttributes.focalLength : null);
            values.put("media_item_camera_flash",
                    fileAttributes != null ? fileAttributes.flash : null);
            values.put("media_item_camera_orientation",
                    fileAttributes != null ? fileAttributes.rotate : 0);
            values.put("media_item_camera_metering_mode",
                    fileAttributes != null ? fileAttributes.meteringMode : null);
            // A missing latitude or longitude is stored as negative infinity rather than null, so
            // readers must treat that value as "no location".
            double locationLatitude =
                            fileAttributes != null && fileAttributes.locationLatitude != null ?
                            fileAttributes.locationLatitude : Double.NEGATIVE_INFINITY;
            values.put("media_item_latitude", locationLatitude);
            double locationLongitude =
                            fileAttributes != null && fileAttributes.locationLongitude != null ?
                            fileAttributes.locationLongitude : Double.NEGATIVE_INFINITY;
            values.put("media_item_longitude", locationLongitude);

            syncContext.markDirty(FactoryRegistry.factory11);
        }
        String captionString = mediaItem != null ? mediaItem.caption : null;
        // Favourite state counts only when the item's normalized account id is -1. The same test
        // gates the tag and collection sync methods below.
        boolean addToFavorites = mediaItem != null && mediaItem.favorite
                && syncContext.normalizeId(mediaItem.accountId) == -1;
        long queryFileId = mediaItem != null ? mediaItem.fileId : 0;
        Cursor cursor = db.query("media_items", new String[] {
                        "media_item_id",
                        "media_item_sync_caption",
                        FileIdColumn.SYNC_FLAGS.name(),
                        FileIdColumn.STATE.name(),
                }, "media_item_cloud_id=?",
                new String[] { String.valueOf(queryFileId) },
                null, null, null);
        try {
            // Existing row path: the prepared values update that row and its local id is returned.
            // With mode 1 the values map is still empty, so no update is issued.
            if (cursor.moveToNext()) {
                long resultId = cursor.getLong(0);
                boolean syncCaption = cursor.getInt(1) != 0;
                boolean isAutoCleanupEnabled = FlagBits.isFlagBit2Set(cursor.getInt(2));
                int flags = cursor.getInt(3);
                // The caption is overwritten only while media_item_sync_caption is 0; a nonzero
                // value keeps the stored caption.
                if ((mode == 2 || mode == 3) && syncCaption == false) {
                    values.put("media_item_caption", captionString);
                }
                if (mode == 2) {
                    // Bit 0x80 follows the favorite state only in mode 2, and only while
                    // FlagBits.isFlagBit2Set is false for sync_flags (no favourite change waits).
                    if (isAutoCleanupEnabled == false) {
                        if (addToFavorites) {
                            flags |= 0x80;
                        } else {
                            flags &= ~0x80;
                        }
                        values.put(FileIdColumn.STATE.getColumnName(), flags);
                    }
                    // Only mode 2 marks an existing row as fully loaded and resets its sync_info
                    // to 0.
                    values.put("media_item_sync_info", 0);
                    values.put("media_item_is_loaded", 1);
                }
                if (values.size() != 0) {
                    db.update("media_items", values, "media_item_cloud_id=?",
                            new String[] { String.valueOf(queryFileId) });
                    syncContext.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
                }
                return resultId;
            }
        } finally {
            cursor.close();
        }
        syncContext.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
        // 131 is 3 with bit 0x80 added. A new favourite row fetched in mode 2 or 3 therefore
        // starts as 131, while mode-1 placeholders and non-favourites start as 3.
        values.put("state", mode != 1 && addToFavorites ? 131 : 3);
        // The boolean is stored by ContentValues as 1 for modes 2 and 3 and as 0 for mode 1.
        values.put("media_item_is_loaded", mode != 1);
        values.put("media_item_cloud_id", queryFileId);
        // A mode-1 insert matches insertPlaceholderItem's type and sync_info, but it may also
        // carry a caption-free owner-less row with no metadata. Other modes keep the caption from
        // the incoming item.
        if (mode == 1) {
            values.put("media_item_media_type", 0);
            values.put("media_item_sync_info", 1);
            syncContext.markDirty(FactoryRegistry.factory03);
        } else {
            values.put("media_item_caption", captionString);
        }
        return db.insertOrThrow("media_items", null, values);
    }

    /**
     * Same lookup as findItemIdByCloudId followed by insertPlaceholderItem, so a non-null local id
     * is always returned unless the insert throws.
     */
    public static Long getOrCreateItemId(SQLiteDatabase db, SyncContext ctx, long fileId)
    {
        Cursor cursor = db.query("media_items",
                new String[] { "media_item_id" },
                "media_item_cloud_id=?",
                new String[] { String.valueOf(fileId) }, null, null, null);
        try {
            if (cursor.moveToNext()) {
                return cursor.getLong(0);
            }
        } finally {
            cursor.close();
        }
        return insertPlaceholderItem(db, ctx, fileId);
    }

    /**
     * Reconciles item tags for the changed items. Each tag collection is saved at most once per
     * call through tagIdMap, and each (local item, tag) pair is upserted once. Tags that stay
     * marked are removed at the end. fileIdMap must map every cloud id in items to a local id,
     * because the pair is keyed on that local id.
     */
    public static void syncTags(SQLiteDatabase db, SyncContext syncContext, MediaItemChanges items, Map<Long, Long> fileIdMap)
    {
        // One ContentValues instance is shared as scratch space by every helper call in the loop.
        ContentValues values = new ContentValues();
        TagRepository.TagCache tagCache = TagRepository.loadTagCache(db);
        HashMap<LongPair, ItemState> itemTags = MediaItemTagDao.loadTags(db, fileIdMap.values());
        HashMap<Long, Long> tagIdMap = new HashMap<Long, Long>();
        HashSet<LongPair> processed = new HashSet<LongPair>();
        int insertedAndUpdated = 0;
        for (Map.Entry<Long, MediaItemChanges.MediaItemChange> entry : items.entrySet()) {
            Long cloudId = entry.getKey();
            MediaItem5 mediaItem = entry.getValue().mediaItem;
            List<PhotoCollection> mediaTags = mediaItem != null ? mediaItem.tags : null;
            // Items with no tags, or whose normalized account id is not -1, contribute nothing and
            // are skipped.
            if (mediaTags == null || mediaTags.size() == 0 || syncContext.normalizeId(mediaItem.accountId) != -1) {
                continue;
            }
            for (PhotoCollection tag : mediaTags) {
                if (tag == null) {
                    continue;
                }
                Long tagCloudId = tag.collectionId;
                Long tagId = tagIdMap.get(tagCloudId);
                if (tagId == null) {
                    tagId = TagRepository.saveCollectionTag(
                            db, syncContext, values, tagCache, tag);
                    tagIdMap.put(tagCloudId, tagId);
                }
                Long editId = fileIdMap.get(cloudId);
                LongPair key = new LongPair(editId, tagId);
                // HashSet.add returns false for a pair already handled in this call, so an item
                // listing the same tag twice is upserted once.
                if (processed.add(key) == false) {
                    continue;
                }
                insertedAndUpdated += MediaItemTagDao.upsertTag(db, syncContext, values, itemTags, key);
            }
        }
        int deleted = MediaItemTagDao.deleteMarked(db, syncContext, itemTags);
        // TagCloudSyncer runs only when at least one tag row was inserted, updated or deleted.
        if (insertedAndUpdated + deleted != 0) {
            new TagCloudSyncer().sync(db, syncContext);
        }
    }

    /**
     * Reconciles device-folder memberships for collections that carry a local path. Every existing
     * folder item first loses flag 1, and each membership seen in the incoming data is rewritten
     * with flag 1 set. The full set of records is then passed to markItemsUploaded before
     * deleteUnusedItems runs.
     */
    public static void syncLocalCollections(SQLiteDatabase db, SyncContext syncContext, MediaItemChanges items,
            Map<Long, Long> fileIdMap)
    {
        HashMap<String, DeviceFolder> deviceFolders = DeviceFoldersDbHelper.getFoldersByPathMap(db);
        HashMap<Pair<Long,Long>, LocalFolderItemRecord> deviceFolderItems =
                DeviceFolderItemDbHelper.mapFolderItemsByMediaAndFolder(db, fileIdMap.values());
        for (LocalFolderItemRecord fi : deviceFolderItems.values()) {
            fi.setFlag(1L, false);
        }
        for (Map.Entry<Long, MediaItemChanges.MediaItemChange> entry : items.entrySet()) {
            Long cloudId = entry.getKey();
            MediaItem5 mediaItem = entry.getValue().mediaItem;
            List<PhotoCollection> collections = mediaItem != null ? mediaItem.collections : null;
            if (collections == null || collections.size() == 0 || syncContext.normalizeId(mediaItem.accountId) != -1) {
                continue;
            }
            for (PhotoCollection collection : collections) {
                if (collection == null || collection.localPath == null) {
                    continue;
                }
                // Folders are matched on the lower-cased path, so paths that differ only in case
                // share one folder. A newly created folder is cached under the same key for later
                // items.
                DeviceFolder folder = deviceFolders.get(collection.localPath.toLowerCase());
                if (folder == null) {
                    folder = new DeviceFolder();
                    folder.cloudId = collection.collectionId;
                    folder.name = collection.label;
                    folder.localPath = collection.localPath;
                    folder.id = DeviceFoldersDbHelper.upsertFolder(folder, null, db);
                    deviceFolders.put(collection.localPath.toLowerCase(), folder);
                }
                long folderId = folder.id;
                Long editId = fileIdMap.get(cloudId);
                // Unboxing throws NullPointerException if fileIdMap has no entry for the cloud id,
                // so every changed item must be mapped beforehand.
                long editIdValue = editId;
                Pair<Long,Long> key = Pair.create(folderId, editId);
                LocalFolderItemRecord folderItem = (LocalFolderItemRecord)deviceFolderItems.get(key);
                // Flag 1 is set only on records written earlier in this pass, so a repeated folder
                // for the same item is skipped.
                if (folderItem != null && folderItem.hasFlag(1)) {
                    continue;
                }
                Long folderItemId = collection.collectionItemId;
                long id = folderItemId != null ? folderItemId.longValue() : 0;
                LocalFolderItemRecord newFi = new LocalFolderItemRecord();
                if (folderItem != null) {
                    // Timestamps of the existing record are carried into the replacement; identity
                    // fields are then overwritten from the incoming collection. A missing
                    // collection item id becomes 0.
                    folderItem.copyTimestampTo(newFi);
                }
                newFi.deviceFolderId = folderId;
                newFi.mediaItemId = editIdValue;
                newFi.cloudId = id;
                newFi.setFlag(1L, true);
                DeviceFolderItemDbHelper.upsertFolderItem(newFi, folderItem, db);
                deviceFolderItems.put(key, newFi);
            }
        }
        DeviceFolderItemDbHelper.markItemsUploaded(db, (LocalFolderItemRecord[])deviceFolderItems.values().toArray(new LocalFolderItemRecord[deviceFolderItems.size()]));
        DeviceFolderItemDbHelper.deleteUnusedItems(db, syncContext);
    }

    /**
     * The counterpart of syncLocalCollections for collections without a local path, which that
     * method skips. It uses the same scheme: clear flag 1 everywhere, set it on each membership
     * seen, then hand every record to deleteCollectionItems.
     */
    public static void syncCollectionItems(SQLiteDatabase db, SyncContext ctx, MediaItemChanges items,
            Map<Long, Long> fileIdMap)
    {
        LongSparseArray<MediaMetadata> collections = CollectionDao.getCollectionsKeyedByCloudId(db);
        HashMap<Pair<Long,Long>, CollectionItemRecord> collectionItems =
                CollectionDao.getCollectionItemsKeyedByMediaKey(db, fileIdMap.values());
        for (CollectionItemRecord ci : collectionItems.values()) {
            ci.setFlag(1L, false);
        }
        for (Map.Entry<Long, MediaItemChanges.MediaItemChange> entry : items.entrySet()) {
            Long cloudId = entry.getKey();
            MediaItem5 mediaItem = entry.getValue().mediaItem;
            List<PhotoCollection> collectionsList = mediaItem != null ? mediaItem.collections : null;
            if (collectionsList == null || collectionsList.size() == 0 || ctx.normalizeId(mediaItem.accountId) != -1) {
                continue;
            }
            for (PhotoCollection cloudCollection : collectionsList) {
                if (cloudCollection == null || cloudCollection.localPath != null) {
                    continue;
                }
                long collectionCloudId = cloudCollection.collectionId;
                // Collections are looked up by cloud id; an unknown one is inserted and cached so
                // later items reuse the same local id.
                MediaMetadata collection = collections.get(collectionCloudId);
                if (collection == null) {
                    collection = new MediaMetadata();
                    collection.cloudId = collectionCloudId;
                    collection.title = cloudCollection.label;
                    collection.id = CollectionDao.upsertCollection(collection, null, db);
                    collections.put(collectionCloudId, collection);
                }
                long collectionId = collection.id;
                Long editId = fileIdMap.get(cloudId);
                // The same unboxing precondition applies: a missing fileIdMap entry throws
                // NullPointerException.
                long editIdValue = editId;
                Pair<Long,Long> key = Pair.create(collectionId, editId);
                CollectionItemRecord collectionItem = (CollectionItemRecord)collectionItems.get(key);
                if (collectionItem != null && collectionItem.hasFlag(1)) {
                    continue;
                }
                Long ciCloudId = cloudCollection.collectionItemId;
                long id = ciCloudId != null ? ciCloudId.longValue() : 0;
                CollectionItemRecord newCi = new CollectionItemRecord();
                if (collectionItem != null) {
                    collectionItem.copyInto(newCi);
                }
                newCi.collectionId = collectionId;
                newCi.mediaItemId = editIdValue;
                newCi.cloudId = id;
                newCi.setFlag(1L, true);
                CollectionDao.upsertCollectionItem(newCi, collectionItem, db);
                collectionItems.put(key, newCi);
            }
        }
        CollectionDao.deleteCollectionItems(
                (CollectionItemRecord[])collectionItems.values().toArray(new CollectionItemRecord[collectionItems.size()]),
                db, ctx);
    }

    /**
     * Returns true without writing when STATE already has bit 2 or 8 (mask 0xa) or the item is
     * pending. Otherwise bit 4 is mapped to 8 and bit 1 to 2, and these are set in a transaction
     * before false is returned. Example: state 5 yields flags 10.
     */
    public static boolean updateFlagsIfNeeded(final TaskContext taskCtx, ItemRecord item)
    {
        int mask = 0xa;
        if ((item.getState() & mask) != 0 || item.isPending()) {
            return true;
        }
        int flags = 0;
        if ((item.getState() & 4) != 0) {
            flags |= 8;
        }
        if ((item.getState() & 1) != 0) {
            flags |= 2;
        }
        // The lambda needs an effectively final copy because flags is reassigned above.
        final int flags2 = flags;
        // The write runs inside runInTransaction; when it actually executes depends on
        // TaskContext, so false is returned right after the call.
        taskCtx.runInTransaction((tx, ctx) -> applyFlagsToItem(item, flags2, tx, ctx));
        return false;
    }

    /**
     * Passing flags as both add and remove gives add2=flags and remove2=0, so bits are only set,
     * never cleared. Flags of 0 return early inside updateMediaItemFlags.
     */
    public static void applyFlagsToItem(ItemRecord item, int flags, SQLiteDatabase db, SyncContext ctx)
    {
        updateMediaItemFlags(db, ctx, Collections.singleton(Long.valueOf(item.getId())), flags, flags);
    }
}
