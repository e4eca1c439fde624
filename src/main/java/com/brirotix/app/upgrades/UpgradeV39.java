/*
 * Adds role and sync-role columns to mi_drive_members, sets the member row of each drive's owner
 * to role 0, and logs how many rows changed.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import unnamed.DatabaseUpgrade;
import unnamed.Logger5;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

final class UpgradeV39 implements UpgradeRegistration, DatabaseUpgrade {
    @Override
    public void register(Context context) {
        UpgradeRegistry.register(context, this);
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        if (SchemaUtils.hasColumn(db, "mi_drive_members", "mi_drive_member_role")) {
            Logger5.log("UpgradeV39", "column already exists, skip upgrade");
            return;
        }

        // Every existing member starts with role 2 and sync role 0.
        db.execSQL("ALTER TABLE mi_drive_members ADD COLUMN mi_drive_member_role INTEGER NOT NULL DEFAULT 2");
        db.execSQL("ALTER TABLE mi_drive_members ADD COLUMN mi_drive_member_sync_role INTEGER NOT NULL DEFAULT 0");

        // The subquery joins each drive to its members and keeps member ids whose user id equals
        // the drive's owner id; for drive 5 owned by user 9, member user 9 gets role 0 and member
        // user 12 keeps 2.
        SQLiteStatement statement = db.compileStatement("UPDATE mi_drive_members SET mi_drive_member_role=0 WHERE mi_drive_member_id " +
                                             "IN (" +
                                             "SELECT mi_drive_member_id FROM mi_drives " +
                                             "LEFT OUTER JOIN mi_drive_members ON mi_drive_id=mi_drive_member_mi_drive_id " +
                                             "WHERE mi_drive_owner_id=mi_drive_member_user_id" +
                                             ")");
        int ownerCount;
        try {
            // executeUpdateDelete returns the changed row count, and the finally block closes the
            // statement even if the update throws.
            ownerCount = statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
        Logger5.logFormatted("UpgradeV39", "Owner role is assigned to %d midrive users", ownerCount);
    }

    public UpgradeV39() {}
}
