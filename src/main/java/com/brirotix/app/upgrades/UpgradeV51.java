/*
 * Adds a flags column to mi_drive_styles, the table UpgradeV41 creates, when it is not already
 * present.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

final class UpgradeV51 implements UpgradeRegistration, DatabaseUpgrade {
    @Override
    public void register(Context context) {
        UpgradeRegistry.register(context, this);
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        if (!SchemaUtils.hasColumn(db, "mi_drive_styles", "flags")) {
            // Not null with default 0, so every existing style starts with flags 0.
            db.execSQL("alter table mi_drive_styles add column flags integer not null default 0");
        }
    }

    public UpgradeV51() {}
}
