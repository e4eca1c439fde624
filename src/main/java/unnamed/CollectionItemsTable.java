/*
 * Defines the schema of a table linking collections to media items, with helpers for a join
 * against the collections table and a query object bound to a database. Each column is registered
 * on one shared builder, and both link columns are non-null and reference another table's id with
 * a cascade action.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class CollectionItemsTable {
    public static final TableSchema.Builder TABLE_NAME = new TableSchema.Builder("collection_items");
    public static final Column ID = TABLE_NAME.addAutoIncrementPrimaryKey("_id");
    public static final Column CLOUD_ID = TABLE_NAME.addInteger("cloud_id");
    public static final Column COLLECTION_ID = TABLE_NAME.addNotNullInteger("collection_id", CollectionsContract.ID, ReferenceAction.CASCADE);
    public static final Column MEDIA_ITEM_ID = TABLE_NAME.addNotNullInteger("media_item_id", FileIdColumn.ID, ReferenceAction.CASCADE);
    public static final Column ADDED_ON = TABLE_NAME.addNotNullInteger("added_to_collection_on");
    public static final Column STATE = TABLE_NAME.addNotNullInteger("state");
    /**
     * Static fields initialize in textual order, so build runs after every column above is
     * registered.
     */
    public static final TableSchema TABLE = TABLE_NAME.build();

    public static SqlJoin newCollectionItemsQuery() {
        return new SqlJoin(CollectionsContract.getTableSchema(), CollectionsContract.ID.equal(COLLECTION_ID));
    }

    public static SelectQuery createTable(SQLiteDatabase sQLiteDatabase) {
        return TABLE.newCounter(sQLiteDatabase);
    }

    public static TableSchema getTable() {
        return TABLE;
    }
}
