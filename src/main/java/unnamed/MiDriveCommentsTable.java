/*
 * Declares the SQLite schema for drive comments through a static TableSchema builder. It also
 * exposes joins to the drive-items table and to the ColumnSet table. Static fields initialize in
 * textual order, so the builder exists before any column is added and schema is built only after
 * the last column.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class MiDriveCommentsTable {
    public static final TableSchema.Builder table = new TableSchema.Builder("mi_drive_comments");
    public static final Column commentIdColumn = table.addAutoIncrementPrimaryKey("mi_drive_comment_id");
    public static final Column cloudIdColumn = table.addInteger("mi_drive_comment_cloud_id");
    /**
     * Required reference to ColumnSet.ID, declared with the CASCADE referential action.
     */
    public static final Column miDriveIdColumn = table.addNotNullInteger("mi_drive_comment_mi_drive_id", ColumnSet.ID, ReferenceAction.CASCADE);
    /**
     * Optional reference to FileIdColumn.ID, declared with the SET_NULL referential action.
     */
    public static final Column mediaItemIdColumn = table.addInteger("mi_drive_comment_media_item_id", FileIdColumn.ID, ReferenceAction.SET_NULL);
    public static final Column userIdColumn = table.addInteger("mi_drive_comment_user_id");
    public static final Column desiredStateColumn = table.addNotNullInteger("mi_drive_comment_desired_state");
    public static final Column messageColumn = table.addText("mi_drive_comment_message");
    public static final Column syncMessageColumn = table.addNotNullInteger("mi_drive_comment_sync_message");
    public static final Column createdOnColumn = table.addNotNullInteger("mi_drive_comment_created_on");
    public static final Column modifiedOnColumn = table.addNotNullInteger("mi_drive_comment_modified_on");
    public static final Column isNewColumn = table.addNotNullInteger("mi_drive_comment_is_new");
    public static final Column failedStateColumn = table.addNotNullInteger("mi_drive_comment_failed_state");
    public static final TableSchema schema = table.build();

    public static SqlJoin getDriveJoinQuery() {
        // A drive-items row must match on both the drive id and the media item id.
        return new SqlJoin(MiDriveItemsTable.getTable(), MiDriveItemsTable.MI_DRIVE_ID.equal(miDriveIdColumn).and(MiDriveItemsTable.MEDIA_ITEM_ID.equal(mediaItemIdColumn)));
    }

    public static SqlJoin getAccountJoinQuery() {
        return new SqlJoin(ColumnSet.getTable(), ColumnSet.ID.equal(miDriveIdColumn));
    }

    public static TableSchema getSchema() {
        return schema;
    }

    /**
     * Returns whatever schema.newCounter builds for the given database.
     */
    public static SelectQuery createTable(SQLiteDatabase db) {
        return schema.newCounter(db);
    }

    /**
     * Returns the same schema instance as getSchema.
     */
    public static TableSchema table() {
        return schema;
    }
}
