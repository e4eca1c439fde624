/*
 * Typed view over one row laid out by the FileIdColumn schema. Each getter or setter reads or
 * writes a single column through the inherited RowValues helpers, so all state lives in that row.
 * Several members share a column, so writing through one changes what another returns. For
 * example, setSizeBytes and setCreatedTimeValue both write ENCODED_ON, which getSize and
 * getCreatedTime both read. A record is built either from another ItemRecord or from an array of
 * Column values.
 */
package unnamed;

public final class MediaItemRecord3 extends RowValues implements ItemRecord {
    /**
     * Builds the row from another ItemRecord, using the same FileIdColumn schema as the array
     * constructor.
     */
    public MediaItemRecord3(ItemRecord source) {
        super(FileIdColumn.getSchema(), source);
    }

    @Override
    public Long getCreatedTime() {
        // Boxed read of ENCODED_ON, the column getSize reads as a primitive long.
        return getBoxedLong(FileIdColumn.ENCODED_ON);
    }

    public void setCaption(String value) {
        // Writes CAMERA_F_NUMBER, which getCaptionText reads back.
        putString(FileIdColumn.CAMERA_F_NUMBER, value);
    }

    public void setAlbumName(String value) {
        putString(FileIdColumn.CAMERA_FLASH, value);
    }

    @Override
    public int getOrientation() {
        // Reads MEDIA_TYPE, the same column getFormat reads, so the two always return the same
        // number; setOrientation writes it.
        return getInt(FileIdColumn.MEDIA_TYPE);
    }

    public void setCameraModel(String value) {
        putString(FileIdColumn.CAMERA_FOCAL_LENGTH, value);
    }

    public void setCameraMake(String value) {
        putString(FileIdColumn.CAMERA_ISO, value);
    }

    public void setArtist(String value) {
        putString(FileIdColumn.CAMERA_LENS, value);
    }

    @Override
    public long getSize() {
        // Same ENCODED_ON column as getCreatedTime. FILE_SIZE is separate and is read by
        // getFileSize.
        return getLong(FileIdColumn.ENCODED_ON);
    }

    public void setLocation(String value) {
        putString(FileIdColumn.CAMERA_MANUFACTURER, value);
    }

    @Override
    public String getMimeType() {
        return getString(FileIdColumn.CAPTION);
    }

    public void setTags(String value) {
        putString(FileIdColumn.CAMERA_METERING_MODE, value);
    }

    @Override
    public long getModifiedTime() {
        return getLong(FileIdColumn.MODIFIED_ON);
    }

    public void setAlbum(String value) {
        putString(FileIdColumn.CAMERA_MODEL, value);
    }

    @Override
    public String getPath() {
        return getString(FileIdColumn.LOCAL_FILE_PATH);
    }

    public void setRotation(int value) {
        // The int is widened to a long for storage; getRotationValue reads CAMERA_ORIENTATION back
        // as an int.
        putLong(FileIdColumn.CAMERA_ORIENTATION, value);
    }

    public void setSubject(String value) {
        putString(FileIdColumn.CAMERA_WHITE_BALANCE, value);
    }

    public void setMimeType(String value) {
        putString(FileIdColumn.CAPTION, value);
    }

    @Override
    public int getFormat() {
        return getInt(FileIdColumn.MEDIA_TYPE);
    }

    public void setParentId(Long value) {
        // Boxed, unlike the primitive setters, so a null reference is passed straight to putValue.
        // getParentId reads CLOUD_ID back.
        putValue(FileIdColumn.CLOUD_ID, value);
    }

    public void setStatus(int value) {
        // Writes CLOUD_METADATA, which getStatus reads back as an int.
        putLong(FileIdColumn.CLOUD_METADATA, value);
    }

    @Override
    public String getDescription() {
        return getString(FileIdColumn.FILE_HASH);
    }

    public void setNote(String value) {
        putString(FileIdColumn.DASH_STREAM_URL, value);
    }

    @Override
    public String getAddress() {
        return getString(FileIdColumn.ADDRESS);
    }

    public void setDuration(long value) {
        putLong(FileIdColumn.DURATION, value);
    }

    @Override
    public int getStatus() {
        return getInt(FileIdColumn.CLOUD_METADATA);
    }

    public void setSizeBytes(long value) {
        // The encoded-on time, which getSize reads; FILE_SIZE has its own setter.
        putLong(FileIdColumn.ENCODED_ON, value);
    }

    public void setDescriptionText(String value) {
        putString(FileIdColumn.FILE_HASH, value);
    }

    public void setFileName(String value) {
        putString(FileIdColumn.FILE_NAME, value);
    }

    public void setFileSize(long value) {
        putLong(FileIdColumn.FILE_SIZE, value);
    }

    @Override
    public long getFileSize() {
        return getLong(FileIdColumn.FILE_SIZE);
    }

    public void setHeight(int value) {
        putLong(FileIdColumn.HEIGHT, value);
    }

