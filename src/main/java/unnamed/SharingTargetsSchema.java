/*
 * Builds the sharing_targets table once in a static initializer, with an auto-increment primary
 * key id, a text name and an integer last_access. getSchema and table both return the same built
 * schema.
 */
package unnamed;

public final class SharingTargetsSchema {
    public static final TableSchema.Builder TABLE;
    public static final Column ID_COLUMN;
    public static final Column NAME_COLUMN;
    public static final Column LAST_ACCESS_COLUMN;
    public static final TableSchema SCHEMA;

    static {
        TABLE = new TableSchema.Builder("sharing_targets");
        ID_COLUMN = TABLE.addAutoIncrementPrimaryKey("id");
        NAME_COLUMN = TABLE.addText("name");
        LAST_ACCESS_COLUMN = TABLE.addInteger("last_access");
        SCHEMA = TABLE.build();
    }
    public static TableSchema getSchema() {
        return SCHEMA;
    }

    public static TableSchema table() {
        return SCHEMA;
    }
}
