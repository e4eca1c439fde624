/*
 * Typed read-only view of one row of the media item projection, implementing DriveItem2 by reading
 * each property from a named column through the BaseQuery getters.
 */
package unnamed;

public final class MediaItemRecord extends BaseQuery<MediaItemRecord> implements DriveItem2 {

    public MediaItemRecord(Column[] projection) {
        super(ColumnSet.schema(), projection);
    }

    @Override
    public long getDateModified() {
        return getLong(ColumnSet.MODIFIED_ON);
    }

    @Override
    public String getMimeType() {
        return getString(ColumnSet.MIME_TYPE);
    }

    @Override
    public String getDisplayName() {
        return getString(ColumnSet.NAME);
    }

    @Override
    public long getSizeBytes() {
        // The size comes from the TOTAL_COUNT column.
        return getLong(ColumnSet.TOTAL_COUNT);
    }

    @Override
    public int getOrientation() {
        return getInt(ColumnSet.ORIENTATION);
    }

    @Override
    public int getWidth() {
        return getInt(ColumnSet.WIDTH);
    }

    @Override
    public int getHeight() {
        return getInt(ColumnSet.HEIGHT);
    }

    @Override
    public Long getDuration() {
        // Returns null rather than zero when the column is null, so a missing duration can be told
        // apart from a zero one.
        return getNullableLong(ColumnSet.DURATION);
    }

    @Override
    public long getId() {
        return getLong(ColumnSet.ID);
    }

    @Override
    public long getCloudId() {
        return getLong(ColumnSet.CLOUD_ID);
    }

    @Override
    public String getName() {
        return getString(ColumnSet.NAME);
    }

    @Override
    public String getDescription() {
        return getString(ColumnSet.DESCRIPTION);
    }

    public int getCachedSize() {
        return getInt(ColumnSet.ITEMS_LOADED);
    }

    public int isFullyCached() {
        return getInt(ColumnSet.ITEMS_LOADED);
    }

    /**
     * getRevision and getVersion both read the VERSION column, so they always return the same
     * value.
     */
    public int getRevision() {
        return getInt(ColumnSet.VERSION);
    }

    public int getVersion() {
        return getInt(ColumnSet.VERSION);
    }

    @Override
    public boolean isFavorite() {
        // Any nonzero stored value counts as a favorite.
        return getInt(ColumnSet.FAVORITE) != 0;
    }

    @Override
    public byte[] getThumbnail() {
        // Reads the column's content as raw blob bytes.
        return getBlob(ColumnSet.COVER_MEDIUM_URL);
    }

    @Override
    public int getRotation() {
        // Reads the same ORIENTATION column as getOrientation.
        return getInt(ColumnSet.ORIENTATION);
    }

    @Override
    public int getFlags() {
        return getInt(ColumnSet.SYNC_FLAGS);
    }
}
