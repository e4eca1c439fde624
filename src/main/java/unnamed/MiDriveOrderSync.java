package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.content.ContentValues;

import com.brirotix.provider.ProviderContract;

/**
 * Sends the sort order of each drive whose layout is marked for sync (mi_drive_sync_layout) to the
 * server through ChangeSortingTask, which merges the items in their new order, and then clears the
 * mark.
 */
public final class MiDriveOrderSync implements ChallengeAction {
    public long driveId;
    public int sortType;

    private boolean loadNextDrive(SQLiteDatabase db) {
        // ChangeSortingTask knows the sort types 0, 2 and 4.
        Cursor cursor = new QueryBuilder2()
                .setTable("mi_drives")
                .whereNotZero("mi_drive_sync_layout")
                .whereNotNull("mi_drive_cloud_id")
                .whereRaw("mi_drive_sort_type in (0, 2, 4)")
                .limit("1")
                .queryTable(db, new String[]{"mi_drive_id", "mi_drive_sort_type"});
        try {
            if (!cursor.moveToNext()) {
                return false;
            }
            driveId = cursor.getLong(0);
            sortType = cursor.getInt(1);
            return true;
        } finally {
            cursor.close();
        }
    }

    @Override
    public SyncResult run(TaskContext context) {
        while (context.isActive()) {
            if (!loadNextDrive(context.getDatabase())) {
                return SyncResult.Ok;
            }
            SyncResult result = new ChangeSortingTask(null, driveId, sortType).run(context);
            if (result != SyncResult.Ok) {
                return result;
            }
            long id = driveId;
            context.runInTransaction((db, syncContext) -> clearMark(id, db, syncContext));
        }
        return SyncResult.Retry;
    }

    public static void clearMark(long driveId, SQLiteDatabase db, SyncContext context) {
        ContentValues values = new ContentValues();
        values.put("mi_drive_sync_layout", 0);
        new QueryBuilder2().whereEquals("mi_drive_id", driveId).update(db, "mi_drives", values);
        context.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
    }
}
