package unnamed;

/**
 * One row of device_folder_items: a media item's place in a device folder. cloudId is the
 * server's collection item id, Long.MIN_VALUE when there is none; addedOn is Long.MIN_VALUE when
 * unknown. The state flags are 1 (in the cloud), 2 (on the device), 8 (deleted) and 32 (synced).
 * Rows read together with their media item also carry its type and state.
 */
public class LocalFolderItemRecord extends CloudKeyedRecord {
    public long deviceFolderId;
    public long mediaItemId;
    public long addedOn = Long.MIN_VALUE;
    public int mediaType;
    public int mediaState;

    public LocalFolderItemRecord() {
        cloudId = Long.MIN_VALUE;
    }

    /** A copy of source. */
    public LocalFolderItemRecord(LocalFolderItemRecord source) {
        source.copyTimestampTo(this);
    }

    @Override
    public <T extends TimestampHolder> void copyTimestampTo(T target) {
        super.copyTimestampTo(target);
        if (target instanceof LocalFolderItemRecord) {
            LocalFolderItemRecord item = (LocalFolderItemRecord) target;
            item.cloudKey = cloudKey;
            item.deviceFolderId = deviceFolderId;
            item.mediaItemId = mediaItemId;
            item.addedOn = addedOn;
            item.mediaType = mediaType;
            item.mediaState = mediaState;
        }
    }
}
