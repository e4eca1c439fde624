/*
 * Creates a font_cache table of an autoincrement id and a name when it is absent; the step
 * registers through registerWithOption with false instead of register.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

final class UpgradeV42 implements UpgradeRegistration, DatabaseUpgrade {
    @Override
    public void register(Context context) {
        UpgradeRegistry.registerWithOption(context, this, false);
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        // No log is written when the table already exists.
        if (!SchemaUtils.hasTable(db, "font_cache")) {
            db.execSQL("create table font_cache (id integer primary key autoincrement, name text)");
        }
    }

    public UpgradeV42() {}
}
