/*
 * Creates an empty ad_history table with an autoincrement id and three integer columns defaulting
 * to 0. It skips the step when the table already exists, and apply() routes the work through
 * UpgradeRunner.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaChecks;
import unnamed.Upgrade;
import unnamed.UpgradeRunner;
import unnamed.Logger;

final class UpgradeV25 implements Upgrade, DatabaseUpgrade {
    private static final String LOG_TAG = "UpgradeV25";

    @Override
    public void apply(Context context) {
        UpgradeRunner.run(context, this);
    }

    @Override
    public void upgrade(SQLiteDatabase database) {
        // The guard checks the table rather than a column because this upgrade only creates a
        // table. It keeps a second run from reaching create table on an existing name.
        if (SchemaChecks.hasTable(database, "ad_history")) {
            Logger.log(LOG_TAG, "skipped upgrade because table already exists");
            return;
        }
        database.execSQL("create table ad_history (" +
                "id integer primary key autoincrement, " +
                "type integer not null default 0, " +
                "display_time integer not null default 0, " +
                "close_time integer not null default 0" +
                ")");
    }

    public UpgradeV25() {}
}
