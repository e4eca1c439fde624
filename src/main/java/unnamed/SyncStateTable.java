package unnamed;

/**
 * The sync_state table of a user database.
 * The database helper creates it and no code reads or writes its rows yet, so it holds only its key column.
 */
public final class SyncStateTable {
    public static final TableSchema.Builder TABLE = new TableSchema.Builder("sync_state");
    public static final Column ID = TABLE.addAutoIncrementPrimaryKey("sync_state_id");
    public static final TableSchema SCHEMA = TABLE.build();

    public static TableSchema table() {
        return SCHEMA;
    }
}
