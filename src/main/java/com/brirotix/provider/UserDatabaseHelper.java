/*
 * Creates and upgrades the per-user SQLite schema. The constructor names the file from the user
 * id, onConfigure sets write-ahead logging, foreign keys and the app locale on each connection,
 * and onCreate builds the full schema through createTables. Tables come partly from raw CREATE
 * statements and partly from schema helpers whose createTable and createIndex builders run on
 * execute. onUpgrade only adds what later versions introduced, so createTables must also hold
 * every such table for new files.
 */
package com.brirotix.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Locale;

import com.brirotix.app.AppLocale;
import unnamed.KeyValueSchema;
import unnamed.ColumnSet;
import unnamed.MiDriveCommentsTable;
import unnamed.MemberTable;
import unnamed.FileIdColumn;
import unnamed.TagTable;
import unnamed.DriveStylesTable;
import unnamed.SecurityQuestionsTable;
import unnamed.SharingTargetsSchema;
import unnamed.BackoffStateSchema;
import unnamed.DriveSuggestionsSchema;
import unnamed.MediaItemTagSchema;
import unnamed.MediaCacheContract;
import unnamed.CopyMediaItemSchema;
import unnamed.MiDriveItemsTable;
import unnamed.DrivePagesTable;
import unnamed.MiDrivePagesTable;
import unnamed.DriveTagTable;
import unnamed.Column;
import unnamed.UploadQueueTable;
import unnamed.Logger;
import unnamed.SyncStateTable;
import unnamed.VideoStateTable;

/**
 * Opens one SQLite file per user, named from the user id, at schema version 2.
 */
