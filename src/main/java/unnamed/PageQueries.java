package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The mi_drive_pages table (MiDrivePagesTable) as the page deletion queries it.
 */
public final class PageQueries {

    private PageQueries() {
    }

    public static TableSchema pageQuery() {
        return MiDrivePagesTable.getTable();
    }

    public static TableSchema updateQuery() {
        return MiDrivePagesTable.getTable();
    }

    /** Pages with their drive's row (ColumnSet), which holds the drive's cloud id. */
    public static MiDriveItemsTable.Source cloudQuery(SQLiteDatabase db) {
        return table -> table.select(db).join(new SqlJoin(ColumnSet.table(), MiDrivePagesTable.DRIVE_ID.equal(ColumnSet.ID)));
    }
}
