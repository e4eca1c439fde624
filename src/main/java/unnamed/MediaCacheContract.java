/*
 * Declares the media_cache table schema with three columns: an auto-increment media_item_id key,
 * plus not-null integer cached_size and complete. Two static getters return the same built schema.
 */
package unnamed;

public class MediaCacheContract {

	public static final TableSchema.Builder mediaCacheDatabase =
			new TableSchema.Builder("media_cache");


	public static final Column mediaItemIdColumn = mediaCacheDatabase.addAutoIncrementPrimaryKey("media_item_id");
	public static final Column cachedSizeColumn = mediaCacheDatabase.addNotNullInteger("cached_size");
	public static final Column completeColumn = mediaCacheDatabase.addNotNullInteger("complete");

	/**
	 * Static fields initialize in declaration order, so the columns are added above before build
	 * runs here. Moving this line above them would build the schema before they are added.
	 */
	public static final TableSchema table = mediaCacheDatabase.build();

	public static TableSchema getTable() {
		return table;
	}

	public static TableSchema table() {
		return table;
	}
}
