package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Reads a database's schema from sqlite_master and pragma_table_info, so upgrade steps can skip
 * what is already done.
 */
public final class SchemaUtils {
    private SchemaUtils() {
    }

    public static boolean hasTable(SQLiteDatabase db, String table) {
        Cursor cursor = db.rawQuery("select 1 from sqlite_master where type='table' and name=?", new String[]{table});
        try {
            return cursor.moveToNext();
        } finally {
            cursor.close();
        }
    }

    public static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        return columnInfo(db, table, column, "name") != null;
    }

    /** True when the column exists with the declared type, compared without case. */
    public static boolean hasColumnOfType(SQLiteDatabase db, String table, String column, String type) {
        return type.equalsIgnoreCase(columnInfo(db, table, column, "type"));
    }

    /**
     * True when the column is still declared not null, so a rebuild has to make it nullable;
     * false when it already may be null or does not exist.
     */
    public static boolean columnMaybeNull(SQLiteDatabase db, String table, String column) {
        return "1".equals(columnInfo(db, table, column, "\"notnull\""));
    }

    private static String columnInfo(SQLiteDatabase db, String table, String column, String field) {
        Cursor cursor = db.rawQuery("select " + field + " from pragma_table_info(?) where name=?", new String[]{table, column});
        try {
            return cursor.moveToNext() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
