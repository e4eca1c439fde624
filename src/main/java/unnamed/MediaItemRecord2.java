/*
 * Reads one row of the file table as an ItemRecord, turning each interface getter into a typed
 * read of a single FileIdColumn through the inherited BaseQuery helpers. A record is built either
 * from a column projection or from another query's row, whose projection and values it reuses.
 * getContentValues keeps one RecordValues per record and refills it from the current cursor on
 * every call.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MediaItemRecord2 extends BaseQuery<MediaItemRecord2>
        implements ItemRecord
 {
    @Nullable
    public RecordValues contentValues;

    /**
     * The params choose which columns of the file table this record's projection holds.
     */
    public MediaItemRecord2(final Column... params) {
        super(FileIdColumn.table(), params);
    }

    /** The values of a row that another record of the table read. */
    public MediaItemRecord2(final BaseQuery<?> row) {
        super(FileIdColumn.table(), row.projection);
        // Takes the other row's projection and points at the same values object rather than a
        // copy, so this record reads exactly what row last read, and later changes to those values
        // show through both records.
        values = row.values;
    }

    @Nullable
    @Override
    public Long getServerId() {
        // Unlike the primitive getters, this returns a boxed Long marked nullable, so callers must
        // check for null before unboxing it.
        return getNullableLong(FileIdColumn.CLOUD_ID);
    }

    @Override
    public int getSyncStatus() {
        return getInt(FileIdColumn.DESIRED_STATE);
    }

    @Override
    public long getModifiedTime() {
        return getLong(FileIdColumn.MODIFIED_ON);
    }

    @NonNull
    @Override
    public String getMimeType() {
        return getString(FileIdColumn.MIME_TYPE);
    }

    @Override
    public long getFileSize() {
        return getLong(FileIdColumn.FILE_SIZE);
    }

    @NonNull
    @Override
    public String getTitle() {
        return getString(FileIdColumn.TITLE);
    }

    @Override
    public int getFileType() {
        return getInt(FileIdColumn.MEDIA_TYPE);
    }

    @NonNull
    @Override
    public String getExtension() {
        return getString(FileIdColumn.EXTENSION);
    }

    @NonNull
    @Override
    public String getChecksum() {
        return getString(FileIdColumn.FILE_HASH);
    }

    @Override
    public int getUploadState() {
        return getInt(FileIdColumn.DESIRED_STATE);
    }

    @Override
    public Long getCreatedTime() {
        return getLong(FileIdColumn.ENCODED_ON);
    }

    @Override
    public int getOrientation() {
        return getInt(FileIdColumn.MEDIA_TYPE);
    }

    @Override
    public boolean isFavorite() {
        // Any nonzero stored value counts as true, so 1 and 2 both give true and only 0 gives
        // false; isHidden and isDeleted follow the same rule.
        return getInt(FileIdColumn.FAVORITE) != 0;
    }

    @Override
    public int getRetryCount() {
        return getInt(FileIdColumn.UPLOAD_ERROR_COUNTER);
    }

    @Nullable
    @Override
    public Long getParentId() {
        return getNullableLong(FileIdColumn.PARENT_ID);
    }

    @Override
    public Long getMediaStoreId() {
        return getNullableLong(FileIdColumn.LOCAL_ITEM_ID);
    }

    @Override
    public long getDuration() {
        return getLong(FileIdColumn.DURATION);
    }

    @NonNull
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

    @Nullable
    @Override
    public Double getLatitude() {
        return getDouble(FileIdColumn.LATITUDE);
    }

    @Nullable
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

    @Override
    public boolean isHidden() {
        return getInt(FileIdColumn.HIDDEN) != 0;
    }

    @Override
    public long getEncodedOn() {
        return getLong(FileIdColumn.ENCODED_ON);
    }

    @NonNull
    public RecordValues getContentValues() {
        if (contentValues == null) {
            // Created on the first call from the current projection and kept in the field, so
            // later calls reuse the same object.
            contentValues = new RecordValues(projection());
        }
        // apply runs on every call, not only when the object is created, so the values follow the
        // cursor's current row; since the same object is returned each time, an earlier result is
        // not a separate snapshot.
        contentValues.apply(getCursor());
        return contentValues;
    }

    @Override
    public long getTakenTime() {
        return getLong(FileIdColumn.ENCODED_ON);
    }

    @Nullable
    public String getLocalPath() {
        return getString(FileIdColumn.LOCAL_FILE_PATH);
    }

    public String getThumbnailPath() {
        return getString(FileIdColumn.THUMBNAIL_MEDIUM_URL);
    }

    @NonNull
    public String getPreviewPath() {
        return getString(FileIdColumn.THUMBNAIL_MEDIUM_URL);
    }

    @Nullable
    @Override
    public Long getAlbumId() {
        return getNullableLong(FileIdColumn.ALBUM_ID);
    }

    @Override
    public int getVersion() {
        return getInt(FileIdColumn.VERSION);
    }

    @Override
    public long getUploadedTime() {
        return getLong(FileIdColumn.UPLOADED_ON);
    }

    @Override
    public boolean isDeleted() {
        return getInt(FileIdColumn.DELETED) != 0;
    }
}
