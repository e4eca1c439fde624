/*
 * Links each mi_drive_items row to its page by id, gives mi_drive_pages position and
 * actual_position columns, and rebuilds the pages index.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

final class UpgradeV45 implements UpgradeRegistration, DatabaseUpgrade {
    @Override
    public void register(Context context) {
        UpgradeRegistry.register(context, this);
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        if (!SchemaUtils.hasColumn(db, "mi_drive_items", "page_id")) {
            db.execSQL("alter table mi_drive_items add column page_id integer");
            // The correlated subquery picks the page in the same drive whose
            // mi_drive_page_position equals the item's mi_drive_item_page; an item of drive 3 on
            // page 2 gets the id of drive 3's page at position 2, and an item with no match gets
            // null.
            db.execSQL("update mi_drive_items set page_id=(select mi_drive_page_id from mi_drive_pages where mi_drive_page_mi_drive_id=mi_drive_item_mi_drive_id and mi_drive_page_position=mi_drive_item_page)");
        }
        if (!SchemaUtils.hasColumn(db, "mi_drive_pages", "position")) {
            db.execSQL("alter table mi_drive_pages add column position integer not null default 0");
            db.execSQL("alter table mi_drive_pages add column actual_position integer not null default 0");
            // Both new columns start as copies of mi_drive_page_position.
            db.execSQL("update mi_drive_pages set position=mi_drive_page_position, actual_position=mi_drive_page_position");
        }
        // Runs on every pass, outside the guards; dropping first keeps create index from failing
        // on an existing name.
        db.execSQL("drop index if exists mi_drive_pages_index");
        db.execSQL("create index mi_drive_pages_index on mi_drive_pages (mi_drive_page_mi_drive_id, position)");
    }

    public UpgradeV45() {}
}
