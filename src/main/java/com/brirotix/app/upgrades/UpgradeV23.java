/*
 * Adds a delete_confirmed column to media_items, not null with default 0, and fills it from the
 * state bitmask of each row. apply() routes the work through UpgradeRunner.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaChecks;
import unnamed.Upgrade;
import unnamed.UpgradeRunner;
import unnamed.Logger;

final class UpgradeV23 implements Upgrade, DatabaseUpgrade {
    private static final String LOG_TAG = "UpgradeV23";

    @Override
    public void apply(Context context) {
        UpgradeRunner.run(context, this);
    }

    @Override
    public void upgrade(SQLiteDatabase database) {
        if (SchemaChecks.hasColumn(database, "media_items", "delete_confirmed")) {
            Logger.log(LOG_TAG, "skipped upgrade because column already exists");
            return;
        }
        database.execSQL("alter table media_items add column delete_confirmed integer not null default 0");
        int flags = 10;
        // The comparison yields 1 when neither bit 2 nor bit 8 of state is set, and 0 otherwise.
        // Example: 47&10 = 10 gives 0, while 1&10 = 0 gives 1.
        database.execSQL("update media_items set delete_confirmed=(" +
                "(state&" + flags + ")=0)");
    }

    public UpgradeV23() {}
}
