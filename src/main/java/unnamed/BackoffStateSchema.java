/*
 * Defines the backoff_state table by adding each column to one shared builder and building a
 * single schema, which getSchema and table both return.
 */
package unnamed;

public final class BackoffStateSchema {
	public static final TableSchema.Builder table = new TableSchema.Builder("backoff_state");
	public static final Column idColumn = table.addAutoIncrementPrimaryKey("backoff_state_id");
	public static final Column itemIdColumn = table.addInteger("backoff_state_item_id");
	public static final Column actionColumn = table.addNotNullInteger("backoff_state_action");
	public static final Column errorsCountColumn = table.addNotNullInteger("backoff_state_errors_count");
	public static final Column lastAttemptColumn = table.addNotNullInteger("backoff_state_last_attempt");
	/**
	 * Static fields run in source order, so every column above is already on the builder when
	 * build is called.
	 */
	public static final TableSchema schema = table.build();

	public static TableSchema getSchema() {
		return schema;
	}

	public static TableSchema table() {
		return schema;
	}
}
