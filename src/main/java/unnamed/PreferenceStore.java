package unnamed;

import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * Stores string and boolean values in the database, keyed by numeric ids.
 */
public final class PreferenceStore {

    public final CacheContext store;

    public PreferenceStore(CacheContext store) {
        this.store = store;
    }

    /** Updates string value by its id label. */
    public void setText13(String value) {
        // Writes run through transactRead. The static put methods receive that call's database.
        this.store.transactRead((db, cxt) -> putText13(value, db, cxt));
    }

    /** Retrieves string value by its id label. */
    public String getText13() {
        // Reads use the secondary read database, outside any transaction.
        return BackupDatabase.readSetting(this.store.getSecondaryReadDatabase(), 13L);
    }

    /** Updates boolean value by its id label. */
    public void setFlag16(boolean value) {
        this.store.transactRead((db, cxt) -> putFlag16(value, db, cxt));
    }

    /** Retrieves boolean value by its id label. */
    public boolean isFlag16() {
        // Returns false when nothing is stored under this key.
        return BackupDatabase.getBoolean(this.store.getSecondaryReadDatabase(), 16L, false);
    }

    /** Updates boolean value by its id label. */
    public boolean setFlag25(boolean value) {
        // Unboxes the callback result. putFlag25 always returns true, so this always returns true.
        return (Boolean) this.store.transactRead((db, cxt) -> putFlag25(value, db, cxt));
    }

    /** Retrieves boolean value by its id label. */
    public final boolean isFlag15() {
        return BackupDatabase.getBoolean(this.store.getSecondaryReadDatabase(), 15L, false);
    }

    /** Writes the value only when it differs from the stored one; returns whether it was written. */
    @WorkerThread
    public final Boolean setFlag15IfChanged  (final boolean value,
                                         SQLiteDatabase db,
                                         SyncContext cxt) {
        // The comparison reads through isFlag15, which uses the secondary read database, not db.
        // Only the write goes to db.
        if (isFlag15() != value) {
            BackupDatabase.putBoolean(db, 15L, value);
            return true;
        } else {
            return false;
        }
    }

    public boolean saveFlag15(boolean value) {
        // Returns false when the stored value already matched, because nothing is written then.
        return (Boolean) this.store.transactRead((db, cxt) -> setFlag15IfChanged(value, db, cxt));
    }

    @WorkerThread
    public static Object putText13(final String value,
                                    SQLiteDatabase db,
                                    SyncContext context) {
        BackupDatabase.writeSetting(db, 13L, value);
        // The caller ignores this result, so null is returned.
        return null;
    }

    @WorkerThread
    public static Object putFlag16(
            boolean value,
            SQLiteDatabase db,
            SyncContext context) {
        BackupDatabase.putBoolean(db, 16L, value);
        return null;
    }

    @WorkerThread
    public static Object putFlag19(
            boolean value,
            SQLiteDatabase db,
            SyncContext context) {
        BackupDatabase.putBoolean(db, 19L, value);
        return null;
    }

    @NonNull
    public static Boolean putFlag25(
            boolean value,
            SQLiteDatabase db,
            SyncContext context) {
        BackupDatabase.putBoolean(db, 25L, value);
        return true;
    }

    public void setFlag19(boolean value) {
        this.store.transactRead((db, cxt) -> putFlag19(value, db, cxt));
    }
}
