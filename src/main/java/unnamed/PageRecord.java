package unnamed;

import android.database.Cursor;

/**
 * One mi_drive_pages row, read by column name from the row that the cursor is on; a column that
 * the query did not select reads as null or 0. visited marks a page that a merge saw in the
 * server's answer.
 */
public final class PageRecord {
    public final long id;
    public final String cloudId;
    public final String name;
    public final int position;
    public final int actualPosition;
    public final int version;
    public final int syncInfo;
    public final Long styleId;
    public final Long coverItemId;
    public final byte[] bounds;
    public boolean visited;

    public PageRecord(Cursor cursor) {
        id = readLong(cursor, MiDrivePagesTable.ID);
        cloudId = readString(cursor, MiDrivePagesTable.CLOUD_ID);
        name = readString(cursor, MiDrivePagesTable.NAME);
        position = (int) readLong(cursor, MiDrivePagesTable.POSITION);
        actualPosition = (int) readLong(cursor, MiDrivePagesTable.ACTUAL_POSITION);
        version = (int) readLong(cursor, MiDrivePagesTable.VERSION);
        syncInfo = (int) readLong(cursor, MiDrivePagesTable.SYNC_INFO);
        styleId = readNullableLong(cursor, MiDrivePagesTable.STYLE_ID);
        coverItemId = readNullableLong(cursor, MiDrivePagesTable.ITEM_ID);
        int boundsIndex = cursor.getColumnIndex(MiDrivePagesTable.BOUNDS.getName());
        bounds = boundsIndex >= 0 && !cursor.isNull(boundsIndex) ? cursor.getBlob(boundsIndex) : null;
    }

    /** The page row that a page query read, from the columns that it selected. */
    public PageRecord(BaseQuery<?> row) {
        id = row.getLong(MiDrivePagesTable.ID);
        cloudId = row.getString(MiDrivePagesTable.CLOUD_ID);
        name = row.getString(MiDrivePagesTable.NAME);
        position = row.getInt(MiDrivePagesTable.POSITION);
        actualPosition = row.getInt(MiDrivePagesTable.ACTUAL_POSITION);
        version = row.getInt(MiDrivePagesTable.VERSION);
        syncInfo = row.getInt(MiDrivePagesTable.SYNC_INFO);
        styleId = row.getNullableLong(MiDrivePagesTable.STYLE_ID);
        coverItemId = row.getNullableLong(MiDrivePagesTable.ITEM_ID);
        bounds = row.getBlob(MiDrivePagesTable.BOUNDS);
    }

    private static long readLong(Cursor cursor, Column column) {
        Long value = readNullableLong(cursor, column);
        return value != null ? value : 0L;
    }

    private static Long readNullableLong(Cursor cursor, Column column) {
        int index = cursor.getColumnIndex(column.getName());
        return index >= 0 && !cursor.isNull(index) ? cursor.getLong(index) : null;
    }

    private static String readString(Cursor cursor, Column column) {
        int index = cursor.getColumnIndex(column.getName());
        return index >= 0 && !cursor.isNull(index) ? cursor.getString(index) : null;
    }

    public String getName() {
        return name;
    }

    /** The 0-based position that the user chose. */
    public int getIndex() {
        return position;
    }
}
