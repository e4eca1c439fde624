package unnamed;

/**
 * One media_items row (FileIdColumn) read through typed getters. MediaItemRecord2 reads it from a
 * cursor and MediaItemRecord3 from the values it holds; a getter that only one of them names reads
 * its column here through getValue, so both answer every getter. Flags stored as integers read as
 * true when non-zero, and a missing number reads as 0.
 */
public interface ItemRecord extends Identifiable {
    long getId();

    Long getParentId();

    Long getCreatedTime();

    String getFileName();

    String getMimeType();

    long getFileSize();

    long getModifiedTime();

    long getDuration();

    int getWidth();

    int getHeight();

    int getOrientation();

    int getState();

    int getVersion();

    boolean isFavorite();

    Double getLatitude();

    Double getLongitude();

    default Long getAlbumId() {
        return (Long) getValue(FileIdColumn.ALBUM_ID);
    }

    default Long getServerId() {
        return (Long) getValue(FileIdColumn.CLOUD_ID);
    }

    default Long getParentFolderId() {
        return (Long) getValue(FileIdColumn.PARENT_ID);
    }

    default String getChecksum() {
        return (String) getValue(FileIdColumn.FILE_HASH);
    }

    default String getExtension() {
        return (String) getValue(FileIdColumn.EXTENSION);
    }

    default String getTitle() {
        return (String) getValue(FileIdColumn.TITLE);
    }

    default String getAddress() {
        return (String) getValue(FileIdColumn.ADDRESS);
    }

    default String getDescription() {
        return (String) getValue(FileIdColumn.CAPTION);
    }

    default String getPath() {
        return (String) getValue(FileIdColumn.LOCAL_FILE_PATH);
    }

    default boolean isDeleted() {
        return longValue(FileIdColumn.DELETED) != 0;
    }

    default boolean isHidden() {
        return longValue(FileIdColumn.HIDDEN) != 0;
    }

    default boolean isRemoved() {
        return longValue(FileIdColumn.DELETED) != 0;
    }

    default boolean isTrashed() {
        return longValue(FileIdColumn.DELETED) != 0;
    }

    default int getFileType() {
        return (int) longValue(FileIdColumn.MEDIA_TYPE);
    }

    default int getRetryCount() {
        return (int) longValue(FileIdColumn.UPLOAD_ERROR_COUNTER);
    }

    default int getSyncStatus() {
        return (int) longValue(FileIdColumn.DESIRED_STATE);
    }

    default int getUploadState() {
        return (int) longValue(FileIdColumn.DESIRED_STATE);
    }

    default int getBitrate() {
        return (int) longValue(FileIdColumn.BITRATE);
    }

    default int getColorSpace() {
        return (int) longValue(FileIdColumn.SUB_TYPE);
    }

    default int getFormat() {
        return (int) longValue(FileIdColumn.MEDIA_TYPE);
    }

    /** The metadata fields that came from the cloud (the synced writers' status bits). */
    default int getStatus() {
        return (int) longValue(FileIdColumn.CLOUD_METADATA);
    }

    default long getEncodedOn() {
        return longValue(FileIdColumn.ENCODED_ON);
    }

    /** Null for an item that no MediaStore row holds (DuplicateMergeMigration's snapshots: a null id matches any). */
    default Long getMediaStoreId() {
        return (Long) getValue(FileIdColumn.LOCAL_ITEM_ID);
    }

    default long getTakenTime() {
        return longValue(FileIdColumn.ENCODED_ON);
    }

    default long getUploadedTime() {
        return longValue(FileIdColumn.UPLOADED_ON);
    }

    default long getAccountId() {
        return longValue(FileIdColumn.OWNER_ID);
    }

    default long getLastAccess() {
        return longValue(FileIdColumn.LAST_ACCESS);
    }

    default long getLastModified() {
        return longValue(FileIdColumn.MODIFIED_ON);
    }

    /** The encoded-on time, as the synced writers and the details read it (MediaItemRecord3.setSizeBytes). */
    default long getSize() {
        return longValue(FileIdColumn.ENCODED_ON);
    }

    default long getSyncTime() {
        return longValue(FileIdColumn.SYNC_TIME);
    }

    // The getters that the records' other users call, each reading the column of its name.
    default Long getCloudId() {
        return (Long) getValue(FileIdColumn.CLOUD_ID);
    }

    default Long getMediaItemId() {
        return (Long) getValue(FileIdColumn.ID);
    }

    default Long getSimilarId() {
        return (Long) getValue(FileIdColumn.SIMILAR_ITEM_ID);
    }

    default Long getUserId() {
        return (Long) getValue(FileIdColumn.OWNER_ID);
    }

    default long getOwnerId() {
        return longValue(FileIdColumn.OWNER_ID);
    }

    /** The media store id, by which the device's media store rows are merged; null when none. */
    default Long getMergeId() {
        return (Long) getValue(FileIdColumn.LOCAL_ITEM_ID);
    }

    default int getMediaType() {
        return (int) longValue(FileIdColumn.MEDIA_TYPE);
    }

    default String getCaption() {
        return (String) getValue(FileIdColumn.CAPTION);
    }

    default boolean hasCaption() {
        String caption = getCaption();
        return caption != null && !caption.isEmpty();
    }

    default String getMd5() {
        return (String) getValue(FileIdColumn.FILE_HASH);
    }

    default String getFilePath() {
        return (String) getValue(FileIdColumn.LOCAL_FILE_PATH);
    }

    default String getLocalPath() {
        return getFilePath();
    }

    default long getByteCount() {
        return longValue(FileIdColumn.FILE_SIZE);
    }

    default long getUploadedOn() {
        return longValue(FileIdColumn.UPLOADED_ON);
    }

    /** The local changes that still have to go to the server, as flag bits. */
    default int getLocalChanges() {
        return (int) longValue(FileIdColumn.SYNC_FLAGS);
    }

    /** Marked for deletion everywhere (DeleteMediaItemsTask's delete-later mark): the sync deletes it, wanted nowhere. */
    default boolean isPending() {
        return longValue(FileIdColumn.DELETED) != 0;
    }

    default boolean isLoaded() {
        return longValue(FileIdColumn.IS_LOADED) != 0;
    }

    default int getStreamableStatus() {
        return (int) longValue(FileIdColumn.STREAMABLE_STATUS);
    }

    /** Read from the columns that MediaItem2.COLUMNS lists for these fields. */
    default int getTransferState() {
        return (int) longValue(FileIdColumn.VERSION);
    }

    default int getSequenceNumber() {
        return (int) longValue(FileIdColumn.SUB_TYPE); // the subtype (MPO 4, sphere 1)
    }

    default int getPosition() {
        return (int) longValue(FileIdColumn.POSITION_IN_STACKS);
    }

    default long getTime() {
        return longValue(FileIdColumn.ENCODED_ON);
    }

    private long longValue(Column column) {
        Object value = getValue(column);
        return value != null ? ((Number) value).longValue() : 0;
    }
}
