/*
 * Creates the cache_file_info table with an index on item_id, then deletes the new-thumbnails
 * directory under the app cache directory. apply() runs the database step through UpgradeRunner
 * first and the file cleanup afterwards, whether or not the table step was skipped.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaChecks;
import unnamed.Upgrade;
import unnamed.UpgradeRunner;
import unnamed.Logger;

final class UpgradeV26 implements Upgrade, DatabaseUpgrade {
    private static final String LOG_TAG = "UpgradeV26";

    @Override
    public void apply(Context context) {
        UpgradeRunner.run(context, this);
        deleteRecursively(new File(context.getCacheDir(), "new-thumbnails"));
    }

    /**
     * Deletes depth first, children before their parent, because File.delete removes a directory
     * only when it is empty. A failed delete is logged only if the file still exists, so a path
     * that is already gone produces no log line.
     */
    public final void deleteRecursively(File root) {
        if (root.isDirectory()) {
            for (File child : root.listFiles())
                deleteRecursively(child);
        }
        if (!root.delete() && root.exists())
            Logger.log(LOG_TAG, "unable to delete: %s", root.getAbsolutePath());
    }

    @Override
    public void upgrade(SQLiteDatabase database) {
        if (SchemaChecks.hasTable(database, "cache_file_info")) {
            Logger.log(LOG_TAG, "skipped upgrade because table already exists");
            return;
        }
        database.execSQL("CREATE TABLE cache_file_info(" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "item_id TEXT NOT NULL, " +
                "sample INTEGER NOT NULL, " +
                "subfolder TEXT NOT NULL, " +
                "file_name TEXT NOT NULL, " +
                "last_time INTEGER NOT NULL, " +
                "create_time INTEGER NOT NULL , " +
                "file_size INTEGER NOT NULL" +
                ")");
        // The index is created in the same step as its table, so the hasTable guard covers both
        // statements.
        database.execSQL("CREATE INDEX ind_item_id on cache_file_info (item_id)");
    }

    public UpgradeV26() {}
}
