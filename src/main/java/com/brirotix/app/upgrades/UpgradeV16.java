/*
 * Schema step 16 reads every device_folders row and rewrites the state of those matching the bit
 * test. It has no existence check, but a repeated run is harmless because setting a bit that is
 * already set leaves the value unchanged.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import unnamed.SchemaUpgrade;
import unnamed.Upgrade;
import unnamed.UpgradeHelper;

final class UpgradeV16 implements Upgrade, SchemaUpgrade {
    public UpgradeV16() {
    }

    @Override
    public void apply(Context context) {
        UpgradeHelper.runSchemaUpgrade(context, this);
    }

    @Override // unnamed.SchemaUpgrade
    public void upgrade(SQLiteDatabase context) {
        // No selection, so every folder row is read; column index 0 is the id and index 1 is the
        // state.
        Cursor cursor = context.query("device_folders", new String[]{"device_folder_id", "device_folder_state"}, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                long folderId = cursor.getLong(0);
                int state = cursor.getInt(1);
                // Folders with state flag 0x400 also get flag 0x800.
                if ((state & 0x400) != 0) {
                    // Bind values are passed as strings, and only the matching folder's state
                    // column changes.
                    context.execSQL("UPDATE device_folders SET device_folder_state = ?  WHERE device_folder_id = ?",
                            new String[]{String.valueOf(state | 0x800), String.valueOf(folderId)});
                }
            }
        } finally {
            // finally closes the cursor even if an update throws.
            cursor.close();
        }
    }
}
