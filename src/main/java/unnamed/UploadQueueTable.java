package unnamed;

/**
 * The upload_queue table of a user database.
 * The database helper creates it and no code reads or writes its rows yet, so it holds only its key column.
 */
public final class UploadQueueTable {
    public static final TableSchema.Builder TABLE = new TableSchema.Builder("upload_queue");
    public static final Column ID = TABLE.addAutoIncrementPrimaryKey("upload_queue_id");
    public static final TableSchema SCHEMA = TABLE.build();

    public static TableSchema table() {
        return SCHEMA;
    }
}
