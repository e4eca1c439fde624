/*
 * Adds the mi_drive_suggestions table as a registered upgrade step; upgrade creates it only when
 * SchemaUtils finds no such table, so a repeat run just logs and leaves the schema alone.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.Logger5;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

final class UpgradeV34 implements UpgradeRegistration, DatabaseUpgrade {
    @Override
    public void register(Context context) {
        UpgradeRegistry.register(context, this);
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        if (SchemaUtils.hasTable(db, "mi_drive_suggestions")) {
            Logger5.log("UpgradeV34", "skipped upgrade because table already exists");
        } else {
            // Every numeric column besides the key is not null with default 0, so rows inserted
            // without those values read back 0; location and media_items may be null.
            db.execSQL("create table mi_drive_suggestions (" +
                       "id integer primary key autoincrement, " +
                       "cloudId integer not null default 0, " +
                       "location text, " +
                       "photo_count integer not null default 0, " +
                       "video_count integer not null default 0, " +
                       "created_on integer not null default 0, " +
                       "user_response integer not null default 0, " +
                       "media_items text, " +
                       "ignore_count integer not null default 0, " +
                       "state integer not null default 0);"
            );
        }
    }

    public UpgradeV34() {}
}
