package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The mi_drive_pages table (MiDrivePagesTable) under the names that the page deletion uses.
 */
public final class PageQueries {
    public static final Column PAGE_ID = MiDrivePagesTable.ID;
    public static final Column MIDRIVE_ID = MiDrivePagesTable.DRIVE_ID;
    /** The page's cloud id, by which the server names it. */
    public static final Column PAGE_KEY = MiDrivePagesTable.CLOUD_ID;
    /** Set while the page waits to be deleted from the cloud. */
    public static final Column PENDING = MiDrivePagesTable.PENDING_DELETE;
    public static final Column VERSION = MiDrivePagesTable.VERSION;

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
        return table -> table.select(db).join(new SqlJoin(ColumnSet.table(), MIDRIVE_ID.equal(ColumnSet.ID)));
    }
}
