package unnamed;

/**
 * The mi_drive_comments table (MiDriveCommentsTable) that CreateLocalItemAction writes; a
 * comment's account (miDriveIdColumn) is the drive it is written in.
 */
public final class CommentsTable {

    private CommentsTable() {
    }

    public static TableSchema getSchema() {
        return MiDriveCommentsTable.getSchema();
    }
}
