package unnamed;

/**
 * The mi_drive_pages table (MiDrivePagesTable) whose columns a MediaItemRecord4 reads through its
 * getters.
 */
public final class MediaItemRecordTable {

    public static TableSchema getTable() {
        return MiDrivePagesTable.getTable();
    }
}
