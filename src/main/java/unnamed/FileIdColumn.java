package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collection;

/**
 * The media_items table. The columns come from the table's create statement in UpgradeV5 and the
 * upgrades after it, then those that later code reads, each under one name. Static fields
 * initialize in textual order, so every column stands above SCHEMA.
 */
public final class FileIdColumn {

    public static final TableSchema.Builder TABLE = new TableSchema.Builder("media_items");

    public static final Column ID = TABLE.addAutoIncrementPrimaryKey("media_item_id");
    public static final Column CLOUD_ID = TABLE.addInteger("media_item_cloud_id");
    public static final Column DESIRED_STATE = TABLE.addNotNullInteger("media_item_desired_state");
    public static final Column SYNC_INFO = TABLE.addNotNullInteger("media_item_sync_info");
    public static final Column OWNER_ID = TABLE.addInteger("media_item_owner_id");
    public static final Column MEDIA_TYPE = TABLE.addNotNullInteger("media_item_media_type");
    public static final Column IS_LOADED = TABLE.addNotNullInteger("media_item_is_loaded");
    public static final Column LOCAL_ITEM_ID = TABLE.addInteger("media_item_local_item_id");
    public static final Column AUTO_UPLOAD = TABLE.addNotNullInteger("media_item_auto_upload");
    public static final Column SYNC_ENABLED = TABLE.addNotNullInteger("media_item_sync_enabled");
    public static final Column FILE_NAME = TABLE.addText("media_item_file_name");
    public static final Column FILE_SIZE = TABLE.addNotNullInteger("media_item_file_size");
    public static final Column FILE_HASH = TABLE.addText("media_item_file_hash");
    public static final Column LOCAL_FILE_PATH = TABLE.addText("media_item_local_file_path");
    public static final Column CAPTION = TABLE.addText("media_item_caption");
    public static final Column SYNC_CAPTION = TABLE.addNotNullInteger("media_item_sync_caption");
    public static final Column FAVORITE = TABLE.addNotNullInteger("media_item_favorite");
    public static final Column SYNC_FAVORITE = TABLE.addNotNullInteger("media_item_sync_favorite");
    public static final Column ENCODED_ON = TABLE.addNotNullInteger("media_item_encoded_on");
    public static final Column UPLOADED_ON = TABLE.addNotNullInteger("media_item_uploaded_on");
    public static final Column WIDTH = TABLE.addNotNullInteger("media_item_width");
    public static final Column HEIGHT = TABLE.addNotNullInteger("media_item_height");
    public static final Column THUMBNAIL_MEDIUM_URL = TABLE.addText("media_item_thumbnail_medium_url");
    public static final Column THUMBNAIL_LARGE_URL = TABLE.addText("media_item_thumbnail_large_url");
    public static final Column THUMBNAIL_X_LARGE_URL = TABLE.addText("media_item_thumbnail_x_large_url");
    public static final Column STREAMABLE_STATUS = TABLE.addNotNullInteger("media_item_streamable_status");
    public static final Column ADAPTIVE_HLS_STREAM_URL = TABLE.addText("media_item_adaptive_hls_stream_url");
    public static final Column HLS_STREAM_URL = TABLE.addText("media_item_hls_stream_url");
    public static final Column DASH_STREAM_URL = TABLE.addText("media_item_dash_stream_url");
    public static final Column SEGMENTED_UPLOAD_ID = TABLE.addInteger("media_item_segmented_upload_id");
    public static final Column SEGMENTED_UPLOAD_PROGRESS = TABLE.addNotNullInteger("media_item_segmented_upload_progress");
    public static final Column UPLOAD_DURATION = TABLE.addNotNullInteger("media_item_upload_duration");
    public static final Column UPLOAD_ERROR_COUNTER = TABLE.addNotNullInteger("media_item_upload_error_counter");
    public static final Column UPLOAD_FAILED_AT = TABLE.addNotNullInteger("media_item_upload_failed_at");
    public static final Column DURATION = TABLE.addNotNullInteger("media_item_duration");
    public static final Column BITRATE = TABLE.addNotNullInteger("media_item_bitrate");
    public static final Column LATITUDE = TABLE.addReal("media_item_latitude");
    public static final Column LONGITUDE = TABLE.addReal("media_item_longitude");
    public static final Column CAMERA_MODEL = TABLE.addText("media_item_camera_model");
    public static final Column CAMERA_MANUFACTURER = TABLE.addText("media_item_camera_manufacturer");
    public static final Column CAMERA_LENS = TABLE.addText("media_item_camera_lens");
    public static final Column CAMERA_EXP_TIME = TABLE.addText("media_item_camera_exp_time");
    public static final Column CAMERA_F_NUMBER = TABLE.addText("media_item_camera_f_number");
    public static final Column CAMERA_ISO = TABLE.addText("media_item_camera_iso");
    public static final Column CAMERA_WHITE_BALANCE = TABLE.addText("media_item_camera_white_balance");
    public static final Column CAMERA_FOCAL_LENGTH = TABLE.addText("media_item_camera_focal_length");
    public static final Column CAMERA_FLASH = TABLE.addText("media_item_camera_flash");
    public static final Column CAMERA_ORIENTATION = TABLE.addNotNullInteger("media_item_camera_orientation");
    public static final Column CAMERA_METERING_MODE = TABLE.addText("media_item_camera_metering_mode");
    public static final Column SLOWMO_START = TABLE.addInteger("media_item_slowmo_start");
    public static final Column SLOWMO_END = TABLE.addInteger("media_item_slowmo_end");
    public static final Column POSITION_IN_STACKS = TABLE.addNotNullInteger("media_item_position_in_stacks");
    public static final Column UPLOAD_ERROR = TABLE.addNotNullInteger("media_item_upload_error");
    public static final Column SIMILAR_ITEM_ID = TABLE.addInteger("media_item_similar_item_id");
    public static final Column MIME_TYPE = TABLE.addText("media_item_mime_type");
    public static final Column PARENT_ID = TABLE.addInteger("media_item_parent_id");
    public static final Column DELETED = TABLE.addNotNullInteger("media_item_deleted");
    public static final Column DELETED_ON = TABLE.addNotNullInteger("media_item_deleted_on");
    public static final Column MODIFIED_ON = TABLE.addNotNullInteger("media_item_modified_on");
    public static final Column ADDRESS = TABLE.addText("media_item_address");
    public static final Column ALBUM = TABLE.addText("media_item_album");
    public static final Column ALBUM_ID = TABLE.addInteger("media_item_album_id");
    public static final Column ARTIST = TABLE.addText("media_item_artist");
    public static final Column GENRE = TABLE.addText("media_item_genre");
    public static final Column TRACK_NUMBER = TABLE.addNotNullInteger("media_item_track_number");
    public static final Column YEAR = TABLE.addNotNullInteger("media_item_year");
    public static final Column RATING = TABLE.addNotNullInteger("media_item_rating");
    /** The media subtype (UpgradeV21), e.g. 4 for an mpo photo. */
    public static final Column SUB_TYPE = TABLE.addNotNullInteger("sub_type");
    public static final Column EVENT_NAME = TABLE.addText("media_item_event_name");
    public static final Column FACE_COUNT = TABLE.addNotNullInteger("media_item_face_count");
    public static final Column FACE_DATA = TABLE.addText("media_item_face_data");
    public static final Column TAGS = TABLE.addText("media_item_tags");
    public static final Column VERSION = TABLE.addNotNullInteger("media_item_version");
    public static final Column LAST_ACCESS = TABLE.addNotNullInteger("media_item_last_access");
    public static final Column TITLE = TABLE.addText("media_item_title");
    public static final Column DEVICE_ID = TABLE.addText("media_item_device_id");
    public static final Column BASE_FILE_ID = TABLE.addInteger("media_item_base_file_id");
    public static final Column EXTRA = TABLE.addText("media_item_extra");
    public static final Column SOFTWARE = TABLE.addText("media_item_software");
    public static final Column SUBJECT_DISTANCE = TABLE.addText("media_item_subject_distance");
    public static final Column ENCODING = TABLE.addText("media_item_encoding");
    public static final Column CATEGORY_FLAGS = TABLE.addNotNullInteger("media_item_category_flags");
    public static final Column ORIGIN_FLAGS = TABLE.addNotNullInteger("media_item_origin_flags");
    public static final Column METADATA_FLAGS = TABLE.addNotNullInteger("media_item_metadata_flags");
    public static final Column CORRUPT = TABLE.addNotNullInteger("media_item_corrupt");
    public static final Column HIDDEN = TABLE.addNotNullInteger("media_item_hidden");
    public static final Column ACTION = TABLE.addNotNullInteger("media_item_action");
    public static final Column SOURCE_URI = TABLE.addText("media_item_source_uri");
    public static final Column EXTENSION = TABLE.addText("media_item_extension");
    public static final Column FILTER = TABLE.addText("media_item_filter");
    public static final Column SYNC_TIME = TABLE.addNotNullInteger("media_item_sync_time");
    /** The uuid of a MiDrive's media, one row per uuid within a drive (its items point at the row by media item id), and the MiDrive it was added to. */
    public static final Column UUID = TABLE.addText("media_item_uuid");
    public static final Column MI_DRIVE_ID = TABLE.addInteger("media_item_mi_drive_id");
    /** The storage volume that holds the local file, by its position in StorageVolumes; null when unknown. */
    public static final Column STORAGE_ID = TABLE.addInteger("media_item_storage_id");

