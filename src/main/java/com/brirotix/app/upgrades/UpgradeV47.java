/*
 * Rebuilds mi_drive_pages by table copy, declaring mi_drive_page_cloud_id as plain text and
 * mi_drive_page_mi_drive_id as a reference to mi_drives with cascading delete. Rows are copied
 * with their ids, the old table is dropped, the new one is renamed in, and the pages index is
 * recreated on the final table.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.Logger5;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

final class UpgradeV47 implements UpgradeRegistration, DatabaseUpgrade {
    @Override
    public void register(Context context) {
        UpgradeRegistry.register(context, this, true);
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        // The rebuild goes ahead only when SchemaUtils.columnMaybeNull returns true for the cloud
        // id column; a false result logs and returns.
        if (!SchemaUtils.columnMaybeNull(db, "mi_drive_pages", "mi_drive_page_cloud_id")) {
            Logger5.log("UpgradeV47", "mi_drive_page_cloud_id already maybe null, skip upgrade");
            return;
        }

        // The cascade takes effect only on connections where SQLite foreign key enforcement is
        // switched on.
        db.execSQL("create table mi_drive_pages_new (" +
                   "mi_drive_page_id integer primary key autoincrement, " +
                   "mi_drive_page_cloud_id text, " +
                   "mi_drive_page_mi_drive_id integer not null default 0 references mi_drives (mi_drive_id) on delete cascade, " +
                   "actual_position integer not null default 0, " +
                   "position integer not null default 0, " +
                   "mi_drive_page_name text, " +
                   "mi_drive_page_loaded integer not null default 0, " +
                   "mi_drive_page_version integer not null default 0, " +
                   "mi_drive_page_sync_info integer not null default 0, " +
                   "mi_drive_page_pending_delete integer not null default 0, " +
                   "style_id integer, " +
                   "cover_item_id integer, " +
                   "cover_position blob" +
                   ")");
        // Copying mi_drive_page_id keeps page_id values in mi_drive_items pointing at the same
        // pages.
        db.execSQL("INSERT INTO mi_drive_pages_new (mi_drive_page_id, mi_drive_page_cloud_id, mi_drive_page_mi_drive_id, actual_position, " +
                   "position, mi_drive_page_name, mi_drive_page_loaded, mi_drive_page_version, mi_drive_page_sync_info, mi_drive_page_pending_delete, " +
                   "style_id, cover_item_id, cover_position) select " +
                   "mi_drive_page_id, mi_drive_page_cloud_id, mi_drive_page_mi_drive_id, actual_position, position, " +
                   "mi_drive_page_name, mi_drive_page_loaded, mi_drive_page_version, mi_drive_page_sync_info, " +
                   "mi_drive_page_pending_delete, style_id, cover_item_id, cover_position from mi_drive_pages");
        db.execSQL("drop table if exists mi_drive_pages");
        db.execSQL("drop index if exists mi_drive_pages_index");
        db.execSQL("alter table mi_drive_pages_new rename to mi_drive_pages");
        // Created after the rename so the index attaches under the final table name, with the same
        // columns UpgradeV45 used.
        db.execSQL("create index mi_drive_pages_index on mi_drive_pages (mi_drive_page_mi_drive_id, position)");
    }

    public UpgradeV47() {}
}
