package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Questions about the columns of a table, asked of the database itself.
 */
public final class ColumnUtils {
    private ColumnUtils() {
    }

    /**
     * True when the table has a column of that name. The table name is an identifier and is quoted,
     * since SQL takes no parameter for it.
     */
    public static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        String quoted = "\"" + table.replace("\"", "\"\"") + "\"";
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + quoted + ")", null)) {
            int nameIndex = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                if (column.equalsIgnoreCase(cursor.getString(nameIndex))) {
                    return true;
                }
            }
            return false;
        }
    }
}
