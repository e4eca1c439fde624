/*
 * Declares the security_questions table schema; getSchema and table return the same built
 * instance.
 */
package unnamed;

public final class SecurityQuestionsTable {
    public static final TableSchema.Builder TABLE = new TableSchema.Builder("security_questions");
    public static final Column ID = TABLE.addAutoIncrementPrimaryKey("id");
    public static final Column CLOUD_ID = TABLE.addNotNullInteger("cloudId");
    public static final Column ACTIVE = TABLE.addNotNullInteger("active");
    public static final Column TITLE = TABLE.addText("title");
    public static final Column LOCALE = TABLE.addText("locale");
    /**
     * Static fields initialize in textual order, so the schema is built only after all five
     * columns have been added to the builder.
     */
    public static final TableSchema SCHEMA = TABLE.build();

    public static TableSchema getSchema() {
        return SCHEMA;
    }

    public static TableSchema table() {
        return SCHEMA;
    }
}
