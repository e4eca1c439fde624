package unnamed;

/**
 * The mi_drive_pages columns under the names that MiDriveLayoutUpdate uses.
 */
public final class MiDrivePageTable {

    private MiDrivePageTable() {
    }

}
