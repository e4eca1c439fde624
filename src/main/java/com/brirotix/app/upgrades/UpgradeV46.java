/*
 * Adds mi_drive_comment_failed_state to mi_drive_comments when it is missing.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

final class UpgradeV46 implements UpgradeRegistration, DatabaseUpgrade {
    @Override
    public void register(Context context) {
        UpgradeRegistry.register(context, this);
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        if (!SchemaUtils.hasColumn(db, "mi_drive_comments", "mi_drive_comment_failed_state")) {
            // SQLite requires a non-null default when adding a not null column, so every existing
            // comment gets 0.
            db.execSQL("alter table mi_drive_comments add column mi_drive_comment_failed_state integer not null default 0");
        }
    }

    public UpgradeV46() {}
}
