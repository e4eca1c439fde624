/*
 * Moves media data into one wider media_items table that also holds what local_items held, then
 * drops the old local tables. apply() hands this object to UpgradeRunner, and upgrade() does the
 * schema work. media_items is rebuilt by creating media_items_new, filling it from media_items
 * left-joined to local_items, dropping the old table and renaming the new one. recent_uploads and
 * device_folders are then rebuilt the same way. local_items and local_folders are dropped last,
 * and that order matters because the media_items copy reads local_items.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import unnamed.DatabaseUpgrade;
import unnamed.SchemaChecks;
import unnamed.Upgrade;
import unnamed.UpgradeRunner;
import unnamed.Logger;

/**
 * Implements Upgrade, which is entered through apply(Context), and DatabaseUpgrade, whose
 * upgrade(SQLiteDatabase) holds the schema changes. The class has no fields, so nothing carries
 * over between the two calls.
 */
final class UpgradeV18 implements Upgrade, DatabaseUpgrade {
    /**
     * Tag passed to Logger when the migration is skipped.
     */
    private static final String LOG_TAG = "UpgradeV18";

    @Override
    public void apply(Context context) {
        // Passes this object to UpgradeRunner as the DatabaseUpgrade whose upgrade() receives the
        // database. Unlike the other database upgrades in this package, it calls runWithFlag with
        // an extra true argument instead of run.
        UpgradeRunner.runWithFlag(context, this, true);
    }

