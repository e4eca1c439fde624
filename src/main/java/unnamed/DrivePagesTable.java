package unnamed;

/**
 * The mi_drive_pages table under the names that the database helper creates and indexes it with;
 * the columns are MiDrivePagesTable's, and PAGE_NUMBER is the page's position in its drive.
 */
public final class DrivePagesTable {
    public static final Column MI_DRIVE_ID = MiDrivePagesTable.DRIVE_ID;
    public static final Column PAGE_NUMBER = MiDrivePagesTable.POSITION;

    public static TableSchema table() {
        return MiDrivePagesTable.getTable();
    }
}
