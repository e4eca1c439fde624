/*
 * Syncs drives one at a time until none still needs work. Each pass queries for one qualifying
 * drive and runs RefreshMiDriveItems on it, and the first result other than Ok ends the loop.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Attempts to fetch files from all drives that have pending work.
 */
public class DriveSyncTask implements ChallengeAction {

  public class DriveRecord {
    public long driveId;
  }

  public final DriveRecord queryDesiredDrive(SQLiteDatabase db) {
    // A drive qualifies when its desired state is 1, it has a cloud id and its sync info is
    // nonzero. The query takes one such row, and null means no drive matched.
    final Cursor cursor = new QueryBuilder2()
        .setTable("mi_drives")
        .whereEquals("mi_drive_desired_state", 1)
        .whereNotNull("mi_drive_cloud_id")
        .whereNotZero("mi_drive_sync_info").limit("1")
        .queryTable(db, new String[] { "mi_drive_id" });

    try {
      if (!cursor.moveToNext()) {
        return null;
      }

      DriveRecord record = new DriveRecord();

      record.driveId = cursor.getLong(0);
      return record;
    } finally {
      // The finally block closes the cursor on both the null return and the record return.
      cursor.close();
    }
  }

  @Override
  public SyncResult run(TaskContext task) {
    SyncResult result;

    // Refresh files until we no longer have any drives that require
    // syncing.
    do {
      final SQLiteDatabase db = task.getDatabase();
      // The database is queried again on each pass, so the loop ends only when no row matches or a
      // refresh fails.
      final DriveRecord drive = queryDesiredDrive(db);

      if (drive == null) {
        return SyncResult.Ok;
      }

      result = new RefreshMiDriveItems(drive.driveId, false).run(task);
    } while (result == SyncResult.Ok);

    // This is the first refresh result that was not Ok.
    return result;
  }
}
