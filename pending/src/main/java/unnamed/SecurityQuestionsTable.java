package unnamed;

public final class SecurityQuestionsTable {
    public static final SqlTable.TableBuilder TABLE = new SqlTable.TableBuilder("security_questions");
    public static final Column ID = TABLE.addAutoIncrementPrimaryKey("id");
    public static final Column CLOUD_ID = TABLE.addNotNullInteger("cloudId");
    public static final Column ACTIVE = TABLE.addNotNullInteger("active");
    public static final Column TITLE = TABLE.addText("title");
    public static final Column LOCALE = TABLE.addText("locale");
    /**
     * Must stay after the column fields: static fields initialize in order, so columns added later
     * would be missing.
     */
    public static final SqlTable SCHEMA = TABLE.build();

    public static SqlTable getSchema() {
        return SCHEMA;
    }
}
