/*
 * Adds a nullable integer modified_on column to media_items unless it already exists. apply()
 * passes this object to UpgradeRunner.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaChecks;
import unnamed.Upgrade;
import unnamed.UpgradeRunner;
import unnamed.Logger;

final class UpgradeV30 implements Upgrade, DatabaseUpgrade {
    private static final String LOG_TAG = "UpgradeV30";

    @Override
    public void apply(Context context) {
        UpgradeRunner.run(context, this);
    }

    @Override
    public void upgrade(SQLiteDatabase database) {
        if (SchemaChecks.hasColumn(database, "media_items", "modified_on")) {
            Logger.log(LOG_TAG, "skipped upgrade because column already exists");
            return;
        }
        // No default is given, so existing rows read null until they are written.
        database.execSQL("ALTER TABLE media_items ADD COLUMN modified_on INTEGER");
    }

    public UpgradeV30() {}
}
