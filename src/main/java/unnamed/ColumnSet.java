package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The mi_drives table. The columns come from the table's create statement in UpgradeV5 and the
 * upgrades after it, then those that later code reads, each under one name. Static fields
 * initialize in textual order, so every column stands above SCHEMA.
 */
public final class ColumnSet {

    public static final TableSchema.Builder TABLE = new TableSchema.Builder("mi_drives");

    public static final Column ID = TABLE.addAutoIncrementPrimaryKey("mi_drive_id");
    public static final Column CLOUD_ID = TABLE.addInteger("mi_drive_cloud_id");
    public static final Column DESIRED_STATE = TABLE.addNotNullInteger("mi_drive_desired_state");
    public static final Column SYNC_INFO = TABLE.addNotNullInteger("mi_drive_sync_info");
    /** Local changes waiting to be sent, a bit each (2 the default styles, 4 the page order, 8 the cover, 16 the auto-add rules): UpgradeV43's column, apart from mi_drive_sync_info, which each drive sync resets. */
    public static final Column SYNC_FLAGS = TABLE.addNotNullInteger("sync_flags");
    public static final Column OWNER_ID = TABLE.addInteger("mi_drive_owner_id");
    public static final Column NAME = TABLE.addText("mi_drive_name");
    public static final Column SYNC_NAME = TABLE.addNotNullInteger("mi_drive_sync_name");
    public static final Column CREATED_ON = TABLE.addNotNullInteger("mi_drive_created_on");
    public static final Column TOTAL_COUNT = TABLE.addNotNullInteger("mi_drive_total_count");
    public static final Column PHOTO_COUNT = TABLE.addNotNullInteger("mi_drive_photo_count");
    public static final Column VIDEO_COUNT = TABLE.addNotNullInteger("mi_drive_video_count");
    public static final Column SORT_TYPE = TABLE.addNotNullInteger("mi_drive_sort_type");
    public static final Column COLUMNS_COUNT = TABLE.addNotNullInteger("mi_drive_columns_count");
    public static final Column COVER_MEDIUM_URL = TABLE.addText("mi_drive_cover_medium_url");
    public static final Column COVER_LARGE_URL = TABLE.addText("mi_drive_cover_large_url");
    public static final Column INVITE_KEY = TABLE.addText("mi_drive_invite_key");
    public static final Column ITEMS_LOADED = TABLE.addNotNullInteger("mi_drive_items_loaded");
    public static final Column UNSEEN_COMMENTS = TABLE.addNotNullInteger("mi_drive_unseen_comments");
    public static final Column LOCALLY_VIEWED_COMMENTS = TABLE.addNotNullInteger("mi_drive_locally_viewed_comments");
    public static final Column SYNC_COMMENTS_ACCESS_INFO = TABLE.addNotNullInteger("mi_drive_sync_comments_access_info");
    public static final Column COMMENTS_RECEIVE_TIME = TABLE.addInteger("mi_drive_comments_receive_time");
    public static final Column UNSEEN_ITEMS = TABLE.addNotNullInteger("mi_drive_unseen_items");
    public static final Column LOCALLY_VIEWED_ITEMS = TABLE.addNotNullInteger("mi_drive_locally_viewed_items");
    public static final Column SYNC_ITEMS_ACCESS_INFO = TABLE.addNotNullInteger("mi_drive_sync_items_access_info");
    public static final Column ITEMS_RECEIVE_TIME = TABLE.addInteger("mi_drive_items_receive_time");
    public static final Column STATE = TABLE.addNotNullInteger("mi_drive_state");
    public static final Column SYNC_LAYOUT = TABLE.addNotNullInteger("mi_drive_sync_layout");
    public static final Column MODIFIED_ON = TABLE.addNotNullInteger("mi_drive_modified_on");
    public static final Column COVER_ITEM_ID = TABLE.addInteger("mi_drive_cover_item_id");
    public static final Column COVER_MEDIA_ID = TABLE.addInteger("mi_drive_cover_media_item_id");
    public static final Column CROP = TABLE.addText("mi_drive_cover_crop");
    public static final Column COVER_BLOB = TABLE.addBlob("mi_drive_cover_blob");
    public static final Column STYLE_ID = TABLE.addInteger("mi_drive_style_id");
    public static final Column DEFAULT_STYLE_ID = TABLE.addInteger("mi_drive_default_style_id");
    public static final Column DEFAULT_PAGE_STYLE_ID = TABLE.addInteger("mi_drive_default_page_style_id");
    public static final Column DEFAULT_TEXT_CARD_STYLE_ID = TABLE.addInteger("mi_drive_default_text_card_style_id");
    public static final Column START_DATE = TABLE.addInteger("mi_drive_auto_add_start_date");
    public static final Column END_DATE = TABLE.addInteger("mi_drive_auto_add_end_date");
    public static final Column AUTO_ADD_ENABLED = TABLE.addNotNullInteger("mi_drive_auto_add_enabled");
    public static final Column DESCRIPTION = TABLE.addText("mi_drive_description");
    public static final Column VISIBLE = TABLE.addNotNullInteger("mi_drive_visible");
    public static final Column HIDDEN = TABLE.addNotNullInteger("mi_drive_hidden");
    public static final Column VERSION = TABLE.addNotNullInteger("mi_drive_version");
    public static final Column POSITION = TABLE.addNotNullInteger("mi_drive_position");
    public static final Column FAVORITE = TABLE.addNotNullInteger("mi_drive_favorite");
    public static final Column EXTRA_DATA = TABLE.addText("mi_drive_extra_data");
    public static final Column SYNC_ERROR = TABLE.addNotNullInteger("mi_drive_sync_error");
    public static final Column FOLDER_ID = TABLE.addInteger("mi_drive_folder_id");
    public static final Column PARENT_FOLDER_ID = TABLE.addInteger("mi_drive_parent_folder_id");
    public static final Column WIDTH = TABLE.addNotNullInteger("mi_drive_cover_width");
    public static final Column HEIGHT = TABLE.addNotNullInteger("mi_drive_cover_height");
    public static final Column ORIENTATION = TABLE.addNotNullInteger("mi_drive_cover_orientation");
    public static final Column MIME_TYPE = TABLE.addText("mi_drive_cover_mime_type");
    public static final Column DURATION = TABLE.addNotNullInteger("mi_drive_cover_duration");