    /** The item's own state bits (UpgradeV15's "state" column), apart from its desired state. */
    public static final Column STATE = TABLE.addNotNullInteger("state");
    /** The metadata fields that came from the cloud (UpgradeV19), as bits: 1 size, 2 encoded on, 4 duration, 8 bitrate, 16 location, 32 attributes, 64 subtype. */
    public static final Column CLOUD_METADATA = TABLE.addNotNullInteger("cloud_metadata");
    /** The local changes that wait for the server (UpgradeV19), as bits: 2 the favourite (UpgradeV29 moves media_item_sync_favorite here), 16 a metadata refresh. */
    public static final Column SYNC_FLAGS = TABLE.addNotNullInteger("sync_flags");

    public static final TableSchema SCHEMA = TABLE.build();

    /** The id of the user's own copy of the item (an item of the user's with its hash, as a kept item's copy has), -1 while none: not kept yet. */
    public static final Column copyIdColumn = new Column(SqlExpression.rawSql("coalesce((select c.media_item_id from media_items c where c.media_item_owner_id = -1 and c.media_item_file_hash = "
            + FILE_HASH.getQualifiedName() + "), -1)"));

    /**
     * A result column that is always null, keeping the place of a value the query does not read.
     */
    public static final Column NULL_COLUMN = new Column(JsonValue.nullValue());

