package unnamed;

/**
 * Typed getters and setters over one row laid out by the FileIdColumn schema. Some pairs use
 * different names for the same column.
 */
public final class MediaItemRecord3 extends RowValues implements ItemRecord {
    public MediaItemRecord3(ItemRecord source) {
        super(FileIdColumn.getSchema(), source);
    }

    @Override
    public Long getCreatedTime() {
        // Returns null when the column holds no value. setCreatedTimeValue writes the same column.
        return getBoxedLong(FileIdColumn.CREATED_TIME);
    }

    public void setCaption(String value) {
        // Read back through getCaptionText.
        writeString(FileIdColumn.CAMERA_F_NUMBER, value);
    }

    public void setAlbumName(String value) {
        writeString(FileIdColumn.CAMERA_FLASH, value);
    }

    @Override
    public int getOrientation() {
        return getInt(FileIdColumn.MEDIA_TYPE);
    }

    public void setCameraModel(String value) {
        writeString(FileIdColumn.CAMERA_FOCAL_LENGTH, value);
    }

    public void setCameraMake(String value) {
        writeString(FileIdColumn.CAMERA_ISO, value);
    }

    public void setArtist(String value) {
        writeString(FileIdColumn.CAMERA_LENS, value);
    }

    @Override
    public long getSize() {
        return readLong(FileIdColumn.ENCODED_ON);
    }

    public void setLocation(String value) {
        writeString(FileIdColumn.CAMERA_MANUFACTURER, value);
    }

    @Override
    public String getMimeType() {
        return getString(FileIdColumn.CAPTION);
    }

    public void setTags(String value) {
        writeString(FileIdColumn.CAMERA_METERING_MODE, value);
    }

    @Override
    public long getModifiedTime() {
        return readLong(FileIdColumn.MODIFIED_TIME);
    }

    public void setAlbum(String value) {
        writeString(FileIdColumn.CAMERA_MODEL, value);
    }

    @Override
    public String getPath() {
        return getString(FileIdColumn.PATH);
    }

    public void setRotation(int value) {
        // Int fields are stored as longs and read back with readInt.
        writeLong(FileIdColumn.CAMERA_ORIENTATION, value);
    }

    public void setSubject(String value) {
        writeString(FileIdColumn.CAMERA_WHITE_BALANCE, value);
    }

    public void setMimeType(String value) {
        writeString(FileIdColumn.CAPTION, value);
    }

    @Override
    public int getFormat() {
        return getInt(FileIdColumn.FORMAT);
    }

    public void setParentId(Long value) {
        // Accepts null. Read back through getParentId.
        putValue(FileIdColumn.CLOUD_ID, value);
    }

    public void setStatus(int value) {
        writeLong(FileIdColumn.CLOUD_METADATA, value);
    }

    @Override
    public String getDescription() {
        return getString(FileIdColumn.FILE_HASH);
    }

    public void setNote(String value) {
        writeString(FileIdColumn.DASH_STREAM_URL, value);
    }

    @Override
    public String getAddress() {
        return getString(FileIdColumn.ADDRESS);
    }

    public void setDuration(long value) {
        writeLong(FileIdColumn.DURATION, value);
    }

    @Override
    public int getStatus() {
        return getInt(FileIdColumn.CLOUD_METADATA);
    }

    public void setSizeBytes(long value) {
        // The encoded-on time, which getSize reads; FILE_SIZE has its own setter.
        writeLong(FileIdColumn.ENCODED_ON, value);
    }

    public void setDescriptionText(String value) {
        // Writes the column that getDescription reads.
        writeString(FileIdColumn.FILE_HASH, value);
    }

    public void setFileName(String value) {
        writeString(FileIdColumn.FILE_NAME, value);
    }

    public void setFileSize(long value) {
        writeLong(FileIdColumn.FILE_SIZE, value);
    }

    @Override
    public long getFileSize() {
        return readLong(FileIdColumn.FILE_SIZE);
    }

    public void setHeight(int value) {
        writeLong(FileIdColumn.HEIGHT, value);
    }

    @Override
    public int getBitrate() {
        return getInt(FileIdColumn.BITRATE);
    }

    public void setEncoding(String value) {
        writeString(FileIdColumn.HLS_STREAM_URL, value);
    }

    @Override
    public boolean isFavorite() {
        // Any non-zero stored value reads as true.
        return getInt(FileIdColumn.IS_LOADED) != 0;
    }

    public void setFavorite(boolean value) {
        // Booleans are stored as 1 or 0.
        writeLong(FileIdColumn.IS_LOADED, value ? 1L : 0L);
    }

    @Override
    public int getColorSpace() {
        return getInt(FileIdColumn.SUB_TYPE);
    }

    public void setLatitude(Double value) {
        putValue(FileIdColumn.LATITUDE, value);
    }

    public void setPath(String value) {
        writeString(FileIdColumn.PATH, value);
    }

    public void setLongitude(Double value) {
        putValue(FileIdColumn.LONGITUDE, value);
    }

    public void setCreatedTimeValue(Long value) {
        putValue(FileIdColumn.CREATED_TIME, value);
    }

