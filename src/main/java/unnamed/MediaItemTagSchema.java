/*
 * Declares the media_item_tags table, which links media items to tags and stores a cloud-copy flag
 * and a desired state. It also provides joins to the media item and tag tables.
 */
package unnamed;

public final class MediaItemTagSchema {
    public static final TableSchema.Builder tableBuilder = new TableSchema.Builder("media_item_tags");
    public static final Column mediaItemTagIdColumn = tableBuilder.addAutoIncrementPrimaryKey("media_item_tag_id");
    /**
     * Both foreign keys cascade, so deleting a media item or a tag deletes its link rows.
     */
    public static final Column mediaItemIdColumn = tableBuilder.addInteger("media_item_tag_media_item_id",
            FileIdColumn.ID, ReferenceAction.CASCADE);
    public static final Column tagIdColumn = tableBuilder.addInteger("media_item_tag_tag_id",
            TagTable.tagId, ReferenceAction.CASCADE);
    public static final Column hasCloudCopyColumn = tableBuilder.addNotNullInteger("media_item_tag_has_cloud_copy");
    public static final Column desiredStateColumn = tableBuilder.addNotNullInteger("media_item_tag_desired_state");

    /**
     * Must stay after the column fields, because static initializers run in order and build needs
     * every column already added.
     */
    public static final TableSchema table = tableBuilder.build();

    public static TableSchema getTable() {
        return table;
    }

    public static SqlJoin mediaItemJoin() {
        return new SqlJoin(FileIdColumn.getTable(),
                mediaItemIdColumn.equal(FileIdColumn.ID));
    }

    public static SqlJoin tagJoin() {
        return new SqlJoin(TagTable.getTable(),
                tagIdColumn.equal(TagTable.tagId));
    }

    public static TableSchema table() {
        return table;
    }
}
