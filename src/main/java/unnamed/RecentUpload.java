/*
 * Describes one recent upload for display. It is built either from a cursor row, with source 2, or
 * from a pending media item query, with source 1. Each factory fills the fields first and then
 * builds the MediaItem2 from the finished object. Progress comes from bytesUploaded and fileSize,
 * and identity is the pair of source and uploadId.
 */
package unnamed;

import android.database.Cursor;

public class RecentUpload {

    /**
     * The same seven columns that fromRequest reads.
     */
    public static final Column[] COLUMNS = {
        FileIdColumn.ID,
        FileIdColumn.FILE_NAME,
        FileIdColumn.FILE_SIZE,
        FileIdColumn.WIDTH,
        FileIdColumn.HEIGHT,
        FileIdColumn.MEDIA_TYPE,
        FileIdColumn.SEGMENTED_UPLOAD_PROGRESS,
    };

    /**
     * This order matches the column indexes 0 to 8 that fromCursor reads, so reordering the names
     * breaks that mapping.
     */
    public static final String[] COLUMN_NAMES = {
        "recent_upload_id",
        "recent_upload_media_item_id",
        "recent_upload_file_name",
        "recent_upload_file_size",
        "recent_upload_finished_on",
        "recent_upload_status",
        "media_item_width",
        "media_item_height",
        "media_item_media_type",
    };

    public static RecentUpload fromCursor(Cursor cursor) {
        RecentUpload item = new RecentUpload();
        item.source = 2;
        item.uploadId = cursor.getLong(0);
        // A null column gives a null id rather than 0.
        item.mediaItemId = cursor.isNull(1) ? null : Long.valueOf(cursor.getLong(1));
        item.fileName = cursor.getString(2);
        item.fileSize = cursor.getLong(3);
        item.finishedOn = cursor.getLong(4);
        item.status = cursor.getInt(5);
        item.width = cursor.getInt(6);
        item.height = cursor.getInt(7);
        item.mediaType = cursor.getInt(8);
        // Built last because it is created from this object.
        item.mediaItem = MediaItem2.fromModel(item, 0);
        return item;
    }

    public static RecentUpload fromRequest(BaseQuery<?> queryBuilder) {
        RecentUpload item = new RecentUpload();
        item.source = 1;
        long uploadId = queryBuilder.getLong(FileIdColumn.ID);
        item.uploadId = uploadId;
        // A pending item uses its own id as both the upload id and the media item id.
        item.mediaItemId = uploadId;
        item.fileName = queryBuilder.getString(FileIdColumn.FILE_NAME);
        item.fileSize = queryBuilder.getLong(FileIdColumn.FILE_SIZE);
        item.height = queryBuilder.getInt(FileIdColumn.HEIGHT);
        item.width = queryBuilder.getInt(FileIdColumn.WIDTH);
        item.mediaType = queryBuilder.getInt(FileIdColumn.MEDIA_TYPE);
        item.bytesUploaded = queryBuilder.getLong(FileIdColumn.SEGMENTED_UPLOAD_PROGRESS);
        // Marked not completed. fromCursor never sets bytesUploaded, so cursor rows always report
        // zero progress.
        item.status = 0;
        item.mediaItem = MediaItem2.fromModel(item, 0);
        return item;
    }

    public String getFileName() {
        return this.fileName;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public long getFinishedOn() {
        return this.finishedOn;
    }

    public int getHeight() {
        return this.height;
    }

    public long getUploadId() {
        return this.uploadId;
    }

    public Long getMediaItemId() {
        return this.mediaItemId;
    }

    public MediaItem2 getMediaItem() {
        return this.mediaItem;
    }

    public int getWidth() {
        return this.width;
    }

    public int getMediaType() {
        return this.mediaType;
    }
    public int source;
    public long uploadId;
    public Long mediaItemId;
    public int mediaType;
    public String fileName;
    public long fileSize;
    public long finishedOn;
    public MediaItem2 mediaItem;
    public int status;
    public int width;
    public int height;

    public float getProgress() {
        if (this.fileSize != 0) {
            // For example, 250 of 1000 bytes gives 0.25; a fileSize of 0 returns 0 instead of
            // dividing.
            return ((float) this.bytesUploaded) / this.fileSize;
        }
        return 0;
    }

    public long bytesUploaded;

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RecentUpload)) {
            return false;
        }
        RecentUpload item = (RecentUpload) o;
        // An item from a cursor and one from a request are not equal even when their uploadId
        // matches.
        return this.source == item.source
            && PrimitiveArrays.equalsNullable(Long.valueOf(this.uploadId), Long.valueOf(item.uploadId));
    }

    @Override
    public int hashCode() {
        // Hashing only uploadId stays consistent with equals, since equal items share it.
        return PrimitiveArrays.hashLong(this.uploadId);
    }

    public boolean isCompleted() {
        return this.status == 1;
    }
}