    @Override
    public Long getParentId() {
        return getBoxedLong(FileIdColumn.CLOUD_ID);
    }

    public void setOrientation(int value) {
        writeLong(FileIdColumn.MEDIA_TYPE, value);
    }

    public void setModifiedTime(long value) {
        writeLong(FileIdColumn.MODIFIED_TIME, value);
    }

    public void setLastAccess(long value) {
        writeLong(FileIdColumn.OWNER_ID, value);
    }

    public void setParentFolderId(Long value) {
        // Accepts null when writing.
        putValue(FileIdColumn.PARENT_FOLDER_ID, value);
    }

    public void setState(int value) {
        writeLong(FileIdColumn.STATE, value);
    }

    public void setVersion(int value) {
        writeLong(FileIdColumn.VERSION, value);
    }

    @Override
    public long getLastAccess() {
        return readLong(FileIdColumn.OWNER_ID);
    }

    public void setColorSpace(int value) {
        writeLong(FileIdColumn.SUB_TYPE, value);
    }

    @Override
    public long getDuration() {
        return readLong(FileIdColumn.DURATION);
    }

    @Override
    public String getFileName() {
        return getString(FileIdColumn.FILE_NAME);
    }

    @Override
    public int getHeight() {
        return getInt(FileIdColumn.HEIGHT);
    }

    @Override
    public long getId() {
        return readLong(FileIdColumn.ID);
    }

    @Override
    public Double getLatitude() {
        return getDouble(FileIdColumn.LATITUDE);
    }

    @Override
    public Double getLongitude() {
        return getDouble(FileIdColumn.LONGITUDE);
    }

    @Override
    public int getState() {
        return getInt(FileIdColumn.STATE);
    }

    @Override
    public int getWidth() {
        return getInt(FileIdColumn.WIDTH);
    }

    public void setHidden(boolean value) {
        // Stored as 1 or 0.
        writeLong(FileIdColumn.HIDDEN, value ? 1L : 0L);
    }

    @Override
    public boolean isTrashed() {
        // Any non-zero stored value reads as true.
        return getInt(FileIdColumn.TRASHED) != 0;
    }

    public void setHash(String value) {
        writeString(FileIdColumn.THUMBNAIL_LARGE_URL, value);
    }

    public void setDeviceId(String value) {
        writeString(FileIdColumn.THUMBNAIL_MEDIUM_URL, value);
    }

    @Override
    public long getAccountId() {
        return readLong(FileIdColumn.ACCOUNT_ID);
    }

    public void setSourceUri(String value) {
        writeString(FileIdColumn.THUMBNAIL_X_LARGE_URL, value);
    }

    public void setSyncTime(long value) {
        writeLong(FileIdColumn.UPLOADED_ON, value);
    }

    public String getFolderPath() {
        return getString(FileIdColumn.CAMERA_EXP_TIME);
    }

    public void setWidth(int value) {
        writeLong(FileIdColumn.WIDTH, value);
    }

    @Override
    public long getSyncTime() {
        return readLong(FileIdColumn.UPLOADED_ON);
    }

    public String getCaptionText() {
        return getString(FileIdColumn.CAMERA_F_NUMBER);
    }

    public String getAlbumName() {
        return getString(FileIdColumn.CAMERA_FLASH);
    }

    public String getCameraModel() {
        return getString(FileIdColumn.CAMERA_FOCAL_LENGTH);
    }

    public String getCameraMake() {
        return getString(FileIdColumn.CAMERA_ISO);
    }

    @Override
    public Long getParentFolderId() {
        return readLong(FileIdColumn.PARENT_FOLDER_ID);
    }

    public String getArtist() {
        return getString(FileIdColumn.CAMERA_LENS);
    }

    public String getLocationText() {
        return getString(FileIdColumn.CAMERA_MANUFACTURER);
    }

    public String getTagsText() {
        return getString(FileIdColumn.CAMERA_METERING_MODE);
    }

    public String getAlbumText() {
        return getString(FileIdColumn.CAMERA_MODEL);
    }

    @Override
    public int getVersion() {
        return getInt(FileIdColumn.VERSION);
    }

    public int getRotationValue() {
        return getInt(FileIdColumn.CAMERA_ORIENTATION);
    }

    @Override
    public long getLastModified() {
        return readLong(FileIdColumn.BITRATE);
    }

    public String getSubjectText() {
        return getString(FileIdColumn.CAMERA_WHITE_BALANCE);
    }

    public void setThumbnailPath(String value) {
        writeString(FileIdColumn.ADAPTIVE_HLS_STREAM_URL, value);
    }

    public void setLastModified(long value) {
        writeLong(FileIdColumn.BITRATE, value);
    }

    @Override
    public boolean isRemoved() {
        // Any non-zero stored value reads as true.
        return getInt(FileIdColumn.REMOVED) != 0;
    }

    public void setFolderPath(String value) {
        writeString(FileIdColumn.CAMERA_EXP_TIME, value);
    }

    /**
     * Builds the row from raw field values under the same schema.
     */
    public MediaItemRecord3(Column[] values) {
        super(FileIdColumn.getSchema(), values);
    }
}