    /**
     * Runs every step as a plain execSQL call in a fixed order. A statement that fails throws
     * SQLException from execSQL, and none of the later steps run.
     */
    @Override
    public void upgrade(SQLiteDatabase database) {
        // Returns early once media_items already has media_store_id, a column this rebuild adds. A
        // database that was already migrated is therefore left as it is instead of being rebuilt
        // again.
        if (SchemaChecks.hasColumn(database, "media_items", "media_store_id")) {
            // Logs the skip so a repeated run shows up in the log and is not silent.
            Logger.log(LOG_TAG, "skipped upgrade because column already exists");
            return;
        }
        // Rebuild media_items with the local item data merged in; the local tables are dropped at the end
        database.execSQL("create table media_items_new (" +
                "media_item_id integer primary key autoincrement, " +
                "media_item_cloud_id integer, " +
                "media_store_id integer, " +
                "state integer not null default 0, " +
                "media_item_sync_info integer not null default 0, " +
                "media_item_owner_id integer not null default 0, " +
                "media_item_media_type integer not null default 0, " +
                "media_item_is_loaded integer not null default 0, " +
                "media_item_file_name text, " +
                "media_item_file_size integer, " +
                "media_item_file_hash text, " +
                "media_item_local_file_path text, " +
                "media_item_caption text, " +
                "media_item_sync_caption integer not null default 0, " +
                "media_item_favorite integer not null default 0, " +
                "media_item_sync_favorite integer not null default 0, " +
                "media_item_encoded_on integer not null default 0, " +
                "media_item_uploaded_on integer not null default 0, " +
                "media_item_width integer not null default 0, " +
                "media_item_height integer not null default 0, " +
                "media_item_duration integer not null default 0, " +
                "media_item_bitrate integer not null default 0, " +
                "media_item_latitude real, " +
                "media_item_longitude real, " +
                "media_item_metadata_source integer not null default 0, " +
                "media_item_sync_metadata integer not null default 0, " +
                "media_item_thumbnail_medium_url text, " +
                "media_item_thumbnail_large_url text, " +
                "media_item_thumbnail_x_large_url integer, " +
                "media_item_streamable_status integer not null default 0, " +
                "media_item_adaptive_hls_stream_url text, " +
                "media_item_hls_stream_url text, " +
                "media_item_dash_stream_url text, " +
                "media_item_segmented_upload_id integer, " +
                "media_item_segmented_upload_progress integer not null default 0, " +
                "media_item_upload_duration integer not null default 0, " +
                "media_item_upload_error_counter integer not null default 0, " +
                "media_item_upload_failed_at integer not null default 0, " +
                "media_item_camera_model text, " +
                "media_item_camera_manufacturer text, " +
                "media_item_camera_lens text, " +
                "media_item_camera_exp_time text, " +
                "media_item_camera_f_number text, " +
                "media_item_camera_iso text, " +
                "media_item_camera_white_balance text, " +
                "media_item_camera_focal_length text, " +
                "media_item_camera_flash text, " +
                "media_item_camera_orientation integer not null default 0, " +
                "media_item_camera_metering_mode text, " +
                "media_item_slowmo_start integer, " +
                "media_item_slowmo_end integer" +
                ")");
        // Fills the new table from media_items left-outer-joined to local_items, so items with no
        // matching local row are kept and see null local_item_* values. local_item_local_id
        // becomes media_store_id. ifnull keeps local_item_file_path when present and otherwise the
        // old media_item_local_file_path. state ORs four cases: 1 if a cloud id exists; 2 if sync
        // is enabled, or if a cloud item has a non-zero desired state (AND binds before OR); 12 if
        // a local id exists; 32 if sync is enabled and auto upload is 0. Example: a cloud id,
        // sync_enabled=1, auto_upload=0 and a local id give 1|2|12|32 = 47.
        database.execSQL(
                "insert into media_items_new (" +
                        "media_item_id, " +
                        "media_item_cloud_id, " +
                        "media_store_id, " +
                        "state, " +
                        "media_item_sync_info, " +
                        "media_item_owner_id, " +
                        "media_item_media_type, " +
                        "media_item_is_loaded, " +
                        "media_item_file_name, " +
                        "media_item_file_size, " +
                        "media_item_file_hash, " +
                        "media_item_local_file_path, " +
                        "media_item_caption, " +
                        "media_item_sync_caption, " +
                        "media_item_favorite, " +
                        "media_item_sync_favorite, " +
                        "media_item_encoded_on, " +
                        "media_item_uploaded_on, " +
                        "media_item_width, " +
                        "media_item_height, " +
                        "media_item_duration, " +
                        "media_item_bitrate, " +
                        "media_item_latitude, " +
                        "media_item_longitude, " +
                        "media_item_metadata_source, " +
                        "media_item_sync_metadata, " +
                        "media_item_thumbnail_medium_url, " +
                        "media_item_thumbnail_large_url, " +
                        "media_item_thumbnail_x_large_url, " +
                        "media_item_streamable_status, " +
                        "media_item_adaptive_hls_stream_url, " +
                        "media_item_hls_stream_url, " +
                        "media_item_dash_stream_url, " +
                        "media_item_segmented_upload_id, " +
                        "media_item_segmented_upload_progress, " +
                        "media_item_upload_duration, " +
                        "media_item_upload_error_counter, " +
                        "media_item_upload_failed_at, " +
                        "media_item_camera_model, " +
                        "media_item_camera_manufacturer, " +
                        "media_item_camera_lens, " +
                        "media_item_camera_exp_time, " +
                        "media_item_camera_f_number, " +
                        "media_item_camera_iso, " +
                        "media_item_camera_white_balance, " +
                        "media_item_camera_focal_length, " +
                        "media_item_camera_flash, " +
                        "media_item_camera_orientation, " +
                        "media_item_camera_metering_mode, " +
                        "media_item_slowmo_start, " +
                        "media_item_slowmo_end" +
                        ") " +
                        "select " +
                        "media_item_id, " +
                        "media_item_cloud_id, " +
                        "local_item_local_id, " +
                        "(case when media_item_cloud_id is not null then 1 else 0 end) | " +
                        "(case when media_item_sync_enabled!=0 or media_item_cloud_id is not null and media_item_desired_state!=0 then 2 else 0 end) | " +
                        "(case when local_item_local_id is not null then 12 else 0 end) | " +
                        "(case when media_item_sync_enabled!=0 and media_item_auto_upload=0 then 32 else 0 end), " +
                        "media_item_sync_info, " +
                        "media_item_owner_id, " +
                        "media_item_media_type, " +
                        "media_item_is_loaded, " +
                        "media_item_file_name, " +
                        "media_item_file_size, " +
                        "media_item_file_hash, " +
                        "ifnull(local_item_file_path, media_item_local_file_path), " +
                        "media_item_caption, " +
                        "media_item_sync_caption, " +
                        "media_item_favorite, " +
                        "media_item_sync_favorite, " +
                        "media_item_encoded_on, " +
                        "media_item_uploaded_on, " +
                        "media_item_width, " +
                        "media_item_height, " +
                        "media_item_duration, " +
                        "media_item_bitrate, " +
                        "media_item_latitude, " +
                        "media_item_longitude, " +
                        "media_item_metadata_source, " +
                        "media_item_sync_metadata, " +
                        "media_item_thumbnail_medium_url, " +
                        "media_item_thumbnail_large_url, " +
                        "media_item_thumbnail_x_large_url, " +
                        "media_item_streamable_status, " +
                        "media_item_adaptive_hls_stream_url, " +
                        "media_item_hls_stream_url, " +
                        "media_item_dash_stream_url, " +
                        "media_item_segmented_upload_id, " +
                        "media_item_segmented_upload_progress, " +
                        "media_item_upload_duration, " +
                        "media_item_upload_error_counter, " +
                        "media_item_upload_failed_at, " +
                        "media_item_camera_model, " +
                        "media_item_camera_manufacturer, " +
                        "media_item_camera_lens, " +
                        "media_item_camera_exp_time, " +
                        "media_item_camera_f_number, " +
                        "media_item_camera_iso, " +
                        "media_item_camera_white_balance, " +
                        "media_item_camera_focal_length, " +
                        "media_item_camera_flash, " +
                        "media_item_camera_orientation, " +
                        "media_item_camera_metering_mode, " +
                        "media_item_slowmo_start, " +
                        "media_item_slowmo_end " +
                        "from media_items left outer join local_items on media_item_local_item_id=local_item_id"
        );
        // The old table is dropped only after the copy, because the insert reads it. The columns
        // used only by the join and the state expression go with it. Rows keep their ids because
        // media_item_id was copied explicitly into the autoincrement key, and later inserts still
        // get ids above the highest copied one.
        database.execSQL("drop table media_items");
        // Renaming gives the rebuilt table the name that all later statements and later upgrades
        // use. This has to happen before recent_uploads is rebuilt, because its foreign key names
        // media_items.
        database.execSQL("alter table media_items_new rename to media_items");

        // recent_uploads is rebuilt after the rename so that its reference to media_items
        // (media_item_id) names the new table. Where SQLite foreign key enforcement is on,
        // deleting a referenced item sets recent_upload_media_item_id to null and keeps the upload
        // row.
        database.execSQL("create table recent_uploads_new (" +
                "recent_upload_id integer primary key autoincrement, " +
                "recent_upload_media_item_id integer references media_items (media_item_id) on delete set null, " +
                "recent_upload_file_name text, " +
                "recent_upload_file_size integer not null default 0, " +
                "recent_upload_finished_on integer not null default 0, " +
                "recent_upload_status integer not null default 0, " +
                "recent_upload_status_code integer not null default 0" +
                ")");
        // Copies all seven columns one to one, recent_upload_id included, so every upload row
        // keeps its id.
        database.execSQL("insert into recent_uploads_new (" +
                "recent_upload_id, " +
                "recent_upload_media_item_id, " +
                "recent_upload_file_name, " +
                "recent_upload_file_size, " +
                "recent_upload_finished_on, " +
                "recent_upload_status, " +
                "recent_upload_status_code" +
                ") select " +
                "recent_upload_id, " +
                "recent_upload_media_item_id, " +
                "recent_upload_file_name, " +
                "recent_upload_file_size, " +
                "recent_upload_finished_on, " +
                "recent_upload_status, " +
                "recent_upload_status_code " +
                "from recent_uploads");
        // The same drop-then-rename swap as for media_items. The old table must go first, because
        // the rename needs the recent_uploads name to be free.
        database.execSQL("drop table recent_uploads");
        database.execSQL("alter table recent_uploads_new rename to recent_uploads");

        // device_folders gets the same create, copy, drop and rename treatment. Only the ten
        // columns listed here exist afterwards.
        database.execSQL("create table device_folders_new (" +
                "device_folder_id integer primary key autoincrement, " +
                "device_folder_cloud_id integer, " +
                "device_folder_local_path text, " +
                "device_folder_name text, " +
                "device_folder_local_photo_count integer not null default 0, " +
                "device_folder_local_video_count integer not null default 0, " +
                "device_folder_cloud_photo_count integer not null default 0, " +
                "device_folder_cloud_video_count integer not null default 0, " +
                "device_folder_created_on integer not null default 0, " +
                "device_folder_state integer not null default 0" +
                ")");
        // Copies the ten columns row for row and keeps device_folder_id values, so the existing
        // ids stay the same.
        database.execSQL("insert into device_folders_new (" +
                "device_folder_id, " +
                "device_folder_cloud_id, " +
                "device_folder_local_path, " +
                "device_folder_name, " +
                "device_folder_local_photo_count, " +
                "device_folder_local_video_count, " +
                "device_folder_cloud_photo_count, " +
                "device_folder_cloud_video_count, " +
                "device_folder_created_on, " +
                "device_folder_state" +
                ") select " +
                "device_folder_id, " +
                "device_folder_cloud_id, " +
                "device_folder_local_path, " +
                "device_folder_name, " +
                "device_folder_local_photo_count, " +
                "device_folder_local_video_count, " +
                "device_folder_cloud_photo_count, " +
                "device_folder_cloud_video_count, " +
                "device_folder_created_on, " +
                "device_folder_state " +
                "from device_folders");
        // The drop has to come before the rename for the same name-clash reason as the other two
        // tables.
        database.execSQL("drop table device_folders");
        database.execSQL("alter table device_folders_new rename to device_folders");

        // local_items can only be dropped after the insert that joined it has run. Its data now
        // survives as media_store_id, the 12 bit in state and media_item_local_file_path.
        database.execSQL("drop table local_items");
        // No statement in this upgrade reads local_folders, so its rows are not copied anywhere
        // before the drop.
        database.execSQL("drop table local_folders");
    }

    /**
     * No-argument constructor; the object carries no state.
     */
    public UpgradeV18() {}
}
