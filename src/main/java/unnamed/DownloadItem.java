/*
 * Row view over a DriveSuggestionsSchema table query, exposing selected columns through the
 * MediaItem6 accessors plus a few extras. Each getter reads the current row's column directly, and
 * the column read need not match the getter's name; for example, getSize reads cloudIdColumn and
 * getErrorCode reads ignoreCountColumn.
 */
package unnamed;

public final class DownloadItem extends BaseQuery<DownloadItem> implements MediaItem6 {

    public DownloadItem(Column[] columns) {
        super(DriveSuggestionsSchema.getTable(), columns);
    }

    @Override
    public long getSize() {
        return this.getLong(DriveSuggestionsSchema.cloudIdColumn);
    }

    @Override
    public int getMediaType() {
        return this.getInt(DriveSuggestionsSchema.videoCountColumn);
    }

    @Override
    public int getRotation() {
        return this.getInt(DriveSuggestionsSchema.photoCountColumn);
    }

    @Override
    public long getDateTaken() {
        return this.getLong(DriveSuggestionsSchema.createdOnColumn);
    }

    @Override
    public long getId() {
        return this.getLong(DriveSuggestionsSchema.idColumn);
    }

    @Override
    public String getLocation() {
        return Defaults3.stringOrEmpty(getString(DriveSuggestionsSchema.locationColumn));
    }

    public int getState() {
        return this.getInt(DriveSuggestionsSchema.stateColumn);
    }

    public int getErrorCode() {
        return this.getInt(DriveSuggestionsSchema.ignoreCountColumn);
    }

    /**
     * Chunk sizes are stored as JSON in the mediaItems column; a WrappedException while parsing,
     * or a null holder, yields an empty array instead of an exception.
     */
    public long[] getChunkSizes() {
        LongArrayHolder sizesHolder;
        try {
            sizesHolder = LongArrayHolder.fromJson(
                    getString(DriveSuggestionsSchema.mediaItemsColumn)
            );
        } catch (WrappedException e) {
            return new long[0];
        }

        return sizesHolder != null ? sizesHolder.getArray() : new long[0];
    }

    public RsvpStatus getStatus() {
        return RsvpStatus.fromCode(
                this.getInt(DriveSuggestionsSchema.userResponseColumn));
    }
}
