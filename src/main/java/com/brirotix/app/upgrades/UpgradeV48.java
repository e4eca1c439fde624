/*
 * Creates the sharing_targets table when it does not exist and logs a skip when it does.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.Logger5;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

final class UpgradeV48 implements UpgradeRegistration, DatabaseUpgrade {
    @Override
    public void register(Context context) {
        UpgradeRegistry.register(context, this);
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        if (SchemaUtils.hasTable(db, "sharing_targets")) {
            Logger5.log("UpgradeV48", "skipped upgrade because table already exists");
        } else {
            // name and the integer last_access are both nullable with no default, and id is
            // assigned automatically.
            db.execSQL("create table sharing_targets (" +
                       "id integer primary key autoincrement, " +
                       "name text, " +
                       "last_access integer" +
                       ");");
        }
    }

    public UpgradeV48() {}
}
