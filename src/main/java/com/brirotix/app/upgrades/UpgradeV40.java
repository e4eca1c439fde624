/*
 * Rebuilds mi_drives so that mi_drive_cloud_id is declared integer, because SQLite cannot change a
 * column's type in place. It creates mi_drives_new with the full column set, copies every row
 * across, drops the old table and renames the new one into its place. The step is skipped when
 * SchemaUtils already reports the column with type integer, so a repeat run changes nothing.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.Logger5;
import unnamed.SchemaUtils;
import unnamed.UpgradeRegistration;
import unnamed.UpgradeRegistry;

final class UpgradeV40 implements UpgradeRegistration, DatabaseUpgrade {
    @Override
    public void register(Context context) {
        UpgradeRegistry.register(context, this, true);
    }


    @Override
    public void upgrade(SQLiteDatabase db) {
        if (SchemaUtils.hasColumnOfType(db, "mi_drives", "mi_drive_cloud_id", "integer")) {
            Logger5.log("UpgradeV40", "column already exists, skip upgrade");
            return;
        }

        // Any column of the old table not declared here is not carried over and is lost when the
        // old table is dropped.
        db.execSQL("CREATE TABLE mi_drives_new (" +
                   "mi_drive_id integer primary key autoincrement, " +
                   "mi_drive_cloud_id integer not null default 0, " +
                   "mi_drive_desired_state integer not null default 0, " +
                   "mi_drive_sync_info integer not null default 0, " +
                   "mi_drive_owner_id integer, " +
                   "mi_drive_name text, " +
                   "mi_drive_sync_name integer not null default 0, " +
                   "mi_drive_created_on integer not null default 0, " +
                   "mi_drive_total_count integer not null default 0, " +
                   "mi_drive_photo_count integer not null default 0, " +
                   "mi_drive_video_count integer not null default 0, " +
                   "mi_drive_state integer not null default 0, " +
                   "mi_drive_sort_type integer not null default 0, " +
                   "mi_drive_columns_count integer not null default 0, " +
                   "mi_drive_cover_medium_url text, " +
                   "mi_drive_cover_large_url text, " +
                   "mi_drive_invite_key text, " +
                   "mi_drive_items_loaded integer not null default 0, " +
                   "mi_drive_unseen_comments integer not null default 0, " +
                   "mi_drive_locally_viewed_comments integer not null default 0, " +
                   "mi_drive_sync_comments_access_info integer not null default 0, " +
                   "mi_drive_comments_receive_time integer not null default 0, " +
                   "mi_drive_unseen_items integer not null default 0, " +
                   "mi_drive_locally_viewed_items integer not null default 0, " +
                   "mi_drive_sync_items_access_info integer not null default 0, " +
                   "mi_drive_items_receive_time integer not null default 0, " +
                   "layout_version integer not null default 0" +
                   ")");
        // The insert and select column lists are matched by position, so a new column must be
        // added at the same place in both. Copying mi_drive_id keeps existing ids. The select
        // reads every listed column, layout_version included, so the old table must already have
        // them or the statement fails. ifnull turns a null receive time into 0 because the new
        // table declares those two columns not null.
        db.execSQL("INSERT INTO mi_drives_new (mi_drive_id, mi_drive_cloud_id, mi_drive_desired_state, mi_drive_sync_info, mi_drive_owner_id, " +
                   "mi_drive_name, mi_drive_sync_name, mi_drive_created_on, mi_drive_total_count, mi_drive_photo_count, " +
                   "mi_drive_video_count, mi_drive_state, mi_drive_sort_type, mi_drive_columns_count, mi_drive_cover_medium_url, " +
                   "mi_drive_cover_large_url, mi_drive_invite_key, mi_drive_items_loaded, mi_drive_unseen_comments, mi_drive_locally_viewed_comments, " +
                   "mi_drive_sync_comments_access_info, mi_drive_comments_receive_time, mi_drive_unseen_items, mi_drive_locally_viewed_items, mi_drive_sync_items_access_info, " +
                   "mi_drive_items_receive_time, layout_version) select " +
                   "mi_drive_id, mi_drive_cloud_id, mi_drive_desired_state, mi_drive_sync_info, mi_drive_owner_id, " +
                   "mi_drive_name, mi_drive_sync_name, mi_drive_created_on, mi_drive_total_count, " +
                   "mi_drive_photo_count, mi_drive_video_count, mi_drive_state, mi_drive_sort_type, mi_drive_columns_count, " +
                   "mi_drive_cover_medium_url, mi_drive_cover_large_url, mi_drive_invite_key, mi_drive_items_loaded, mi_drive_unseen_comments, " +
                   "mi_drive_locally_viewed_comments, mi_drive_sync_comments_access_info, ifnull(mi_drive_comments_receive_time, 0), " +
                   "mi_drive_unseen_items, mi_drive_locally_viewed_items, mi_drive_sync_items_access_info, ifnull(mi_drive_items_receive_time, 0), " +
                   "layout_version from mi_drives");
        // The old table must be gone before the rename can take its name; dropping it also removes
        // any indexes or triggers defined on it, and this step recreates none.
        db.execSQL("drop table mi_drives");
        // After the rename the rebuilt table answers to mi_drives, so queries against that name
        // need no change.
        db.execSQL("alter table mi_drives_new rename to mi_drives");
    }

    public UpgradeV40() {}
}
