package unnamed;

/**
 * The mi_drive_comments table (MiDriveCommentsTable) under the names that CreateLocalItemAction
 * uses; a comment's account is the drive it is written in.
 */
public final class CommentsTable {

    private CommentsTable() {
    }

    public static TableSchema getSchema() {
        return MiDriveCommentsTable.getSchema();
    }
}
