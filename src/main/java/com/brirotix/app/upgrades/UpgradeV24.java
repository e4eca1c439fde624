/*
 * Adds a nullable integer media_item_similar_item_id column to media_items, unless the column
 * already exists. apply() hands this object to UpgradeRunner, which calls upgrade() with the
 * database.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaChecks;
import unnamed.Upgrade;
import unnamed.UpgradeRunner;
import unnamed.Logger;

final class UpgradeV24 implements Upgrade, DatabaseUpgrade {
    private static final String LOG_TAG = "UpgradeV24";

    @Override
    public void apply(Context context) {
        UpgradeRunner.run(context, this);
    }

    @Override
    public void upgrade(SQLiteDatabase database) {
        if (SchemaChecks.hasColumn(database, "media_items", "media_item_similar_item_id")) {
            Logger.log(LOG_TAG, "skipped upgrade because column already exists");
            return;
        }
        // The only default given is NULL, so every existing row reads null after the add until it
        // is written.
        database.execSQL("ALTER TABLE 'media_items' ADD COLUMN 'media_item_similar_item_id' INTEGER DEFAULT NULL;");
    }

    public UpgradeV24() {}
}
