package unnamed;

/**
 * The mi_drive_pages table under the names that the database helper creates and indexes it with;
 * the columns are MiDrivePagesTable's, and MiDrivePagesTable.POSITION is the page's position in its drive.
 */
public final class DrivePagesTable {

    public static TableSchema table() {
        return MiDrivePagesTable.getTable();
    }
}
