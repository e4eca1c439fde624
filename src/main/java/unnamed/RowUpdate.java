/*
 * A database transaction that loads the drives matching rowId as a cloud id, then deletes those
 * among them that are unvisited in the sync context.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;

public class RowUpdate implements DatabaseTransaction {
    public final long rowId;

    public RowUpdate(long rowId) {
        this.rowId = rowId;
    }

    @Override
    public void execute(SQLiteDatabase db, SyncContext context) {
        HashMap<Long, CachedDrive> toRemove = MiDriveDbHelper.loadDrivesByCloudId(
            db, rowId);
        MiDriveDbHelper.deleteUnvisitedDrives(db, context, toRemove);
    }
}
