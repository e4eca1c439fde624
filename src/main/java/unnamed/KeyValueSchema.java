/*
 * Defines a key_values table with an auto-increment primary key and a text value column, and
 * exposes it through two getters that return the same table.
 */
package unnamed;

public class KeyValueSchema {
    public static final TableSchema.Builder schemaBuilder = new TableSchema.Builder("key_values");
    public static final Column keyColumn = schemaBuilder.addAutoIncrementPrimaryKey("key");
    public static final Column valueColumn = schemaBuilder.addText("value");
    /**
     * Static fields initialize in declaration order, so both columns exist before build runs.
     */
    public static final TableSchema table = schemaBuilder.build();

    public static TableSchema getTable() {
        return table;
    }

    public static TableSchema table() {
        return table;
    }
}
