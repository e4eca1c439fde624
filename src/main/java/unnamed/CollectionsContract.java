/*
 * Declares the "collections" table schema through a TableSchema.Builder and exposes the built
 * schema. Each column constant registers itself on TABLE as static fields initialise in source
 * order. SCHEMA is built from TABLE after all of them.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

public final class CollectionsContract {

    public static final TableSchema.Builder TABLE = new TableSchema.Builder("collections");

    public static final Column ID = TABLE.addAutoIncrementPrimaryKey("_id");
    public static final Column CLOUD_ID = TABLE.addInteger("cloud_id");
    public static final Column NAME = TABLE.addText("name");
    public static final Column PHOTOS_COUNT = TABLE.addNotNullInteger("photos_count");
    public static final Column VIDEOS_COUNT = TABLE.addNotNullInteger("videos_count");
    public static final Column TOTAL_COUNT = TABLE.addNotNullInteger("total_count");
    public static final Column CREATED_ON = TABLE.addNotNullInteger("created_on");
    public static final Column STATE = TABLE.addNotNullInteger("state");

    /**
     * This must stay below every column declaration. Static initialisers run top to bottom, so a
     * column added after build() would be missing from SCHEMA.
     */
    public static final TableSchema SCHEMA = TABLE.build();

    public static SelectQuery createTable(SQLiteDatabase db) {
        // Returns whatever SCHEMA.newCounter produces for db. The name says create, but the call
        // is newCounter.
        return SCHEMA.newCounter(db);
    }

    public static TableSchema getTableSchema() {
        return CollectionsContract.SCHEMA;
    }
}
