/*
 * Moves wallpaper selections from WallpaperPrefs into state bits in the database. apply() reads
 * four string sets from prefs, turns each into an SQL id list stored in a field, then hands this
 * object to UpgradeRunner. upgrade() adds mi_drive_state to mi_drives, then ORs a bit into each
 * selected row of media_items, collections, device_folders and mi_drives. The fields must be
 * filled before upgrade() runs, and the order in apply() ensures that.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Collections;
import java.util.Set;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaChecks;
import unnamed.Upgrade;
import unnamed.UpgradeRunner;
import unnamed.Logger;

final class UpgradeV32 implements Upgrade, DatabaseUpgrade {
    private static final String LOG_TAG = "UpgradeV32";

    /**
     * Holds a parenthesised id list built by toIdList in apply(). null means the matching prefs
     * set was empty, and that table's update is skipped.
     */
    public String selectedItemIds;
    public String collectionIds;
    public String deviceFolderIds;
    public String driveIds;

    @Override
    public void apply(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE);
        // An absent key falls back to an empty set, which toIdList turns into null.
        selectedItemIds = toIdList(prefs.getStringSet("selectedItems", Collections.<String>emptySet()));
        collectionIds = toIdList(prefs.getStringSet("collections", Collections.<String>emptySet()));
        deviceFolderIds = toIdList(prefs.getStringSet("deviceFolders", Collections.<String>emptySet()));
        driveIds = toIdList(prefs.getStringSet("drives", Collections.<String>emptySet()));
        UpgradeRunner.run(context, this);
    }

    // Formats the ids as an SQL list such as (1,2,3); null when there are none
    public final String toIdList(Set<String> ids) {
        if (ids.isEmpty())
            return null;
        // Copies the set into an array, joins all but the last element with commas, then appends
        // the last one without a comma. The empty check above guarantees at least one element.
        // Example: {"7","3"} gives (7,3) or (3,7), since set order is not fixed.
        String[] arr = ids.toArray(new String[ids.size()]);
        StringBuilder result = new StringBuilder("(");
        for (int i = 0; i < arr.length - 1; i++) {
            result.append(arr[i]);
            result.append(',');
        }
        result.append(arr[arr.length - 1]);
        result.append(')');
        return result.toString();
    }

    @Override
    public void upgrade(SQLiteDatabase database) {
        // The guard is on mi_drive_state, so when that column exists the prefs migration below is
        // skipped as well.
        if (SchemaChecks.hasColumn(database, "mi_drives", "mi_drive_state")) {
            Logger.log(LOG_TAG, "skipped upgrade because column already exists");
            return;
        }
        database.execSQL("ALTER TABLE mi_drives ADD COLUMN mi_drive_state integer not null default 0");
        // Each update runs only when its list is non-null, and the changed-row count goes to the
        // log. Example: selectedItemIds (4,9) sets 2048 in the state of items 4 and 9 and logs 2
        // if both rows exist.
        if (selectedItemIds != null)
            Logger.logFormatted(LOG_TAG, "%d individual items migrated from wallpaper prefs",
                    executeUpdate(database, "update media_items set state=state|2048 where media_item_id in " + selectedItemIds));
        if (collectionIds != null)
            Logger.logFormatted(LOG_TAG, "%d collections migrated from wallpaper prefs",
                    executeUpdate(database, "update collections set state=state|128 where _id in " + collectionIds));
        if (deviceFolderIds != null)
            Logger.logFormatted(LOG_TAG, "%d device folders migrated from wallpaper prefs",
                    executeUpdate(database, "update device_folders set device_folder_state=device_folder_state|4096 where device_folder_id in " + deviceFolderIds));
        if (driveIds != null)
            Logger.logFormatted(LOG_TAG, "%d drives migrated from wallpaper prefs",
                    executeUpdate(database, "update mi_drives set mi_drive_state=mi_drive_state|8 where mi_drive_id in " + driveIds));
    }

    /**
     * Compiles and runs one update, closing the statement in finally even when the update throws.
     */
    private static int executeUpdate(SQLiteDatabase database, String sql) {
        SQLiteStatement statement = database.compileStatement(sql);
        try {
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    public UpgradeV32() {}
}
