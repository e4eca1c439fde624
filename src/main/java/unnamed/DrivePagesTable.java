package unnamed;

/**
 * The mi_drive_pages table (MiDrivePagesTable) that the database helper creates and indexes;
 * POSITION is the page's position in its drive.
 */
public final class DrivePagesTable {

    public static TableSchema table() {
        return MiDrivePagesTable.getTable();
    }
}
