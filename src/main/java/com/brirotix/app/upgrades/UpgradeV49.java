/*
 * Creates the video_playback table when it is absent, and logs and returns otherwise.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.Logger5;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

final class UpgradeV49 implements UpgradeRegistration, DatabaseUpgrade {
    @Override
    public void register(Context context) {
        UpgradeRegistry.register(context, this);
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        if (SchemaUtils.hasTable(db, "video_playback")) {
            Logger5.log("UpgradeV49", "skip upgrade because the table already exists");
            return;
        }

        // uri is the primary key, so each uri holds at most one row and a second plain insert for
        // it fails; position and factor default to 0, while slow-motion start and end are nullable
        // reals.
        db.execSQL("create table video_playback (" +
                   "uri text primary key, " +
                   "position_ms integer not null default 0, " +
                   "slow_motion_start real, " +
                   "slow_motion_end real," +
                   "slow_motion_factor integer not null default 0)");
    }

    public UpgradeV49() {}
}
