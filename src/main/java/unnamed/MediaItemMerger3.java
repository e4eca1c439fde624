/*
 * Merges one media item into another in a single database step. First, every link-table row that
 * points at the source is moved to the target, or deleted where the target already belongs to the
 * same group. Then the source row's values are copied over the target row. The flag columns become
 * the bitwise OR of both items, one local file path is kept, and the source row is deleted. The
 * content URIs of the changed tables are registered on the SyncContext.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.brirotix.provider.MiCollectionItems;
import com.brirotix.provider.ProviderContract;

import java.io.File;
import java.util.Locale;

public final class MediaItemMerger3 implements DatabaseTransaction {
    public final Context context;
    /**
     * Id of the item that is absorbed and whose media_items row is deleted. targetMediaItemId
     * names the row that survives.
     */
    public final long sourceMediaItemId;
    public final long targetMediaItemId;

    /**
     * Takes the target id before the source id.
     */
    public MediaItemMerger3(Context context, long targetMediaItemId, long sourceMediaItemId) {
        this.context = context;
        this.targetMediaItemId = targetMediaItemId;
        this.sourceMediaItemId = sourceMediaItemId;
    }

    // Copies the row's integer (non-zero only), float and string columns.
    public static void copyCursorColumns(ContentValues contentValues, Cursor cursor) throws Exception {
        // Reads only the cursor's current row. Cursor types 1, 2 and 3 are integer, float and
        // string, so null and blob columns are left out, as is an integer 0. Any column left out
        // is absent from the later update, so the target keeps its own value there.
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            int type = cursor.getType(i);
            if (type != 1) {
                if (type != 2) {
                    if (type == 3) {
                        contentValues.put(cursor.getColumnName(i), cursor.getString(i));
                    }
                } else {
                    contentValues.put(cursor.getColumnName(i), Double.valueOf(cursor.getDouble(i)));
                }
            } else if (cursor.getLong(i) != 0) {
                contentValues.put(cursor.getColumnName(i), Long.valueOf(cursor.getLong(i)));
            }
        }
    }

    public final int queryFlagsUnion(SQLiteDatabase database, Column column, long... mediaItemIds) {
        int flags = 0;
        // ORs the column over every row whose id is listed. With values 1 and 4 for the two items,
        // the result is 5. An id with no row adds nothing, and bits above int range are lost in
        // the cast.
        for (Long value : FileIdColumn.query(database).where(FileIdColumn.ID.in(mediaItemIds)).queryLongList(new SqlExpression[]{column})) {
            flags = (int) (value.longValue() | flags);
        }
        return flags;
    }

    public final void moveRows(SQLiteDatabase database, SyncContext syncContext, String description, String table, String itemColumn, String groupColumn, Uri uri) {
        // %4$d is the target and %5$d the source. The update repoints source rows only in groups
        // that have no target row yet, so no group holds the item twice. The delete then removes
        // the source rows that are left, which are those in groups the target already belonged to.
        // In collection_items with source 5 and target 9, the row (5, collection 3) becomes (9, 3)
        // if collection 3 has no row for 9, and is deleted if it has one.
        String format = String.format(Locale.ROOT, "update %1$s set %2$s=%4$d where %2$s=%5$d and %3$s not in (select %3$s from %1$s where %2$s=%4$d)", table, itemColumn, groupColumn, Long.valueOf(this.targetMediaItemId), Long.valueOf(this.sourceMediaItemId));
        String format2 = String.format(Locale.ROOT, "delete from %1$s where %2$s=%5$d", table, itemColumn, groupColumn, Long.valueOf(this.targetMediaItemId), Long.valueOf(this.sourceMediaItemId));
        // The update has to run before the delete; in the other order the delete would remove
        // every source row and nothing would move.
        int executeUpdateDelete = database.compileStatement(format).executeUpdateDelete();
        int executeUpdateDelete2 = database.compileStatement(format2).executeUpdateDelete();
        // The URI is registered only when at least one of the two statements changed a row.
        if (executeUpdateDelete != 0 || executeUpdateDelete2 != 0) {
            syncContext.addUri(uri);
        }
        Logger5.log("MergeMediaItems", "move %s from=%d to=%d updated=%d deleted=%d", description, Long.valueOf(this.sourceMediaItemId), Long.valueOf(this.targetMediaItemId), Integer.valueOf(executeUpdateDelete), Integer.valueOf(executeUpdateDelete2));
    }

    public final void moveDeviceFolderItems(SQLiteDatabase database, SyncContext syncContext) {
        moveRows(database, syncContext, "device folder items", "device_folder_items", "device_folder_item_media_item_id", "device_folder_item_device_folder_id", ProviderContract.DeviceFolderItemsContract.CONTENT_URI);
    }

    public final void moveMediaItemColumns(SQLiteDatabase database, SyncContext syncContext) {
        // Columns copied from the source row. CATEGORY_FLAGS, ORIGIN_FLAGS, STATE, DESIRED_STATE
        // and LOCAL_FILE_PATH are not in this list; moveMediaItemRecord sets them itself.
        moveMediaItemRecord(database, syncContext, new Column[]{FileIdColumn.FILE_NAME, FileIdColumn.MIME_TYPE, FileIdColumn.THUMBNAIL_MEDIUM_URL, FileIdColumn.METADATA_FLAGS, FileIdColumn.FILE_SIZE, FileIdColumn.ENCODED_ON, FileIdColumn.MODIFIED_ON, FileIdColumn.ENCODED_ON, FileIdColumn.CLOUD_ID, FileIdColumn.PARENT_ID, FileIdColumn.CAPTION, FileIdColumn.TITLE, FileIdColumn.FILE_HASH, FileIdColumn.MEDIA_TYPE, FileIdColumn.ARTIST, FileIdColumn.ALBUM, FileIdColumn.GENRE, FileIdColumn.TRACK_NUMBER, FileIdColumn.YEAR, FileIdColumn.DURATION, FileIdColumn.RATING, FileIdColumn.FAVORITE, FileIdColumn.CAMERA_ORIENTATION, FileIdColumn.WIDTH, FileIdColumn.HEIGHT, FileIdColumn.CAMERA_MANUFACTURER, FileIdColumn.CAMERA_MODEL, FileIdColumn.CAMERA_EXP_TIME, FileIdColumn.CAMERA_F_NUMBER, FileIdColumn.CAMERA_ISO, FileIdColumn.CAMERA_FOCAL_LENGTH, FileIdColumn.ADDRESS, FileIdColumn.LATITUDE, FileIdColumn.LONGITUDE, FileIdColumn.ADDRESS, FileIdColumn.EVENT_NAME, FileIdColumn.FACE_COUNT, FileIdColumn.FACE_DATA, FileIdColumn.LOCAL_ITEM_ID});
    }

    public final void moveMediaItemRecord(SQLiteDatabase database, SyncContext syncContext, Column[] columns) {
        ContentValues contentValues = new ContentValues();
        // Collects the source row's non-null, non-zero values into contentValues.
        FileIdColumn.query(database).where(FileIdColumn.ID.equal(this.sourceMediaItemId)).observeCursor(columns).forEach(cursor -> copyCursorColumns(contentValues, cursor));
        Column column = FileIdColumn.CATEGORY_FLAGS;
        // The flag unions read both rows from the table, so they must be taken before the source
        // row is deleted below.
        contentValues.put(column.getName(), Integer.valueOf(queryFlagsUnion(database, column, this.sourceMediaItemId, this.targetMediaItemId)));
        Column column2 = FileIdColumn.ORIGIN_FLAGS;
        contentValues.put(column2.getName(), Integer.valueOf(queryFlagsUnion(database, column2, this.sourceMediaItemId, this.targetMediaItemId)));
        // So do the states: the merged item is on the device and in the cloud when either was (a signed-in phone's file and the server's copy).
        contentValues.put(FileIdColumn.STATE.getName(), Integer.valueOf(queryFlagsUnion(database, FileIdColumn.STATE, this.sourceMediaItemId, this.targetMediaItemId)));
        // Drop metadata columns whose flag bit is not set.
        Integer asInteger = contentValues.getAsInteger(FileIdColumn.METADATA_FLAGS.getName());
        // The bits are tested against METADATA_FLAGS as copied from the source. If the source has
        // no non-zero value there, every bit counts as clear, all of these columns are dropped,
        // and the target keeps its own. With flags 9 (bits 1 and 8), latitude, longitude and event
        // name stay, while address, face and thumbnail columns are removed.
        if (asInteger == null) {
            asInteger = 0;
        }
        if ((asInteger.intValue() & 1) == 0) {
            contentValues.remove(FileIdColumn.LATITUDE.getName());
            contentValues.remove(FileIdColumn.LONGITUDE.getName());
        }
        if ((asInteger.intValue() & 2) == 0) {
            contentValues.remove(FileIdColumn.ADDRESS.getName());
        }
        if ((asInteger.intValue() & 4) == 0) {
            contentValues.remove(FileIdColumn.ADDRESS.getName());
        }
        if ((asInteger.intValue() & 8) == 0) {
            contentValues.remove(FileIdColumn.EVENT_NAME.getName());
        }
        if ((asInteger.intValue() & 16) == 0) {
            contentValues.remove(FileIdColumn.FACE_COUNT.getName());
            contentValues.remove(FileIdColumn.FACE_DATA.getName());
        }
        if ((asInteger.intValue() & 64) == 0) {
            contentValues.remove(FileIdColumn.THUMBNAIL_MEDIUM_URL.getName());
        }
        // The merged item's DESIRED_STATE is reset to 0.
        contentValues.put(FileIdColumn.DESIRED_STATE.getName(), (Integer) 0);
        syncContext.markDirty(FactoryRegistry.MEDIA_ITEMS);
        // resolveFilePath also reads the source row, so it has to run before the delete below. It
        // may remove one file from disk.
        contentValues.put(FileIdColumn.LOCAL_FILE_PATH.getName(), resolveFilePath(database));
        Logger5.log("MergeMediaItems", "move media item from=%d to=%d values=%s", Long.valueOf(this.sourceMediaItemId), Long.valueOf(this.targetMediaItemId), Logger5.describe(contentValues));
        // The source row is deleted before the target row is updated; both statements select the
        // row by media_item_id in media_items.
        new QueryBuilder2().whereEquals("media_item_id", this.sourceMediaItemId).delete(database, "media_items");
        if (contentValues.size() != 0) {
            new QueryBuilder2().whereEquals("media_item_id", this.targetMediaItemId).update(database, "media_items", contentValues);
        }
        syncContext.addUri(ProviderContract.MediaItemsContract.CONTENT_URI);
    }

    public final void moveMediaItemTags(SQLiteDatabase database, SyncContext syncContext) {
        moveRows(database, syncContext, "media item tags", "media_item_tags", "media_item_tag_media_item_id", "media_item_tag_tag_id", ProviderContract.MediaItemTagsContract.CONTENT_URI);
    }

    public final void moveMiDriveItems(SQLiteDatabase database, SyncContext syncContext) {
        moveRows(database, syncContext, "midrive items", "mi_drive_items", "mi_drive_item_media_item_id", "mi_drive_item_mi_drive_id", ProviderContract.MiDriveItemsContract.CONTENT_URI);
    }

    public final void moveCollectionItems(SQLiteDatabase database, SyncContext syncContext) {
        moveRows(database, syncContext, "collection items", "collection_items", "media_item_id", "collection_id", MiCollectionItems.CONTENT_URI);
    }

    // Keeps one local path and deletes the other copy when it lies in the app's private files directory.
    public final String resolveFilePath(SQLiteDatabase database) {
        String sourcePath = FileIdColumn.query(database).where(FileIdColumn.ID.equal(this.sourceMediaItemId)).queryString(FileIdColumn.LOCAL_FILE_PATH);
        String targetPath = FileIdColumn.query(database).where(FileIdColumn.ID.equal(this.targetMediaItemId)).queryString(FileIdColumn.LOCAL_FILE_PATH);
        if (sourcePath != null && targetPath != null) {
            String absolutePath = this.context.getFilesDir().getAbsolutePath();
            // This branch runs only when both paths exist. If the source lies under getFilesDir(),
            // its file is deleted and the target path is kept. Otherwise, if the target lies
            // there, the target file is deleted and the source path is kept. If neither does, no
            // file is touched and the source path is kept.
            if (sourcePath.startsWith(absolutePath)) {
                Logger5.log("MergeMediaItems", "deleting unnecessary private local file: %s; deleted=%s", sourcePath, Boolean.valueOf(new File(sourcePath).delete()));
                return targetPath;
            } else if (targetPath.startsWith(absolutePath)) {
                Logger5.log("MergeMediaItems", "deleting unnecessary private local file: %s; deleted=%s", targetPath, Boolean.valueOf(new File(targetPath).delete()));
            }
        } else if (sourcePath == null) {
            return targetPath;
        }
        return sourcePath;
    }

    @Override
    public void execute(SQLiteDatabase database, SyncContext syncContext) {
        // The four link tables are repointed before moveMediaItemColumns deletes the source
        // media_items row. By then, each link row that pointed at the source has been moved or
        // deleted.
        moveCollectionItems(database, syncContext);
        moveMediaItemTags(database, syncContext);
        moveDeviceFolderItems(database, syncContext);
        moveMiDriveItems(database, syncContext);
        moveMediaItemColumns(database, syncContext);
    }
}
