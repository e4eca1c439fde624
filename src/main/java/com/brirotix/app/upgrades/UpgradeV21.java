/*
 * Splits media_item_media_type into a base type and a new sub_type column on media_items. apply()
 * routes the work through UpgradeRunner, and the guard skips everything once sub_type exists.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaChecks;
import unnamed.Upgrade;
import unnamed.UpgradeRunner;
import unnamed.Logger;

final class UpgradeV21 implements Upgrade, DatabaseUpgrade {
    private static final String LOG_TAG = "UpgradeV21";

    @Override
    public void apply(Context context) {
        UpgradeRunner.run(context, this);
    }

    @Override
    public void upgrade(SQLiteDatabase database) {
        if (SchemaChecks.hasColumn(database, "media_items", "sub_type")) {
            Logger.log(LOG_TAG, "skipped upgrade because column already exists");
            return;
        }
        database.execSQL("alter table media_items add column sub_type integer not null default 0");
        String subtypeSubquery =
                "(case" +
                        " when media_item_media_type in (257, 258) then 1" +
                        " when media_item_media_type in (513) then 2" +
                        " else 0" +
                        " end)";
        // Must run before the masking below, because the case expression reads the unmasked type.
        // Example: 258 gives sub_type 1, and 258&15 then leaves media type 2. 513 gives sub_type 2
        // and media type 1.
        database.execSQL("update media_items set sub_type=" + subtypeSubquery);
        // Keeps only the low four bits, so every stored media type ends up in the range 0 to 15.
        database.execSQL("update media_items set media_item_media_type=media_item_media_type&15");
    }

    public UpgradeV21() {}
}
