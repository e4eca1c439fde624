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
        writeString(FileIdColumn.CAPTION, value);
    }

    public void setAlbumName(String value) {
        writeString(FileIdColumn.ALBUM_NAME, value);
    }

    @Override
    public int getOrientation() {
        return getInt(FileIdColumn.ORIENTATION);
    }

    public void setCameraModel(String value) {
        writeString(FileIdColumn.CAMERA_MODEL, value);
    }

    public void setCameraMake(String value) {
        writeString(FileIdColumn.CAMERA_MAKE, value);
    }

    public void setArtist(String value) {
        writeString(FileIdColumn.ARTIST, value);
    }

    @Override
    public long getSize() {
        return readLong(FileIdColumn.SIZE);
    }

    public void setLocation(String value) {
        writeString(FileIdColumn.LOCATION, value);
    }

    @Override
    public String getMimeType() {
        return getString(FileIdColumn.MIME_TYPE);
    }

    public void setTags(String value) {
        writeString(FileIdColumn.TAGS, value);
    }

    @Override
    public long getModifiedTime() {
        return readLong(FileIdColumn.MODIFIED_TIME);
    }

    public void setAlbum(String value) {
        writeString(FileIdColumn.ALBUM, value);
    }

    @Override
    public String getPath() {
        return getString(FileIdColumn.PATH);
    }

    public void setRotation(int value) {
        // Int fields are stored as longs and read back with readInt.
        writeLong(FileIdColumn.ROTATION, value);
    }

    public void setSubject(String value) {
        writeString(FileIdColumn.SUBJECT, value);
    }

    public void setMimeType(String value) {
        writeString(FileIdColumn.MIME_TYPE, value);
    }

    @Override
    public int getFormat() {
        return getInt(FileIdColumn.FORMAT);
    }

    public void setParentId(Long value) {
        // Accepts null. Read back through getParentId.
        putValue(FileIdColumn.PARENT_ID, value);
    }

    public void setStatus(int value) {
        writeLong(FileIdColumn.STATUS, value);
    }

    @Override
    public String getDescription() {
        return getString(FileIdColumn.DESCRIPTION);
    }

    public void setNote(String value) {
        writeString(FileIdColumn.NOTE, value);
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
        return getInt(FileIdColumn.STATUS);
    }

    public void setSizeBytes(long value) {
        // Writes SIZE, which getSize reads. FILE_SIZE is a separate column with its own setter.
        writeLong(FileIdColumn.SIZE, value);
    }

    public void setDescriptionText(String value) {
        // Writes the column that getDescription reads.
        writeString(FileIdColumn.DESCRIPTION, value);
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
        writeString(FileIdColumn.ENCODING, value);
    }

    @Override
    public boolean isFavorite() {
        // Any non-zero stored value reads as true.
        return getInt(FileIdColumn.FAVORITE) != 0;
    }

    public void setFavorite(boolean value) {
        // Booleans are stored as 1 or 0.
        writeLong(FileIdColumn.FAVORITE, value ? 1L : 0L);
    }

    @Override
    public int getColorSpace() {
        return getInt(FileIdColumn.COLOR_SPACE);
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
        return getBoxedLong(FileIdColumn.PARENT_ID);
    }

    public void setOrientation(int value) {
        writeLong(FileIdColumn.ORIENTATION, value);
    }

    public void setModifiedTime(long value) {
        writeLong(FileIdColumn.MODIFIED_TIME, value);
    }

    public void setLastAccess(long value) {
        writeLong(FileIdColumn.LAST_ACCESS, value);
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
        return readLong(FileIdColumn.LAST_ACCESS);
    }

    public void setColorSpace(int value) {
        writeLong(FileIdColumn.COLOR_SPACE, value);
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
        writeString(FileIdColumn.HASH, value);
    }

    public void setDeviceId(String value) {
        writeString(FileIdColumn.DEVICE_ID, value);
    }

    @Override
    public long getAccountId() {
        return readLong(FileIdColumn.ACCOUNT_ID);
    }

    public void setSourceUri(String value) {
        writeString(FileIdColumn.SOURCE_URI, value);
    }

    public void setSyncTime(long value) {
        writeLong(FileIdColumn.SYNC_TIME, value);
    }

    public String getFolderPath() {
        return getString(FileIdColumn.FOLDER_PATH);
    }

    public void setWidth(int value) {
        writeLong(FileIdColumn.WIDTH, value);
    }

    @Override
    public long getSyncTime() {
        return readLong(FileIdColumn.SYNC_TIME);
    }

    public String getCaptionText() {
        return getString(FileIdColumn.CAPTION);
    }

    public String getAlbumName() {
        return getString(FileIdColumn.ALBUM_NAME);
    }

    public String getCameraModel() {
        return getString(FileIdColumn.CAMERA_MODEL);
    }

    public String getCameraMake() {
        return getString(FileIdColumn.CAMERA_MAKE);
    }

    @Override
    public Long getParentFolderId() {
        return readLong(FileIdColumn.PARENT_FOLDER_ID);
    }

    public String getArtist() {
        return getString(FileIdColumn.ARTIST);
    }

    public String getLocationText() {
        return getString(FileIdColumn.LOCATION);
    }

    public String getTagsText() {
        return getString(FileIdColumn.TAGS);
    }

    public String getAlbumText() {
        return getString(FileIdColumn.ALBUM);
    }

    @Override
    public int getVersion() {
        return getInt(FileIdColumn.VERSION);
    }

    public int getRotationValue() {
        return getInt(FileIdColumn.ROTATION);
    }

    @Override
    public long getLastModified() {
        return readLong(FileIdColumn.LAST_MODIFIED);
    }

    public String getSubjectText() {
        return getString(FileIdColumn.SUBJECT);
    }

    public void setThumbnailPath(String value) {
        writeString(FileIdColumn.THUMBNAIL_PATH, value);
    }

    public void setLastModified(long value) {
        writeLong(FileIdColumn.LAST_MODIFIED, value);
    }

    @Override
    public boolean isRemoved() {
        // Any non-zero stored value reads as true.
        return getInt(FileIdColumn.REMOVED) != 0;
    }

    public void setFolderPath(String value) {
        writeString(FileIdColumn.FOLDER_PATH, value);
    }

    /**
     * Builds the row from raw field values under the same schema.
     */
    public MediaItemRecord3(Column[] values) {
        super(FileIdColumn.getSchema(), values);
    }
}