    @Override
    public int getBitrate() {
        return getInt(FileIdColumn.BITRATE);
    }

    public void setEncoding(String value) {
        putString(FileIdColumn.HLS_STREAM_URL, value);
    }

    @Override
    public boolean isFavorite() {
        // Any nonzero IS_LOADED value reads as true, while setFavorite only ever writes 1 or 0.
        return getInt(FileIdColumn.IS_LOADED) != 0;
    }

    public void setFavorite(boolean value) {
        putLong(FileIdColumn.IS_LOADED, value ? 1L : 0L);
    }

    @Override
    public int getColorSpace() {
        return getInt(FileIdColumn.SUB_TYPE);
    }

    public void setLatitude(Double value) {
        putValue(FileIdColumn.LATITUDE, value);
    }

    public void setPath(String value) {
        putString(FileIdColumn.LOCAL_FILE_PATH, value);
    }

    public void setLongitude(Double value) {
        putValue(FileIdColumn.LONGITUDE, value);
    }

    public void setCreatedTimeValue(Long value) {
        // Boxed writer for ENCODED_ON; after it, getCreatedTime and getSize both return the new
        // value.
        putValue(FileIdColumn.ENCODED_ON, value);
    }

    @Override
    public Long getParentId() {
        return getBoxedLong(FileIdColumn.CLOUD_ID);
    }

    public void setOrientation(int value) {
        // Writes MEDIA_TYPE, so getFormat changes along with getOrientation.
        putLong(FileIdColumn.MEDIA_TYPE, value);
    }

    public void setModifiedTime(long value) {
        putLong(FileIdColumn.MODIFIED_ON, value);
    }

    public void setLastAccess(long value) {
        // OWNER_ID is also what getAccountId returns, so this changes the account id too.
        putLong(FileIdColumn.OWNER_ID, value);
    }

    public void setParentFolderId(Long value) {
        putValue(FileIdColumn.PARENT_ID, value);
    }

    public void setState(int value) {
        putLong(FileIdColumn.STATE, value);
    }

    public void setVersion(int value) {
        putLong(FileIdColumn.VERSION, value);
    }

    @Override
    public long getLastAccess() {
        return getLong(FileIdColumn.OWNER_ID);
    }

    public void setColorSpace(int value) {
        putLong(FileIdColumn.SUB_TYPE, value);
    }

    @Override
    public long getDuration() {
        return getLong(FileIdColumn.DURATION);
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
        return getLong(FileIdColumn.ID);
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
        // HIDDEN is stored as 1 or 0, and no getter in this class reads it.
        putLong(FileIdColumn.HIDDEN, value ? 1L : 0L);
    }

    @Override
    public boolean isTrashed() {
        // True for any nonzero DELETED value. isRemoved reads the same column, so the two always
        // agree.
        return getInt(FileIdColumn.DELETED) != 0;
    }

    public void setHash(String value) {
        putString(FileIdColumn.THUMBNAIL_LARGE_URL, value);
    }

    public void setDeviceId(String value) {
        putString(FileIdColumn.THUMBNAIL_MEDIUM_URL, value);
    }

    @Override
    public long getAccountId() {
        // Reads the same OWNER_ID column as getLastAccess.
        return getLong(FileIdColumn.OWNER_ID);
    }

    public void setSourceUri(String value) {
        putString(FileIdColumn.THUMBNAIL_X_LARGE_URL, value);
    }

    public void setSyncTime(long value) {
        putLong(FileIdColumn.UPLOADED_ON, value);
    }

    public String getFolderPath() {
        return getString(FileIdColumn.CAMERA_EXP_TIME);
    }

    public void setWidth(int value) {
        putLong(FileIdColumn.WIDTH, value);
    }

    @Override
    public long getSyncTime() {
        return getLong(FileIdColumn.UPLOADED_ON);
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
        // The primitive from getLong is boxed into the Long return type.
        return getLong(FileIdColumn.PARENT_ID);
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
        // Reads BITRATE, the column getBitrate also reads; setLastModified writes it.
        return getLong(FileIdColumn.BITRATE);
    }

    public String getSubjectText() {
        return getString(FileIdColumn.CAMERA_WHITE_BALANCE);
    }

    public void setThumbnailPath(String value) {
        putString(FileIdColumn.ADAPTIVE_HLS_STREAM_URL, value);
    }

    public void setLastModified(long value) {
        // Writing here also changes what getBitrate returns.
        putLong(FileIdColumn.BITRATE, value);
    }

    @Override
    public boolean isRemoved() {
        return getInt(FileIdColumn.DELETED) != 0;
    }

    public void setFolderPath(String value) {
        putString(FileIdColumn.CAMERA_EXP_TIME, value);
    }

    /**
     * Builds the row directly from Column values under the same schema as the copying constructor.
     */
    public MediaItemRecord3(Column[] values) {
        super(FileIdColumn.getSchema(), values);
    }
}
