package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Runs a {@link DatabaseUpgrade} on every user's existing database (user-&lt;id&gt;.db for the ids in
 * app.db's app_users). Each file is opened as it is, so no schema is created, with foreign keys on
 * as the app's own helpers have them, and upgraded in one transaction. A step that rebuilds a table
 * (create a copy, drop the old one, rename) passes foreignKeysOff, so dropping the old table does
 * not cascade to the rows that reference it. A missing app.db throws
 * {@link DatabaseMissingException}; a user without a database file is skipped, since its database
 * is created with the current schema when it is first opened.
 */
public final class UpgradeRunner {
    private static final String TAG = "UpgradeRunner";

    private UpgradeRunner() {
    }

    public static void run(Context context, DatabaseUpgrade upgrade) {
        runWithFlag(context, upgrade, false);
    }

    public static void runWithFlag(Context context, DatabaseUpgrade upgrade, boolean foreignKeysOff) {
        File appDb = context.getDatabasePath("app.db");
        if (!appDb.exists()) {
            throw new DatabaseMissingException(appDb.getName());
        }
        for (long userId : userIds(appDb)) {
            File userDb = context.getDatabasePath(String.format(Locale.ROOT, "user-%d.db", userId));
            if (userDb.exists()) {
                upgradeFile(userDb, upgrade, foreignKeysOff);
            } else {
                Logger5.debug(TAG, "no database for user %d", userId);
            }
        }
    }

    public static List<Long> userIds(File appDb) {
        List<Long> ids = new ArrayList<>();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(appDb.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            if (SchemaUtils.hasTable(db, "app_users")) {
                Cursor cursor = db.rawQuery("select app_user_id from app_users", null);
                try {
                    while (cursor.moveToNext()) {
                        ids.add(cursor.getLong(0));
                    }
                } finally {
                    cursor.close();
                }
            }
        } finally {
            db.close();
        }
        return ids;
    }

    public static void upgradeFile(File file, DatabaseUpgrade upgrade, boolean foreignKeysOff) {
        Logger5.info(TAG, "%s: upgrading %s", upgrade.getClass().getSimpleName(), file.getName());
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        try {
            db.setForeignKeyConstraintsEnabled(!foreignKeysOff);
            db.beginTransaction();
            try {
                upgrade.upgrade(db);
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            db.close();
        }
    }
}
