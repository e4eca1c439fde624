package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The device_folder_items table (QueryOrder) as DeviceFolderItemDbHelper queries it.
 */
public final class DeviceFolderItemTable {

    private DeviceFolderItemTable() {
    }

    /** The table, on which update, delete and select statements are started. */
    public static TableSchema sql() {
        return QueryOrder.getSchema();
    }

    public static SelectQuery select(SQLiteDatabase db) {
        return sql().select(db);
    }

    /** Each folder item joined to its media item. */
    public static SqlJoin mediaJoinSource() {
        return new SqlJoin(FileIdColumn.getSchema(), FileIdColumn.ID.equal(QueryOrder.MEDIA_ITEM_ID));
    }
}
