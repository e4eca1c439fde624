package unnamed;

/**
 * The mi_drive_pages columns under the names that MiDriveLayoutUpdate uses.
 */
public final class MiDrivePageTable {

    private MiDrivePageTable() {
    }

    /** The page's place in its drive, as the user chose it. */
    public static final Column PAGE_NUMBER = MiDrivePagesTable.POSITION;
}
