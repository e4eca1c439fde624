package unnamed;

/**
 * The mi_drive_comments table (MiDriveCommentsTable) under the names that CreateLocalItemAction
 * uses; a comment's account is the drive it is written in.
 */
public final class CommentsTable {

    private CommentsTable() {
    }

    public static final Column desiredStateColumn = MiDriveCommentsTable.desiredStateColumn;
    public static final Column accountIdColumn = MiDriveCommentsTable.miDriveIdColumn;
    public static final Column mediaItemIdColumn = MiDriveCommentsTable.mediaItemIdColumn;
    public static final Column userIdColumn = MiDriveCommentsTable.userIdColumn;
    public static final Column createdOnColumn = MiDriveCommentsTable.createdOnColumn;
    public static final Column messageColumn = MiDriveCommentsTable.messageColumn;

    public static TableSchema getSchema() {
        return MiDriveCommentsTable.getSchema();
    }
}
