/*
 * Rebuilds the cache_file_info table with width, height and cloud_type columns and clears per-user
 * cache directories. upgrade records in columnExists whether width was already present, and it
 * recreates the table only when width was not. register then reads that flag to decide whether to
 * delete each cache entry whose name starts with "user-".
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import unnamed.DatabaseUpgrade;
import unnamed.Logger5;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

/**
 * Recreate cache_file_info table, adding fields: width, height, cloud_type
 **/
final class UpgradeV33 implements UpgradeRegistration, DatabaseUpgrade {
    /**
     * Set only by upgrade; until upgrade runs it keeps Java's default false, so register deletes
     * the directories.
     */
    public boolean columnExists;


    @Override
    public void register(Context context) {
        UpgradeRegistry.register(context, this);
        if (!columnExists) {
            // delete per-user cache directories
            for (File dir : context.getCacheDir().listFiles()) {
                if (dir.getName().startsWith("user-")) {
                    if (deleteRecursively(dir)) {
                        Logger5.logFormatted("UpgradeV33", "deleted cache directory %s", dir.getName());
                    }
                }
            }
        }
    }


    /**
     * Deletes the specified file or directory and all its children recursively.
     **/
    public final boolean deleteRecursively(File dir) {
        // Children go first because File.delete removes only empty directories; their results are
        // ignored, so the return value reports on dir alone.
        if (dir.isDirectory()) {
            for (File child : dir.listFiles()) {
                deleteRecursively(child);
            }
        }
        return dir.delete();
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        columnExists = SchemaUtils.hasColumn(db, "cache_file_info", "width");
        if (columnExists) {
            Logger5.log("UpgradeV33", "skipped upgrade because column already exists");
        } else {
            // Old rows are not copied, so the new table starts empty and every insert must supply
            // width, height and cloud_type.
            db.execSQL("DROP TABLE cache_file_info");
            db.execSQL("CREATE TABLE cache_file_info(" +
                       "_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                       "item_id TEXT NOT NULL, " +
                       "width INTEGER NOT NULL, " +
                       "height INTEGER NOT NULL, " +
                       "cloud_type INTEGER NOT NULL, " +
                       "subfolder TEXT NOT NULL, " +
                       "file_name TEXT NOT NULL, " +
                       "last_time INTEGER NOT NULL, " +
                       "create_time INTEGER NOT NULL , " +
                       "file_size INTEGER NOT NULL " +
                       ");");
        }
    }

    public UpgradeV33() {}
}
