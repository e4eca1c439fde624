/*
 * Typed view over a media-cache row: the cached-size column is read as a long and any non-zero
 * complete flag counts as active.
 */
package unnamed;

public final class SyncStatusRecord extends RowValues implements MediaCacheRow {

    public SyncStatusRecord(MediaCacheRow syncRow) {
        super(MediaCacheContract.getTable(), syncRow);
    }

    public long getTotalCount() {
        return getLong(MediaCacheContract.cachedSizeColumn);
    }

    public boolean isActive() {
        return getInt(MediaCacheContract.completeColumn) != 0;
    }
}
