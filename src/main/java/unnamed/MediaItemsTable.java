package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Names of the media_items columns (see FileIdColumn) that the delete, protect and merge tasks use.
 */
public final class MediaItemsTable {

    private MediaItemsTable() {
    }

    public static final Column ID = FileIdColumn.ID;
    public static final Column MEDIA_ID = FileIdColumn.ID;
    public static final Column CLOUD_ID = FileIdColumn.CLOUD_ID;
    public static final Column MEDIA_STORE_ID = FileIdColumn.LOCAL_ITEM_ID;
    public static final Column MEDIA_TYPE = FileIdColumn.MEDIA_TYPE;
    public static final Column CONTENT_HASH = FileIdColumn.FILE_HASH;
    public static final Column NAME = FileIdColumn.FILE_NAME;
    public static final Column PATH = FileIdColumn.LOCAL_FILE_PATH;
    public static final Column SIZE = FileIdColumn.FILE_SIZE;
    public static final Column FILE_SIZE = FileIdColumn.FILE_SIZE;
    public static final Column FOLDER_ID = FileIdColumn.PARENT_ID;
    public static final Column DATE_ADDED = FileIdColumn.ENCODED_ON;
    public static final Column CREATED = FileIdColumn.ENCODED_ON;
    public static final Column MODIFIED = FileIdColumn.MODIFIED_ON;
    public static final Column FLAGS = FileIdColumn.STATE;
    public static final Column STATE = FileIdColumn.STATE;
    public static final Column STATUS = FileIdColumn.OWNER_ID; // DuplicateMergeMigration merges the user's own items (-1)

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
