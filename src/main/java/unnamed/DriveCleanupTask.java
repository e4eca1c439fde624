package unnamed;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirotix.provider.ProviderContract;

/**
 * The counterpart of DriveSyncTask: drops the loaded items of the drives that are no longer
 * wanted on this device (desired state 0), and marks those drives as not loaded and due for a
 * sync, so that DriveSyncTask loads them again once they are wanted.
 */
public final class DriveCleanupTask implements ChallengeAction {

    public static long queryUnwantedDrive(SQLiteDatabase db) {
        Cursor cursor = new QueryBuilder2()
                .setTable("mi_drives")
                .whereEquals("mi_drive_desired_state", 0)
                .whereNotZero("mi_drive_items_loaded")
                .limit("1")
                .queryTable(db, new String[]{"mi_drive_id"});
        try {
            return cursor.moveToNext() ? cursor.getLong(0) : Long.MIN_VALUE;
        } finally {
            cursor.close();
        }
    }

    public static void cleanUp(long driveId, SQLiteDatabase db, SyncContext context) {
        int removed = new QueryBuilder2().whereEquals("mi_drive_item_mi_drive_id", driveId).delete(db, "mi_drive_items");
        ContentValues values = new ContentValues();
        values.put("mi_drive_items_loaded", 0);
        values.put("mi_drive_sync_info", 1);
        new QueryBuilder2().whereEquals("mi_drive_id", driveId).update(db, "mi_drives", values);
        Logger5.info("MiDriveCleanup", "drive id=%s removed items=%s", driveId, removed);
        context.addUri(ProviderContract.MiDrivesContract.CONTENT_URI);
        context.addUri(ProviderContract.MiDriveItemsContract.CONTENT_URI);
    }

    @Override
    public SyncResult run(TaskContext context) {
        while (context.isActive()) {
            long driveId = queryUnwantedDrive(context.getDatabase());
            if (driveId == Long.MIN_VALUE) {
                return SyncResult.Ok;
            }
            context.runInTransaction((db, syncContext) -> cleanUp(driveId, db, syncContext));
        }
        return SyncResult.Retry;
    }
}
