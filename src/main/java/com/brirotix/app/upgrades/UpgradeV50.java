/*
 * Adds cover_media_item_id and cover_position to mi_drives, each only when it is missing.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

final class UpgradeV50 implements UpgradeRegistration, DatabaseUpgrade {
    @Override
    public void register(Context context) {
        UpgradeRegistry.register(context, this);
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        if (!SchemaUtils.hasColumn(db, "mi_drives", "cover_media_item_id")) {
            db.execSQL("alter table mi_drives add column cover_media_item_id integer");
        }
        if (!SchemaUtils.hasColumn(db, "mi_drives", "cover_position")) {
            // Same pairing UpgradeV44 gives mi_drive_pages: an integer id and a blob position,
            // both nullable, so existing drives read null.
            db.execSQL("alter table mi_drives add column cover_position blob");
        }
    }

    public UpgradeV50() {}
}
