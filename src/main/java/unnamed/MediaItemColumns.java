package unnamed;

/**
 * A media cache row (MediaCacheContract) read with the columns given.
 */
public final class MediaItemColumns extends BaseQuery<MediaItemColumns> implements MediaCacheRow {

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