    public static final TableSchema SCHEMA = TABLE.build();

    public static TableSchema getTable() {
        return SCHEMA;
    }

    public static TableSchema table() {
        return SCHEMA;
    }

    public static TableSchema getSchema() {
        return SCHEMA;
    }

    public static TableSchema schema() {
        return SCHEMA;
    }

    /** The table, on which update, delete and select statements are started. */
    public static TableSchema query() {
        return SCHEMA;
    }

    public static TableQuery<UpdateBuilder> update() {
        return TableQuery.update(SCHEMA);
    }

    public static SelectQuery query(SQLiteDatabase db) {
        return SCHEMA.newCounter(db);
    }

    public static SelectQuery select(SQLiteDatabase db) {
        return SCHEMA.newCounter(db);
    }

    public static SelectQuery createTable(SQLiteDatabase db) {
        return SCHEMA.newCounter(db);
    }

    public static SelectQuery compileQuery(SQLiteDatabase db) {
        return SCHEMA.newCounter(db);
    }

    public static SelectQuery getWritableTable(SQLiteDatabase db) {
        return SCHEMA.newCounter(db);
    }

    /** Joins each drive to its cover's media item (mi_drive_cover_item_id), which the drive list shows. */
    public static SqlJoin cover() {
        return new SqlJoin(FileIdColumn.getTable(), COVER_ITEM_ID.equal(FileIdColumn.ID));
    }

    /**
     * Joins each drive to the member row of the signed-in user, which is stored with user id -1;
     * its role tells what that user may do in the drive.
     */
    public static SqlJoin columns() {
        return new SqlJoin(MemberTable.getTable(), MemberTable.miDriveId.equal(ID).and(MemberTable.userId.equal(-1L)));
    }

    /**
     * Newest drives first.
     */
    public static OrderByClause defaultOrder() {
        return new OrderByClause(CREATED_ON).descending();
    }
}
