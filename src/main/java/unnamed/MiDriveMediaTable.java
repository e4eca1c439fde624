package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Names of the media_items columns (see FileIdColumn) that hold the media of the MiDrives: one
 * row per media uuid within a drive, which the drive's items point at through their media item id.
 */
public final class MiDriveMediaTable {

    private MiDriveMediaTable() {
    }

    public static final Column ID = FileIdColumn.ID;
    public static final Column UUID = FileIdColumn.UUID;
    public static final Column STATE = FileIdColumn.STATE;
    public static final Column MI_DRIVE_ID = FileIdColumn.MI_DRIVE_ID;
    public static final Column SIZE = FileIdColumn.FILE_SIZE;
    /** Goes up by one each time an item of the drive gets this media. */
    public static final Column VERSION = FileIdColumn.VERSION;

    public static TableSchema getTable() {
        return FileIdColumn.getTable();
    }

    public static TableSchema sql() {
        return FileIdColumn.getTable();
    }

    public static SelectQuery query(SQLiteDatabase db) {
        return FileIdColumn.query(db);
    }

    public static SelectQuery getWritableTable(SQLiteDatabase db) {
        return FileIdColumn.query(db);
    }
}
