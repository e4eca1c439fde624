/*
 * Rebuilds the mi_drive_items index over drive, page, position and column, and adds layout_version
 * to mi_drives.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

final class UpgradeV38 implements UpgradeRegistration, DatabaseUpgrade {
    @Override
    public void register(Context context) {
        UpgradeRegistry.register(context, this);
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        // Without mi_drive_item_page the index below could not be created, so the whole step is
        // skipped, layout_version included.
        if (!SchemaUtils.hasColumn(db, "mi_drive_items", "mi_drive_item_page")) {
            return;
        }

        // Dropping first lets a repeat run recreate the index under the same name with the
        // four-column key.
        db.execSQL("drop index if exists mi_drive_items_index");
        db.execSQL("create index mi_drive_items_index on mi_drive_items (mi_drive_item_mi_drive_id, mi_drive_item_page, mi_drive_item_position, mi_drive_item_column)");

        if (!SchemaUtils.hasColumn(db, "mi_drives", "layout_version")) {
            db.execSQL("alter table mi_drives add column layout_version integer not null default 0");
        }
    }

    public UpgradeV38() {}
}
