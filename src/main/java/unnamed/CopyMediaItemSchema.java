package unnamed;

/**
 * Static fields initialise in order, so every column is added to the builder before build() runs.
 * A column declared after schema would be left out.
 */
public final class CopyMediaItemSchema {
    public static final TableSchema.Builder tableDefinition = new TableSchema.Builder("copy_media_item");
    public static final Column idColumn = tableDefinition.addAutoIncrementPrimaryKey("id");
    public static final Column sourcePathColumn = tableDefinition.addText("source_path");
    public static final Column outputPathColumn = tableDefinition.addText("output_path");
    public static final Column sourceMediaItemIdColumn = tableDefinition.addNotNullInteger("source_media_item_id");
    public static final Column destinationMediaItemIdColumn = tableDefinition.addInteger("destination_media_item_id");
    /**
     * References FileIdColumn.ID; deleting the referenced row sets this column to null.
     */
    public static final Column collectionIdColumn = tableDefinition.addInteger("collection_id", FileIdColumn.ID, ReferenceAction.SET_NULL);
    public static final Column favoriteColumn = tableDefinition.addNotNullInteger("favorite");
    public static final TableSchema schema = tableDefinition.build();

    public static TableSchema getSchema() {
        return schema;
    }

    /**
     * Joins FileIdColumn's table where its id equals the given column.
     */
    public static SqlJoin byColumn(Column column) {
        return new SqlJoin(FileIdColumn.getTable(), FileIdColumn.ID.equal(column));
    }

    public static TableSchema table() {
        return schema;
    }
}
