package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The device_folder_items table (QueryOrder) under the names that DeviceFolderItemDbHelper uses.
 */
public final class DeviceFolderItemTable {

    private DeviceFolderItemTable() {
    }

    public static final Column ID = QueryOrder.ID;
    public static final Column DEVICE_FOLDER_ID = QueryOrder.FOLDER_ID;
    public static final Column MEDIA_ITEM_ID = QueryOrder.MEDIA_ITEM_ID;
    public static final Column STATE = QueryOrder.STATE;

    /** The table, on which update, delete and select statements are started. */
    public static TableSchema sql() {
        return QueryOrder.getSchema();
    }

    public static SelectQuery select(SQLiteDatabase db) {
        return sql().select(db);
    }

    /** Each folder item joined to its media item. */
    public static SqlJoin mediaJoinSource() {
        return new SqlJoin(FileIdColumn.getSchema(), FileIdColumn.ID.equal(MEDIA_ITEM_ID));
    }
}
