package unnamed;

/**
 * The mi_drive_pages columns that a MediaItemRecord4 reads through its getters: the page id, its
 * name, its cloud id (the description), its style id (the size) and its cover bounds (the
 * thumbnail).
 */
public final class MediaItemRecordTable {

    public static TableSchema getTable() {
        return MiDrivePagesTable.getTable();
    }
}
