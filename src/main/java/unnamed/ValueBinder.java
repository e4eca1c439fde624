package unnamed;

/**
 * Copies a server suggestion into a suggestion row: the suggestion id (the merge id), creation
 * time, photo and video counts, location, the user's response and the file ids.
 */
public final class ValueBinder {
    public final Column[] columns = {
            DriveSuggestionsSchema.cloudIdColumn,
            DriveSuggestionsSchema.createdOnColumn,
            DriveSuggestionsSchema.photoCountColumn,
            DriveSuggestionsSchema.videoCountColumn,
            DriveSuggestionsSchema.locationColumn,
            DriveSuggestionsSchema.userResponseColumn,
            DriveSuggestionsSchema.mediaItemsColumn
    };

    /**
     * The columns that mapInto writes, in a fresh array each call.
     */
    public Column[] columns() {
        return columns.clone();
    }

    /**
     * Writes the action's values into record. existing is the stored row being updated, or null for
     * a new row; every mapped value comes from the action either way.
     */
    public void mapInto(DownloadItem existing, SuggestedAction action, CollectionRecord record) {
        record.setCloudId(action.suggestionId);
        record.setCreatedOn(action.createdOn);
        record.setPhotosCount(action.photoCount);
        record.setVideosCount(action.videoCount);
        record.setLocation(action.location);
        record.setUserResponse(action.userResponse);
        record.setItemIds(action.fileIds);
    }
}
