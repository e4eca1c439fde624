package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Closeable;
import java.io.File;
import java.util.Locale;

/**
 * The app's database files for the upgrades: app.db and each user's user-&lt;id&gt;.db, opened as
 * they are (no schema is created), as {@link UpgradeRunner} opens them.
 */
public final class AppDatabases {
    private AppDatabases() {
    }

    public static Handle appHelper(Context context) {
        return new Handle(context.getDatabasePath("app.db"));
    }

    public static Handle userHelper(Context context, long userId) {
        return new Handle(context.getDatabasePath(String.format(Locale.ROOT, "user-%d.db", userId)));
    }

    /** Runs the upgrade on every user's database, each in one transaction. */
    public static void upgradeUserDb(Context context, SqlUpgrade upgrade) {
        UpgradeRunner.run(context, upgrade::upgrade);
    }

    /**
     * One database file, opened on first use; a missing file throws
     * {@link DatabaseMissingException}.
     */
    public static final class Handle implements Closeable {
        public final File file;
        private SQLiteDatabase database;

        public Handle(File file) {
            this.file = file;
        }

        public synchronized SQLiteDatabase getWritableDatabase() {
            if (database == null) {
                if (!file.exists()) {
                    throw new DatabaseMissingException(file.getName());
                }
                database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
            }
            return database;
        }

        @Override
        public synchronized void close() {
            if (database != null) {
                database.close();
                database = null;
            }
        }
    }
}
