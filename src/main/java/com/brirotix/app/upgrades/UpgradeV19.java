/*
 * Adds sync_flags and cloud_metadata integer columns to media_items, both not null with default 0,
 * then sets sync_flags to 16 on every row that exists at that moment. apply() routes the work
 * through UpgradeRunner.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaChecks;
import unnamed.Upgrade;
import unnamed.UpgradeRunner;
import unnamed.Logger;

final class UpgradeV19 implements Upgrade, DatabaseUpgrade {
    private static final String LOG_TAG = "UpgradeV19";

    @Override
    public void apply(Context context) {
        UpgradeRunner.run(context, this);
    }

    @Override
    public void upgrade(SQLiteDatabase database) {
        // Only sync_flags is checked, so the two added columns are treated as one unit.
        if (SchemaChecks.hasColumn(database, "media_items", "sync_flags")) {
            Logger.log(LOG_TAG, "skipped upgrade because column already exists");
            return;
        }
        database.execSQL("alter table media_items add column sync_flags integer not null default 0");
        database.execSQL("alter table media_items add column cloud_metadata integer not null default 0");
        // This runs after the add, so only rows present now get 16. Rows inserted later start at
        // the column default of 0.
        database.execSQL("update media_items set sync_flags=16");
    }

    public UpgradeV19() {}
}
