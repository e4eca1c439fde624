package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The media_items table (FileIdColumn) as the delete, protect and merge tasks query and update it.
 */
public final class MediaItemsTable {

    private MediaItemsTable() {
    }

    public static SelectQuery query(SQLiteDatabase db) {
        return FileIdColumn.query(db);
    }

    public static TableSchema.Updater update() {
        return FileIdColumn.getTable().update();
    }

    public static SelectQuery getWritableTable(SQLiteDatabase db) {
        return FileIdColumn.query(db);
    }

    /**
     * Joins each media item to the device folder items that hold it.
     */
    public static SqlJoin getIdColumn() {
        return FileIdColumn.folderJoin();
    }
}
