/*
 * Stores and loads rows of the cache_file_info table through a supplied SQLiteDatabase. Each write
 * method binds the entry's fields as string arguments and runs one statement inside its own
 * transaction. Ordinary exceptions are logged rather than rethrown, so a failed write is rolled
 * back and the caller gets no error. The two queries read rows through CacheFileInfoCursor, which
 * looks up the column indexes once. readFileInfo then turns each row into a CacheFileInfo, mapping
 * the stored cloud_type code back to an ImageSize2 through toImageSize. Read failures are also
 * logged and yield null or an empty list.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CacheFileInfoDao {
    /**
     * Shared by every method; the caller supplies it already open and owns its lifetime, since
     * nothing here opens or closes it.
     */
    public final SQLiteDatabase db;

    public CacheFileInfoDao(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Copies the cursor's current row into a new CacheFileInfo, so the caller must already have
     * positioned the cursor on a row. The cloud_type integer is turned back into an ImageSize2,
     * the reverse of the getCode() value that insert and update store.
     */
    public final CacheFileInfo readFileInfo(CacheFileInfoCursor cursor) {
        CacheFileInfo info = new CacheFileInfo();
        info.setId(cursor.getId());
        info.setItemId(cursor.getItemId());
        info.setWidth(cursor.getWidth());
        info.setHeight(cursor.getHeight());
        info.setCloudType(toImageSize(cursor.getCloudType()));
        info.setSubfolder(cursor.getSubfolder());
        info.setFileName(cursor.getFileName());
        info.setLastTime(cursor.getLastTime());
        info.setCreateTime(cursor.getCreateTime());
        info.setFileSize(cursor.getFileSize());
        return info;
    }

    /**
     * Removes the row whose _id equals the entry's id; the other fields are ignored, and a missing
     * row just means nothing is deleted.
     */
    public void deleteFileInfo(CacheFileInfo fileInfo) {
        this.db.beginTransaction();
        try {
            this.db.execSQL("delete from CACHE_FILE_INFO where _id = ?", new String[]{String.valueOf(fileInfo.getId())});
            // Marking success before endTransaction is what commits; if execSQL throws, this is
            // skipped and endTransaction rolls the transaction back.
            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger5.d("ICDiscCacheDbDao", "Error deleting ", e, new Object[0]);
        } catch (Throwable th) {
            try {
                this.db.endTransaction();
            } catch (Exception e2) {
                Logger5.d("ICDiscCacheDbDao", "Error deleting ", e2, new Object[0]);
            }
            throw th;
        }
        // Both the normal path and the logged-exception path end here, committing or rolling back
        // depending on whether success was marked.
        try {
            this.db.endTransaction();
        } catch (Exception e3) {
            Logger5.d("ICDiscCacheDbDao", "Error deleting ", e3, new Object[0]);
        }
    }

    /**
     * Linear search over the enum constants for the first whose code equals j; a code that matches
     * none falls back to THUMB instead of failing.
     */
    public final ImageSize2 toImageSize(int j) {
        for (ImageSize2 imageSize2 : ImageSize2.values()) {
            if (imageSize2.getCode() == j) {
                return imageSize2;
            }
        }
        return ImageSize2.THUMB;
    }

    /**
     * Adds a new row; _id is not in the column list, so the id held in fileInfo is neither written
     * nor updated with the new row's id.
     */
    public void insertFileInfo(CacheFileInfo fileInfo) {
        // The argument order must match the column list below one for one, and the cloud type is
        // stored as its integer code.
        String[] bindArgs = new String[]{fileInfo.getItemId(), String.valueOf(fileInfo.getWidth()), String.valueOf(fileInfo.getHeight()), String.valueOf(fileInfo.getCloudType().getCode()), fileInfo.getSubfolder(), fileInfo.getFileName(), String.valueOf(fileInfo.getLastTime()), String.valueOf(fileInfo.getCreateTime()), String.valueOf(fileInfo.getFileSize())};
        this.db.beginTransaction();
        try {
            this.db.execSQL("INSERT INTO cache_file_info (item_id, width, height, cloud_type, subfolder,  file_name, last_time, create_time, file_size)  VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?) ", bindArgs);
            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger5.d("ICDiscCacheDbDao", "Error inserting: id = %s", e, fileInfo.getItemId());
        } catch (Throwable th) {
            try {
                this.db.endTransaction();
            } catch (Exception e2) {
                Logger5.d("ICDiscCacheDbDao", "Error inserting: id = %s", e2, fileInfo.getItemId());
            }
            throw th;
        }
        try {
            this.db.endTransaction();
        } catch (Exception e3) {
            Logger5.d("ICDiscCacheDbDao", "Error inserting: id = %s", e3, fileInfo.getItemId());
        }
    }

    /**
     * Returns the first row whose file_name equals str, or null when str is null, no row matches,
     * or the query fails. If several rows share the name, only the first one the query returns is
     * used.
     */
    public CacheFileInfo selectFileInfoByName2(String str) {
        if (str == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = this.db.rawQuery("SELECT _id, item_id, width,  height, cloud_type, subfolder, file_name, last_time, create_time, file_size FROM cache_file_info WHERE file_name = ? ", new String[]{str});
            // moveToFirst is false for an empty result, so the cursor is closed here before
            // returning null.
            if (!cursor.moveToFirst()) {
                if (cursor != null && !cursor.isClosed()) {
                    try {
                        cursor.close();
                    } catch (Exception e) {
                        Logger5.d("ICDiscCacheDbDao", "Error closing the cursor.", e, new Object[0]);
                    }
                }
                return null;
            }
            CacheFileInfoCursor infoCursor = new CacheFileInfoCursor(cursor);
            CacheFileInfo readFileInfo = readFileInfo(infoCursor);
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    Logger5.d("ICDiscCacheDbDao", "Error closing the cursor.", e2, new Object[0]);
                }
            }
            return readFileInfo;
        } catch (Exception e) {
            Logger5.d("ICDiscCacheDbDao", "Error in selectFileInfoByName()", e, new Object[0]);
            if (!(cursor == null || cursor.isClosed())) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    Logger5.d("ICDiscCacheDbDao", "Error closing the cursor.", e2, new Object[0]);
                }
            }
            return null;
        } catch (Throwable th) {
            if (!(cursor == null || cursor.isClosed())) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    Logger5.d("ICDiscCacheDbDao", "Error closing the cursor.", e2, new Object[0]);
                }
            }
            throw th;
        }
    }

    /**
     * Returns every row for the item id, smallest width first with ties ordered by height. With no
     * rows or a failed query it returns the shared immutable empty list, so callers must not add
     * to the result.
     */
    public List<CacheFileInfo> selectFileInfosByKey2(String str) {
        List<CacheFileInfo> arrayList = Collections.emptyList();
        Cursor cursor = null;
        try {
            cursor = this.db.rawQuery("SELECT _id, item_id, width,  height, cloud_type, subfolder, file_name, last_time, create_time, file_size FROM cache_file_info WHERE item_id = ? ORDER BY width ASC, height ASC", new String[]{str});
            if (cursor.moveToFirst()) {
                // Sized to the row count up front; the do-while reads the row that moveToFirst
                // already selected, then advances until moveToNext runs out.
                arrayList = new ArrayList<>(cursor.getCount());
                CacheFileInfoCursor infoCursor = new CacheFileInfoCursor(cursor);
                do {
                    arrayList.add(readFileInfo(infoCursor));
                } while (cursor.moveToNext());
            }
            if (cursor != null && !cursor.isClosed()) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger5.d("ICDiscCacheDbDao", "Error closing the cursor.", e, new Object[0]);
                }
            }
        } catch (Exception e) {
            Logger5.d("ICDiscCacheDbDao", "Error in selectFileInfosByKey()", e, new Object[0]);
            if (!(cursor == null || cursor.isClosed())) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    Logger5.d("ICDiscCacheDbDao", "Error closing the cursor.", e2, new Object[0]);
                }
            }
        } catch (Throwable th) {
            if (!(cursor == null || cursor.isClosed())) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    Logger5.d("ICDiscCacheDbDao", "Error closing the cursor.", e2, new Object[0]);
                }
            }
            throw th;
        }
        return arrayList;
    }

    public void updateFileInfo(CacheFileInfo cacheFileInfo) {
        // The row is matched by _id, the tenth argument, so only this entry receives these
        // values.
        String[] bindArgs = new String[]{cacheFileInfo.getItemId(), String.valueOf(cacheFileInfo.getWidth()), String.valueOf(cacheFileInfo.getHeight()), String.valueOf(cacheFileInfo.getCloudType().getCode()), cacheFileInfo.getSubfolder(), cacheFileInfo.getFileName(), String.valueOf(cacheFileInfo.getLastTime()), String.valueOf(cacheFileInfo.getCreateTime()), String.valueOf(cacheFileInfo.getFileSize()), String.valueOf(cacheFileInfo.getId())};
        // Same transaction and logging pattern as insert and delete: a failed update is rolled
        // back and only logged.
        this.db.beginTransaction();
        try {
            this.db.execSQL("UPDATE cache_file_info SET item_id = ?, width = ?, height = ?, cloud_type = ?, subfolder = ?, file_name = ?, last_time = ?, create_time = ?, file_size = ? WHERE _id = ? ", bindArgs);
            this.db.setTransactionSuccessful();
        } catch (Exception e) {
            Logger5.d("ICDiscCacheDbDao", "Error updating: id = %s", e, cacheFileInfo.getItemId());
        } catch (Throwable th) {
            try {
                this.db.endTransaction();
            } catch (Exception e2) {
                Logger5.d("ICDiscCacheDbDao", "Error updating: id = %s", e2, cacheFileInfo.getItemId());
            }
            throw th;
        }
        try {
            this.db.endTransaction();
        } catch (Exception e3) {
            Logger5.d("ICDiscCacheDbDao", "Error updating: id = %s", e3, cacheFileInfo.getItemId());
        }
    }

    /**
     * Wraps a Cursor and resolves each column's index once at construction, so every getter reads
     * by index instead of by name. Both queries select all ten columns, so every index is found.
     * Getters read whichever row the wrapped cursor is currently on.
     */
    public static class CacheFileInfoCursor {
        public final Cursor cursor;
        public final int idIndex;
        public final int itemIdIndex;
        public final int widthIndex;
        public final int heightIndex;
        public final int cloudTypeIndex;
        public final int subfolderIndex;
        public final int fileNameIndex;
        public final int lastTimeIndex;
        public final int createTimeIndex;
        public final int fileSizeIndex;

        public CacheFileInfoCursor(Cursor cursor) {
            this.cursor = cursor;
            this.idIndex = cursor.getColumnIndex("_id");
            this.itemIdIndex = cursor.getColumnIndex("item_id");
            this.widthIndex = cursor.getColumnIndex("width");
            this.heightIndex = cursor.getColumnIndex("height");
            this.cloudTypeIndex = cursor.getColumnIndex("cloud_type");
            this.subfolderIndex = cursor.getColumnIndex("subfolder");
            this.fileNameIndex = cursor.getColumnIndex("file_name");
            this.lastTimeIndex = cursor.getColumnIndex("last_time");
            this.createTimeIndex = cursor.getColumnIndex("create_time");
            this.fileSizeIndex = cursor.getColumnIndex("file_size");
        }

        public int getCloudType() {
            return this.cursor.getInt(this.cloudTypeIndex);
        }

        public long getCreateTime() {
            return this.cursor.getLong(this.createTimeIndex);
        }

        public String getFileName() {
            return this.cursor.getString(this.fileNameIndex);
        }

        public long getFileSize() {
            return this.cursor.getLong(this.fileSizeIndex);
        }

        public int getHeight() {
            return this.cursor.getInt(this.heightIndex);
        }

        public long getId() {
            return this.cursor.getLong(this.idIndex);
        }

        public String getItemId() {
            return this.cursor.getString(this.itemIdIndex);
        }

        public long getLastTime() {
            return this.cursor.getLong(this.lastTimeIndex);
        }

        public String getSubfolder() {
            return this.cursor.getString(this.subfolderIndex);
        }

        public int getWidth() {
            return this.cursor.getInt(this.widthIndex);
        }
    }
}
