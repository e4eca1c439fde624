package unnamed;

/**
 * The media item columns that item queries filter by and read (a drive's items come with their
 * media item rows), and a media cache row read with the columns given.
 */
public final class MediaItemColumns extends BaseQuery<MediaItemColumns> implements MediaCacheRow {
    public static final Column DATA = FileIdColumn.LOCAL_FILE_PATH;
    public static final Column MEDIA_STORE_ID = FileIdColumn.LOCAL_ITEM_ID;
    public static final Column SORT_ORDER = FileIdColumn.MEDIA_TYPE;
    public static final Column UNSEEN = MiDriveItemsTable.IS_NEW;
    public static final Column STORAGE_ID = FileIdColumn.STORAGE_ID;

    public MediaItemColumns(Column... columns) {
        super(MediaCacheContract.getTable(), columns);
    }

    @Override
    public long getTotalCount() {
        return getLong(MediaCacheContract.cachedSizeColumn);
    }

    @Override
    public boolean isActive() {
        return getInt(MediaCacheContract.completeColumn) != 0;
    }
}
