package unnamed;

/**
 * The media_item_tags table (MediaItemTagSchema) and its joins as RemoveTagSyncTask uses them.
 */
public final class TagCloudTable {

    private TagCloudTable() {
    }

    public static TableSchema query() {
        return MediaItemTagSchema.getTable();
    }

    public static SqlJoin mediaItemsJoin() {
        return MediaItemTagSchema.mediaItemJoin();
    }

    public static SqlJoin tagsJoin() {
        return MediaItemTagSchema.tagJoin();
    }
}