public class UserDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Kept so onConfigure can read the app locale each time a connection opens.
     */
    public final Context context;

    /**
     * A null cursor factory selects the default cursor; the file is not opened until
     * getReadableDatabase or getWritableDatabase is called.
     */
    public UserDatabaseHelper(Context context, long userId) {
        // Version 2 adds video_state (onUpgrade).
        super(context, userDatabaseName(userId), null, 2);
        this.context = context;
    }

    public static String userDatabaseName(long userId) {
        // Locale.ROOT keeps the digits ASCII whatever the device language, so user id 42 always
        // maps to user-42.db and each user id gets its own file.
        return String.format(Locale.ROOT, "user-%d.db", userId);
    }

    /**
     * Runs on every open, before onCreate or onUpgrade, so these settings hold for every
     * connection.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        db.enableWriteAheadLogging();
        // SQLite leaves foreign keys off unless each connection turns them on; without this the ON
        // DELETE CASCADE and SET NULL clauses below do nothing.
        db.setForeignKeyConstraintsEnabled(true);
        // The locale decides COLLATE LOCALIZED ordering in queries on this database.
        db.setLocale(AppLocale.getLocale(context));
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Logger.info("MMUserDatabase", "creating %s", getDatabaseName());
        // SQLiteOpenHelper runs this inside a transaction, so a failing statement in createTables
        // rolls back the whole schema and the version stays unset.
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // A version 1 file gets video_state added here; a new file already has it from
        // createTables and never reaches this method.
        if (oldVersion < 2) {
            VideoStateTable.table().createTable(db).execute();
        }
    }

    // Creates every table and index of a new user database.
    public static void createTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cache_file_info(_id INTEGER PRIMARY KEY AUTOINCREMENT , " +
                "item_id TEXT NOT NULL, width INTEGER NOT NULL, height INTEGER NOT NULL, " +
                "cloud_type INTEGER NOT NULL, subfolder TEXT NOT NULL, file_name TEXT NOT NULL, " +
                "last_time INTEGER NOT NULL, create_time INTEGER NOT NULL , file_size INTEGER NOT NULL );");
        // Lets lookups by item_id avoid a full scan of cache_file_info.
        db.execSQL("CREATE INDEX ind_item_id on cache_file_info (item_id);");

        FileIdColumn.table()
                .createTable(db)
                .execute();

        // cloud_id and local_id are UNIQUE, but SQLite allows several NULLs in a UNIQUE column, so
        // rows lacking either id do not clash.
        db.execSQL("CREATE TABLE collections (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "cloud_id INTEGER UNIQUE, " +
                "local_id INTEGER UNIQUE, " +
                "name TEXT NOT NULL, " +
                "created_on INTEGER NOT NULL DEFAULT 0, " +
                "videos_count INTEGER NOT NULL DEFAULT 0, " +
                "photos_count INTEGER NOT NULL DEFAULT 0, " +
                "total_count INTEGER NOT NULL DEFAULT 0, " +
                "local_path TEXT, " +
                "state INTEGER NOT NULL DEFAULT 0" +
                ")");
        // Each link row must name an existing collection and media item; deleting either removes
        // its link rows through the cascades enabled in onConfigure.
        db.execSQL("CREATE TABLE collection_items (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "cloud_id INTEGER, " +
                "collection_id INTEGER NOT NULL REFERENCES collections(_id) ON DELETE CASCADE, "+
                "media_item_id INTEGER NOT NULL REFERENCES media_items (media_item_id) ON DELETE CASCADE, " +
                "added_to_collection_on INTEGER NOT NULL DEFAULT 0, " +
                "position INTEGER NOT NULL DEFAULT 0, " +
                "state INTEGER NOT NULL DEFAULT 0" +
                ")");

        ColumnSet.table()
                .createTable(db)
                .execute();

        DrivePagesTable.table()
                .createTable(db)
                .execute();

        MiDriveItemsTable.table()
                .createTable(db)
                .execute();

        MemberTable.table()
                .createTable(db)
                .execute();

        MiDriveCommentsTable.table()
                .createTable(db)
                .execute();

        TagTable.table()
                .createTable(db)
                .execute();

        MediaItemTagSchema.table()
                .createTable(db)
                .execute();

        // Each index statement must follow the creation of its table, or it fails. These two
        // single-column indexes let tag links be found by tag id or by media item id.
        MediaItemTagSchema.table()
                .createIndex(db)
                .setIndexName("media_item_tags_tag_id")
                .on(new Column[]{MediaItemTagSchema.tagIdColumn})
                .execute();

        MediaItemTagSchema.table()
                .createIndex(db)
                .setIndexName("media_item_tags_media_item_id")
                .on(new Column[]{MediaItemTagSchema.mediaItemIdColumn})
                .execute();

        DriveTagTable.table()
                .createTable(db)
                .execute();

        DriveTagTable.table()
                .createIndex(db)
                .setIndexName("mi_drive_tags_mi_drive_id")
                .on(new Column[]{DriveTagTable.driveIdColumn})
                .execute();


        // ON DELETE SET NULL keeps an upload record after its media item is deleted, with its file
        // name, size and status still readable.
        db.execSQL("CREATE TABLE recent_uploads (" +
                "recent_upload_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "recent_upload_media_item_id INTEGER REFERENCES media_items (media_item_id) ON DELETE SET NULL, " +
                "recent_upload_file_name TEXT, " +
                "recent_upload_file_size INTEGER NOT NULL DEFAULT 0, " +
                "recent_upload_finished_on INTEGER NOT NULL DEFAULT 0, " +
                "recent_upload_status INTEGER NOT NULL DEFAULT 0, " +
                "recent_upload_status_code INTEGER NOT NULL DEFAULT 0" +
                ")");

        // SQLite can use this composite index only for filters that start with its leading column,
        // such as MI_DRIVE_ID alone or MI_DRIVE_ID with PAGE_ID.
        MiDriveItemsTable.table()
                .createIndex(db)
                .setIndexName("mi_drive_items_index")
                .on(new Column[]{MiDriveItemsTable.MI_DRIVE_ID,
                        MiDriveItemsTable.PAGE_ID,
                        MiDriveItemsTable.TYPE,
                        MiDriveItemsTable.TITLE})
                .execute();

        DrivePagesTable.table()
                .createIndex(db)
                .setIndexName("mi_drive_pages_index")
                .on(new Column[]{MiDrivePagesTable.DRIVE_ID,
                        MiDrivePagesTable.POSITION})
                .execute();

        TagTable.table()
                .createIndex(db)
                .setIndexName("tag_normalized_name")
                .on(new Column[]{TagTable.tagNormalizedName})
                .execute();

        // Local and cloud photo and video counts are kept in separate columns, each starting at 0.
        db.execSQL("CREATE TABLE device_folders (" +
                "device_folder_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "device_folder_cloud_id INTEGER, " +
                "device_folder_local_path TEXT, " +
                "device_folder_name TEXT, " +
                "device_folder_local_photo_count INTEGER NOT NULL DEFAULT 0, " +
                "device_folder_local_video_count INTEGER NOT NULL DEFAULT 0, " +
                "device_folder_cloud_photo_count INTEGER NOT NULL DEFAULT 0, " +
                "device_folder_cloud_video_count INTEGER NOT NULL DEFAULT 0, " +
                "device_folder_created_on INTEGER NOT NULL DEFAULT 0, " +
                "device_folder_state INTEGER NOT NULL DEFAULT 0" +
                ")");

        // As in collection_items, each row links one media item to one folder and is deleted when
        // either of them is deleted.
        db.execSQL("CREATE TABLE device_folder_items (" +
                "device_folder_item_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "device_folder_item_cloud_id INTEGER, " +
                "device_folder_item_media_item_id INTEGER NOT NULL REFERENCES media_items (media_item_id) ON DELETE CASCADE, " +
                "device_folder_item_device_folder_id INTEGER NOT NULL REFERENCES device_folders (device_folder_id) ON DELETE CASCADE, " +
                "device_folder_item_added_on INTEGER NOT NULL DEFAULT 0, " +
                "device_folder_item_state INTEGER NOT NULL DEFAULT 0" +
                ")");

        BackoffStateSchema.table()
                .createTable(db)
                .execute();

        // Allows at most one backoff row per action and item id pair; inserting a duplicate pair
        // fails unless the insert states a conflict resolution.
        BackoffStateSchema.table()
                .createIndex(db)
                .setUnique()
                .setIndexName("backoff_state_unique")
                .on(new Column[]{BackoffStateSchema.actionColumn, BackoffStateSchema.itemIdColumn})
                .execute();

        KeyValueSchema.table()
                .createTable(db)
                .execute();

        MediaCacheContract.table()
                .createTable(db)
                .execute();

        SyncStateTable.table()
                .createTable(db)
                .execute();

        DriveSuggestionsSchema.table()
                .createTable(db)
                .execute();

        SecurityQuestionsTable.table()
                .createTable(db)
                .execute();

        DriveStylesTable.table()
                .createTable(db)
                .execute();

        SharingTargetsSchema.table()
                .createTable(db)
                .execute();

        UploadQueueTable.table()
                .createTable(db)
                .execute();

        CopyMediaItemSchema.table()
                .createTable(db)
                .execute();

        // onUpgrade builds the same table with the same call for version 1 files, so new and
        // upgraded files both end up with video_state.
        VideoStateTable.table()
                .createTable(db)
                .execute();
    }
}
