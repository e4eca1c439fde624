package unnamed;

/**
 * Where a media item's file lies on the device: its stored path and the storage volume that holds
 * it, read from one row of the item's file path and storage id columns.
 */
public class MediaFileRecord {
    public final String path;
    public final Long storageId;

    public MediaFileRecord(BaseQuery<?> row) {
        this.path = row.getString(FileIdColumn.LOCAL_FILE_PATH);
        this.storageId = row.getNullableLong(FileIdColumn.STORAGE_ID);
    }

    public String getPath() {
        return path;
    }

    public Long getStorageId() {
        return storageId;
    }
}
