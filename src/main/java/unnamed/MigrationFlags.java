package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * Boolean flags of the database's key_values (BackupDatabase), by key: for example whether the
 * security code still has to be synced (19) or set up (25).
 */
public final class MigrationFlags {
    private MigrationFlags() {
    }

    /** The flag, or defaultValue when it was never set. */
    public static boolean hasMigrated(SQLiteDatabase db, long key, boolean defaultValue) {
        return BackupDatabase.getBoolean(db, key, defaultValue);
    }

    public static void applyMigration(SQLiteDatabase db, long key, boolean value) {
        BackupDatabase.putBoolean(db, key, value);
    }
}
