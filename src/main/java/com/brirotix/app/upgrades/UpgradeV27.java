/*
 * Adds three columns to media_items: a nullable text local_file_hash, and local_file_size and
 * corrupt_check_sent integers that default to 0. apply() routes the work through UpgradeRunner.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaChecks;
import unnamed.Upgrade;
import unnamed.UpgradeRunner;
import unnamed.Logger;

final class UpgradeV27 implements Upgrade, DatabaseUpgrade {
    private static final String LOG_TAG = "UpgradeV27";

    @Override
    public void apply(Context context) {
        UpgradeRunner.run(context, this);
    }

    @Override
    public void upgrade(SQLiteDatabase database) {
        // Only local_file_hash is checked, so the three adds are treated as one unit. If it
        // exists, none of the three is added.
        if (SchemaChecks.hasColumn(database, "media_items", "local_file_hash")) {
            Logger.log(LOG_TAG, "skipped upgrade because column already exists");
            return;
        }
        database.execSQL("alter table media_items add column local_file_hash text");
        database.execSQL("alter table media_items add column local_file_size integer not null default 0");
        database.execSQL("alter table media_items add column corrupt_check_sent integer not null default 0");
    }

    public UpgradeV27() {}
}
