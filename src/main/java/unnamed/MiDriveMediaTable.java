package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The media of each MiDrive, one row per media uuid within a drive, as the add-to-MiDrive sync
 * stores them. Static fields initialize in textual order: every column stays above TABLE.
 */
public final class MiDriveMediaTable {

    public static final TableSchema.Builder TABLE_NAME = new TableSchema.Builder("mi_drive_media");

    public static final Column ID = TABLE_NAME.addAutoIncrementPrimaryKey("mi_drive_media_id");

    public static final Column UUID = TABLE_NAME.addText("mi_drive_media_uuid");

    public static final Column STATE = TABLE_NAME.addNotNullInteger("mi_drive_media_state");

    /**
     * Rows are deleted with their drive.
     */
    public static final Column MI_DRIVE_ID = TABLE_NAME.addNotNullInteger(
            "mi_drive_media_mi_drive_id", ColumnSet.ID, ReferenceAction.CASCADE);

    public static final Column SIZE = TABLE_NAME.addNotNullInteger("mi_drive_media_size");

    /** Goes up by one each time an item of the drive gets this media. */
    public static final Column VERSION = TABLE_NAME.addNotNullInteger("mi_drive_media_version");

    public static final TableSchema TABLE = TABLE_NAME.build();

    public static final Column idColumn = ID;
    /** The row id is the media id that the drive's items refer to. */
    public static final Column mediaIdColumn = ID;

    public static TableSchema getTable() {
        return TABLE;
    }

    public static TableSchema sql() {
        return TABLE;
    }

    public static SelectQuery query(SQLiteDatabase db) {
        return TABLE.newCounter(db);
    }

    public static SelectQuery getWritableTable(SQLiteDatabase db) {
        return TABLE.newCounter(db);
    }
}
