package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Table and column checks for upgrade steps, read from the schema by {@link SchemaUtils}.
 */
public final class DbSchema {
    private DbSchema() {
    }

    public static boolean hasTable(SQLiteDatabase db, String table) {
        return SchemaUtils.hasTable(db, table);
    }

    public static boolean hasColumn(SQLiteDatabase db, String table, String column) {
        return SchemaUtils.hasColumn(db, table, column);
    }
}
