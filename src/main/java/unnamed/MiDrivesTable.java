package unnamed;

/**
 * The MiDrive sync tasks and migrations read the mi_drives columns from ColumnSet.
 */
public final class MiDrivesTable {

    private MiDrivesTable() {
    }

}
