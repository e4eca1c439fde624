package unnamed;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

/**
 * The backup and sync settings that a user's database keeps in its key_values table (key integer
 * primary key, value text): one row per key, read back as text, number or flag. A key that was
 * never written reads as null or as the caller's default.
 */
public final class BackupDatabase {
    public static final long KEY_AUTO_BACKUP_DATE = 40L;
    public static final long KEY_BACKUP_SETTINGS = 41L;
    public static final long KEY_DELTA_START_DATE = 42L;
    public static final long KEY_NEXT_DELTA_START_DATE = 43L;
    public static final long KEY_FIRST_LIST_FLAG = 44L;
    public static final long KEY_FIRST_LIST_OFFSET = 45L;
    public static final long KEY_SECOND_LIST_FLAG = 46L;
    public static final long KEY_SECOND_LIST_OFFSET = 47L;
    public static final long KEY_TYPE1_FULLY_SYNCED = 48L;
    public static final long KEY_TYPE2_FULLY_SYNCED = 49L;
    public static final long KEY_REFER_USAGE = 50L;
    public static final long KEY_STORAGE_INFO = 51L;
    public static final long KEY_NAME = 52L;

    public static final String TABLE = "key_values";

    private BackupDatabase() {
    }

    //region raw values

    public static String readSetting(SQLiteDatabase db, long key) {
        try (Cursor cursor = db.rawQuery("select value from " + TABLE + " where key = ?",
                new String[]{String.valueOf(key)})) {
            return cursor.moveToFirst() && !cursor.isNull(0) ? cursor.getString(0) : null;
        }
    }

    /** Writes value under key, replacing what was there; a null value removes the key. */
    public static void writeSetting(SQLiteDatabase db, long key, String value) {
        if (value == null) {
            db.execSQL("delete from " + TABLE + " where key = ?", new Object[]{key});
        } else {
            db.execSQL("insert or replace into " + TABLE + " (key, value) values (?, ?)", new Object[]{key, value});
        }
    }

    /** Null when the key is missing or does not hold a number. */
    public static Long getLong(SQLiteDatabase db, long key) {
        String value = readSetting(db, key);
        if (value == null) {
            return null;
        }
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static long getLong(SQLiteDatabase db, long key, long defaultValue) {
        Long value = getLong(db, key);
        return value != null ? value : defaultValue;
    }

    public static void putLong(SQLiteDatabase db, long key, long value) {
        writeSetting(db, key, String.valueOf(value));
    }

    public static void putLong(SQLiteDatabase db, long key, int value) {
        putLong(db, key, (long) value);
    }

    /** Flags are kept as 1 and 0. */
    public static boolean getBoolean(SQLiteDatabase db, long key, boolean defaultValue) {
        Long value = getLong(db, key);
        return value != null ? value != 0 : defaultValue;
    }

    public static void putBoolean(SQLiteDatabase db, long key, boolean value) {
        putLong(db, key, value ? 1L : 0L);
    }

    //endregion

    //region named values

    public static String getName(SQLiteDatabase db) {
        return readSetting(db, KEY_NAME);
    }

    public static void putName(SQLiteDatabase db, String name) {
        writeSetting(db, KEY_NAME, name);
    }

    /** The stored backup settings, or the defaults (manual backup) when none are stored. */
    public static BackupSettings2 getBackupSettings(SQLiteDatabase db) {
        String json = readSetting(db, KEY_BACKUP_SETTINGS);
        return json != null ? BackupSettings2.fromJson(json) : new BackupSettings2.Builder().build();
    }

    /** When the next automatic backup is due, in epoch milliseconds; 0 when none is set. */
    public static long getNextAutoBackupDate(SQLiteDatabase db) {
        return getLong(db, KEY_AUTO_BACKUP_DATE, 0L);
    }

    public static void setAutoBackupDate(SQLiteDatabase db, long date) {
        putLong(db, KEY_AUTO_BACKUP_DATE, date);
    }

    public static Long getDeltaStartDate(SQLiteDatabase db) {
        return getLong(db, KEY_DELTA_START_DATE);
    }

    public static void setDeltaStartDate(SQLiteDatabase db, long date) {
        putLong(db, KEY_DELTA_START_DATE, date);
    }

    public static Long getNextDeltaStartDate(SQLiteDatabase db) {
        return getLong(db, KEY_NEXT_DELTA_START_DATE);
    }

    public static void setNextDeltaStartDate(SQLiteDatabase db, long date) {
        putLong(db, KEY_NEXT_DELTA_START_DATE, date);
    }

    /** A null date removes the stored one. */
    public static void setNextDeltaStart(SQLiteDatabase db, Long date) {
        writeSetting(db, KEY_NEXT_DELTA_START_DATE, date != null ? String.valueOf(date) : null);
    }

    public static void setFirstListFlag(SQLiteDatabase db, boolean value) {
        putBoolean(db, KEY_FIRST_LIST_FLAG, value);
    }

    public static void setFirstListOffset(SQLiteDatabase db, int offset) {
        putLong(db, KEY_FIRST_LIST_OFFSET, offset);
    }

    public static void setSecondListFlag(SQLiteDatabase db, boolean value) {
        putBoolean(db, KEY_SECOND_LIST_FLAG, value);
    }

    public static void setSecondListOffset(SQLiteDatabase db, int offset) {
        putLong(db, KEY_SECOND_LIST_OFFSET, offset);
    }

    public static void setType1FullySynced(SQLiteDatabase db, boolean value) {
        putBoolean(db, KEY_TYPE1_FULLY_SYNCED, value);
    }

    public static void setType2FullySynced(SQLiteDatabase db, boolean value) {
        putBoolean(db, KEY_TYPE2_FULLY_SYNCED, value);
    }

    public static void saveReferUsage(SQLiteDatabase db, String json) {
        writeSetting(db, KEY_REFER_USAGE, json);
    }

    public static String readUsageJson(SQLiteDatabase db) {
        return readSetting(db, KEY_REFER_USAGE);
    }

    public static void saveStorageInfo(SQLiteDatabase db, String json) {
        writeSetting(db, KEY_STORAGE_INFO, json);
    }

    //endregion

    /** The number of media items that the database holds. */
    public static long countItems(SQLiteDatabase db) {
        return DatabaseUtils.queryNumEntries(db, "media_items");
    }
}
