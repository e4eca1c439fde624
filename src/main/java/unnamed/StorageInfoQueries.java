package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The database side of the daily free-up-storage check (FreeStorageInfoSyncTask): which storage to
 * free, from what age on, and which media items may leave the device because the cloud keeps them.
 */
public final class StorageInfoQueries {
    /** Items taken at least this many days ago are offered. */
    public static final int DAYS_OLD = 30;

    private StorageInfoQueries() {
    }

    /** Frees the storage with less free space; internal storage when there is no other. */
    public static void applyStorageUsage(FreeStorageInfo.Builder builder, SQLiteDatabase db) {
        builder.setDeleteFromInternalStorage(builder.getExternalVolumes().isEmpty()
                || builder.getInternalStorageFreeSize() <= builder.getExternalStorageFreeSize());
    }

    public static void applyCacheUsage(FreeStorageInfo.Builder builder, SQLiteDatabase db) {
        builder.setDeleteDaysOld(DAYS_OLD);
    }

    /**
     * The items that are in the cloud (flag 1) and on the device (flag 4), taken before the age
     * limit, whose file lies on the storage to free. Where such a file's folder can't be written and
     * no folder access was granted, the app asks for access to it first (showSafDialog).
     */
    public static void applyDeletableItems(FreeStorageInfo.Builder builder, SQLiteDatabase db) {
        boolean internal = builder.deleteFromInternalStorage;
        long takenBefore = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(builder.deleteDaysOld);
        Cursor cursor = new QueryBuilder2()
                .whereRaw(FileIdColumn.STATE.getName() + " & 5 = 5")
                .whereNotNull(FileIdColumn.LOCAL_FILE_PATH.getName())
                .whereRaw(FileIdColumn.ENCODED_ON.getName() + " < ?", String.valueOf(takenBefore))
                .query(db, "media_items", new String[]{FileIdColumn.ID.getName(), FileIdColumn.LOCAL_FILE_PATH.getName()});
        ArrayList<Long> ids = new ArrayList<>();
        long size = 0L;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                File file = new File(path);
                boolean onInternal = builder.getInternalVolume() != null && path.startsWith(builder.getInternalVolume());
                if (onInternal != internal || !file.isFile()) {
                    continue;
                }
                if (StorageWriteChecker.checkWritableDirectory(path) == 1 && StorageWriteChecker.findDocumentFile(path) == null) {
                    builder.setShowSafDialog(true);
                    builder.setSafPermissionLocalPath(path);
                }
                ids.add(cursor.getLong(0));
                size += file.length();
            }
        } finally {
            cursor.close();
        }
        long[] itemIds = new long[ids.size()];
        for (int i = 0; i < itemIds.length; i++) {
            itemIds[i] = ids.get(i);
        }
        builder.setItemIdsToDelete(itemIds);
        builder.setDeleteSize(size);
    }
}
