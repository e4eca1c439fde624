package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * The device_folder_items table: which media item stands in which device folder, with the item's
 * state bits there. Static fields initialize in textual order, so every column stands above SCHEMA.
 */
public final class QueryOrder {

    public static final TableSchema.Builder TABLE = new TableSchema.Builder("device_folder_items");

    public static final Column ID = TABLE.addAutoIncrementPrimaryKey("device_folder_item_id");

    public static final Column CLOUD_ID = TABLE.addInteger("device_folder_item_cloud_id");

    public static final Column MEDIA_ITEM_ID = TABLE.addNotNullInteger("device_folder_item_media_item_id");

    public static final Column FOLDER_ID = TABLE.addNotNullInteger("device_folder_item_device_folder_id",
            DeviceFolderTable.idColumn, ReferenceAction.CASCADE);

    public static final Column ADDED_ON = TABLE.addNotNullInteger("device_folder_item_added_on");

    public static final Column STATE = TABLE.addNotNullInteger("device_folder_item_state");

    public static final Column COLLECTION_ITEM_ID = TABLE.addInteger("device_folder_item_collection_item_id");

    public static final TableSchema SCHEMA = TABLE.build();

    public static TableSchema table() {
        return SCHEMA;
    }

    public static TableSchema getSchema() {
        return SCHEMA;
    }

    public static SelectQuery query(SQLiteDatabase db) {
        return SCHEMA.newCounter(db);
    }

    public static SelectQuery createTable(SQLiteDatabase db) {
        return SCHEMA.newCounter(db);
    }

    /** The table, on which update, delete and select statements are started. */
    public static TableSchema sql() {
        return SCHEMA;
    }

    public static TableQuery<UpdateBuilder> update() {
        return TableQuery.update(SCHEMA);
    }
}
