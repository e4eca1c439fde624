package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The mi_drive_pages table (MiDrivePagesTable) as the page syncs read it: ACTUAL_POSITION is where
 * the page stands on the server and POSITION where the user put it; SYNC_INFO is set while the
 * page's header info still has to be sent.
 */
public final class PageTable {
    /** Set while the page waits for its deletion on the server, else null: header info goes only for kept pages. */
    public static final Column REMOTE_FLAG = new Column(SqlExpression.rawSql("nullif(" + MiDrivePagesTable.PENDING_DELETE.getQualifiedName() + ", 0)"));

    public static SelectQuery select(SQLiteDatabase db) {
        return MiDrivePagesTable.getTable().select(db);
    }

    public static TableSchema.Updater update() {
        return MiDrivePagesTable.getTable().update();
    }

    /** The page's drive. */
    public static SqlJoin joinTable() {
        return new SqlJoin(ColumnSet.getTable(), MiDrivePagesTable.DRIVE_ID.equal(ColumnSet.ID));
    }

    /** The drive item that the page shows as its cover. */
    public static SqlJoin joinCondition() {
        return new SqlJoin(MiDriveItemsTable.getTable(), MiDrivePagesTable.ITEM_ID.equal(MiDriveItemsTable.ID));
    }
}
