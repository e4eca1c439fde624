/*
 * Adds cover_item_id and cover_position to mi_drive_pages, each only when it is missing.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

final class UpgradeV44 implements UpgradeRegistration, DatabaseUpgrade {
    @Override
    public void register(Context context) {
        UpgradeRegistry.register(context, this);
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        if (!SchemaUtils.hasColumn(db, "mi_drive_pages", "cover_item_id")) {
            db.execSQL("alter table mi_drive_pages add column cover_item_id integer");
        }
        if (!SchemaUtils.hasColumn(db, "mi_drive_pages", "cover_position")) {
            // cover_position is declared blob; both columns are nullable with no default, so
            // existing pages read null, and since each column has its own check, either can be
            // added alone.
            db.execSQL("alter table mi_drive_pages add column cover_position blob");
        }
    }

    public UpgradeV44() {}
}
