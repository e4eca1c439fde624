package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The user's key-value deltas under the names that the backup screens, settings and sync tasks
 * call; the values live in BackupDatabase's key_values table.
 */
public final class DeltaStore {
    public static final long KEY_LAST_BACKUP_DATE = 53L;

    private DeltaStore() {
    }

    public static void putValue(SQLiteDatabase db, long key, String value) {
        BackupDatabase.writeSetting(db, key, value);
    }

    public static boolean getBoolean(SQLiteDatabase db, long key, boolean defaultValue) {
        return BackupDatabase.getBoolean(db, key, defaultValue);
    }

    public static void putBoolean(SQLiteDatabase db, long key, boolean value) {
        BackupDatabase.putBoolean(db, key, value);
    }

    public static BackupSettings2 readSettings(SQLiteDatabase db) {
        return BackupDatabase.getBackupSettings(db);
    }

    /** The creation date of the newest backup file seen, in epoch milliseconds; null when none was seen. */
    public static Long readLastBackupDate(SQLiteDatabase db) {
        return BackupDatabase.getLong(db, KEY_LAST_BACKUP_DATE);
    }

    public static void writeLastBackupDate(SQLiteDatabase db, long date) {
        BackupDatabase.putLong(db, KEY_LAST_BACKUP_DATE, date);
    }
}
