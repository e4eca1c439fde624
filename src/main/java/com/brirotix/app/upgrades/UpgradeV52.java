/*
 * Recreates mi_drive_tags from scratch on every run and adds nullable auto-add start and end dates
 * to mi_drives.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

final class UpgradeV52 implements UpgradeRegistration, DatabaseUpgrade {
    @Override
    public void register(Context context) {
        UpgradeRegistry.register(context, this);
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        // Unlike the column additions, this runs unconditionally, so any tag rows present are
        // discarded each time the step runs.
        db.execSQL("drop table if exists mi_drive_tags");
        db.execSQL("create table mi_drive_tags (" +
                   "id integer primary key autoincrement, " +
                   "mi_drive_id integer not null default 0 references mi_drives (mi_drive_id) on delete cascade, " +
                   "flags integer not null default 0, " +
                   "normalized_name text, " +
                   "name text" +
                   ")");
        // Dropping the table also drops its index, so this plain create index does not collide on
        // a rerun.
        db.execSQL("create index mi_drive_tags_mi_drive_id on mi_drive_tags (mi_drive_id)");
        // The date columns are nullable integers without a default, each added only when it is
        // missing.
        if (!SchemaUtils.hasColumn(db, "mi_drives", "auto_add_start_date")) {
            db.execSQL("alter table mi_drives add column auto_add_start_date integer");
        }
        if (!SchemaUtils.hasColumn(db, "mi_drives", "auto_add_end_date")) {
            db.execSQL("alter table mi_drives add column auto_add_end_date integer");
        }
    }

    public UpgradeV52() {}
}