    public static final Column[] allColumns = SCHEMA.getColumns();

    public static final Column[] PROJECTION = allColumns;

    public static TableSchema table() {
        return SCHEMA;
    }

    public static TableSchema getTable() {
        return SCHEMA;
    }

    public static TableSchema getSchema() {
        return SCHEMA;
    }

    public static TableSchema mediaItemsTable() {
        return SCHEMA;
    }

    /** The media items through the content provider. */
    public static QueryBuilder query(android.content.Context context) {
        return new QueryBuilder(context, com.brirotix.provider.ProviderContract.MediaItemsContract.CONTENT_URI);
    }

    public static SelectQuery query(SQLiteDatabase db) {
        return SCHEMA.newCounter(db);
    }

    public static TableSchema.Selector select() {
        return SCHEMA.select();
    }

    public static SelectQuery select(SQLiteDatabase db) {
        return SCHEMA.newCounter(db);
    }

    public static SelectQuery selectFrom(SQLiteDatabase db) {
        return SCHEMA.newCounter(db);
    }

    public static SelectQuery createTable(SQLiteDatabase db) {
        return SCHEMA.newCounter(db);
    }

    public static TableQuery<UpdateBuilder> update() {
        return TableQuery.update(SCHEMA);
    }

    /** The table's statements: from(db) selects, on(db) updates. */
    public static TableQuery<UpdateBuilder> query() {
        return update();
    }

    public static TableQuery<InsertQuery> insertInto() {
        return TableQuery.insert(SCHEMA);
    }

    public static TableQuery<SelectQuery> countQuery() {
        return TableQuery.select(SCHEMA);
    }

    /**
     * Joins each media item to its backoff row for the given sync action; items without one keep
     * their row (the join is a left outer join).
     */
    public static SqlJoin backoffJoin(int action) {
        return new SqlJoin(BackoffStateSchema.getSchema(), BackoffStateSchema.itemIdColumn.equal(ID)
                .and(BackoffStateSchema.actionColumn.equal(action)));
    }

    /**
     * Joins each media item to the device folder items that hold it.
     */
    public static SqlJoin folderJoin() {
        return new SqlJoin(QueryOrder.getSchema(), QueryOrder.MEDIA_ITEM_ID.equal(ID));
    }

    public static final class QueryConditions {
        private QueryConditions() {
        }

        /** The rows of these cloud ids: a bulk answer's merge keys (MergeBulkOperation). */
        public static SqlExpression inIds(Collection<Long> ids) {
            return CLOUD_ID.in(ids); // the bulk answers are keyed by cloud id
        }
    }
}
