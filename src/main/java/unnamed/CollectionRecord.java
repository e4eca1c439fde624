/*
 * A DriveSuggestionsSchema table row. Typed setters write columns through putLong and putString,
 * and the MediaItem6 getters read them back through getLong, getInt and getString.
 */
package unnamed;

/**
 * A row in DriveSuggestionsSchema's table. Getters share columns with setters: getSize reads what
 * setCloudId writes, getDateTaken what setCreatedOn writes, getRotation what setPhotosCount
 * writes, and getMediaType what setVideosCount writes.
 */
public class CollectionRecord extends RowValues implements MediaItem6 {

    public CollectionRecord(Column[] defaultValues) {
        // The row is bound to DriveSuggestionsSchema's table, and defaultValues is passed through
        // unchanged to RowValues.
        super(DriveSuggestionsSchema.getTable(), defaultValues);
    }

    @Override
    public long getId() { return getLong(DriveSuggestionsSchema.idColumn); }

    @Override
    public long getDateTaken() { return getLong(DriveSuggestionsSchema.createdOnColumn); }

    @Override
    public long getSize() { return getLong(DriveSuggestionsSchema.cloudIdColumn); }

    @Override
    public String getLocation() { return getString(DriveSuggestionsSchema.locationColumn); }

    @Override
    public int getRotation() { return getInt(DriveSuggestionsSchema.photoCountColumn); }

    @Override
    public int getMediaType() { return getInt(DriveSuggestionsSchema.videoCountColumn); }

    public void setLocation(String location) { putString(DriveSuggestionsSchema.locationColumn, location); }

    public void setOrder(int order) {
        // The int order is widened to long and stored in ignoreCountColumn.
        putLong(DriveSuggestionsSchema.ignoreCountColumn, order);
    }

    public void setItemIds(long[] itemIds) {
        // The ids are stored as one JSON text value built by LongArrayHolder, so an array such as
        // {3, 7} becomes a single string in mediaItemsColumn.
        putString(DriveSuggestionsSchema.mediaItemsColumn, new LongArrayHolder(itemIds).toJson());
    }

    public void setPhotosCount(int value) {
        putLong(DriveSuggestionsSchema.photoCountColumn, value);
    }

    public void setVideosCount(int value) {
        putLong(DriveSuggestionsSchema.videoCountColumn, value);
    }

    public void setCreatedOn(long createdOn) {
        putLong(DriveSuggestionsSchema.createdOnColumn, createdOn);
    }

    public void setCloudId(long value) {
        putLong(DriveSuggestionsSchema.cloudIdColumn, value);
    }

    public void setRank(int rank) {
        // The rank is stored in stateColumn.
        putLong(DriveSuggestionsSchema.stateColumn, rank);
    }

    public void setUserResponse(RsvpStatus status) {
        // Only the status's numeric code is persisted, so status must be non-null.
        putLong(DriveSuggestionsSchema.userResponseColumn, status.code);
    }
}
