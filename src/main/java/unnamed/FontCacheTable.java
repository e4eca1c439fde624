package unnamed;

/**
 * The downloaded fonts that FontCache keeps: one row per font name, whose id names the font's file
 * in the cache directory.
 */
public final class FontCacheTable {
    public static final TableSchema.Builder schemaBuilder = new TableSchema.Builder("font_cache");
    public static final Column ID = schemaBuilder.addAutoIncrementPrimaryKey("_id");
    public static final Column NAME = schemaBuilder.addText("name");
    public static final TableSchema table = schemaBuilder.build();

    private FontCacheTable() {
    }

    public static TableSchema queries() {
        return table;
    }
}
