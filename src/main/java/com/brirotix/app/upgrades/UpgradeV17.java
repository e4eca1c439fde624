/*
 * Schema step 17 adds a position column to collection_items by rebuilding the table: create a new
 * table with the full schema, copy the old columns, drop the old table, and rename the new one. It
 * skips everything when position already exists.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.Logger5;
import unnamed.SchemaUpgrade;
import unnamed.SqlUtils;
import unnamed.Upgrade;
import unnamed.UpgradeHelper;

final class UpgradeV17 implements Upgrade, SchemaUpgrade {
    public UpgradeV17() {
    }

    @Override
    public void apply(Context context) {
        UpgradeHelper.runSchemaUpgrade(context, this);
    }

    @Override // unnamed.SchemaUpgrade
    public void upgrade(SQLiteDatabase context) {
        if (SqlUtils.columnExists(context, "collection_items", "position")) {
            Logger5.debug("UpgradeV17", "skipped upgrade because column already exists");
            return;
        }
        String table = "collection_items_tmp";
        context.execSQL("CREATE TABLE collection_items_tmp (_id INTEGER PRIMARY KEY AUTOINCREMENT, cloud_id INTEGER, collection_id INTEGER NOT NULL REFERENCES collections (_id) ON DELETE CASCADE, media_item_id INTEGER NOT NULL REFERENCES media_items (media_item_id) ON DELETE CASCADE, added_to_collection_on INTEGER NOT NULL DEFAULT 0, position INTEGER NOT NULL DEFAULT 0, state INTEGER NOT NULL DEFAULT 0)");
        // The column list leaves out position, so copied rows get its default of 0; _id is copied,
        // so row ids are kept.
        context.execSQL("insert into " + table + " (" + "_id, cloud_id, collection_id, media_item_id, added_to_collection_on, state" + ") select " + "_id, cloud_id, collection_id, media_item_id, added_to_collection_on, state" + " from collection_items");
        // The old table must be dropped before the rename, or the new name would clash.
        context.execSQL("drop table collection_items");
        context.execSQL("alter table " + table + " rename to collection_items");
    }
}
