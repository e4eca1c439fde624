package unnamed;

/**
 * Names of the mi_drives columns (see ColumnSet) that the MiDrive sync tasks and migrations use.
 */
public final class MiDrivesTable {

    private MiDrivesTable() {
    }

    public static final Column ID = ColumnSet.ID;
    public static final Column CLOUD_ID = ColumnSet.CLOUD_ID;
    /** A drive is active while its state is 1. */
    public static final Column ACTIVE = ColumnSet.DESIRED_STATE;
    public static final Column FLAGS = ColumnSet.SYNC_FLAGS;
    public static final Column COVER_ITEM_ID = ColumnSet.COVER_ITEM_ID;
    /** The cover's crop position, kept as a blob. */
    public static final Column COVER_POSITION = ColumnSet.COVER_BLOB;
}
