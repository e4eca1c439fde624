/*
 * Adds an integer media_item_upload_error column to media_items, not null with default 0, unless
 * the column already exists. apply() passes this object to UpgradeRunner so that upgrade()
 * receives the database.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaChecks;
import unnamed.Upgrade;
import unnamed.UpgradeRunner;
import unnamed.Logger;

final class UpgradeV20 implements Upgrade, DatabaseUpgrade {
    private static final String LOG_TAG = "UpgradeV20";

    @Override
    public void apply(Context context) {
        UpgradeRunner.run(context, this);
    }

    @Override
    public void upgrade(SQLiteDatabase database) {
        if (SchemaChecks.hasColumn(database, "media_items", "media_item_upload_error")) {
            Logger.log(LOG_TAG, "skipped upgrade because column already exists");
            return;
        }
        // SQLite accepts NOT NULL on an added column only because a non-null default is given.
        // Every existing row reads 0 afterwards.
        database.execSQL("ALTER TABLE 'media_items' ADD COLUMN 'media_item_upload_error' INTEGER NOT " +
                "NULL DEFAULT 0;");
    }

    public UpgradeV20() {}
}
