package unnamed;

/**
 * Names of the mi_drives columns (see ColumnSet) that the MiDrive sync tasks and migrations use.
 */
public final class MiDrivesTable {

    private MiDrivesTable() {
    }

}
