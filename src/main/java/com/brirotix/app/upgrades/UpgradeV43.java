/*
 * Adds a sync_flags column to mi_drives when it is not already there.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

final class UpgradeV43 implements UpgradeRegistration, DatabaseUpgrade {
    @Override
    public void register(Context context) {
        UpgradeRegistry.register(context, this);
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        // SQLite rejects adding a column that already exists, so the guard lets reruns pass;
        // existing drives get sync_flags 0.
        if (!SchemaUtils.hasColumn(db, "mi_drives", "sync_flags")) {
            db.execSQL("alter table mi_drives add column sync_flags integer not null default 0");
        }
    }

    public UpgradeV43() {}
}
