package unnamed;

/**
 * The app_data table of the app database.
 * The database helper creates it and no code reads or writes its rows yet, so it holds only its key column.
 */
public final class AppDataSchema {
    public static final TableSchema.Builder TABLE = new TableSchema.Builder("app_data");
    public static final Column ID = TABLE.addAutoIncrementPrimaryKey("app_data_id");
    public static final TableSchema SCHEMA = TABLE.build();

    public static TableSchema getTable() {
        return SCHEMA;
    }
}
