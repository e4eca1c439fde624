package unnamed;

/**
 * MiDriveLayoutUpdate reads the mi_drive_pages columns from MiDrivePagesTable.
 */
public final class MiDrivePageTable {

    private MiDrivePageTable() {
    }

}
