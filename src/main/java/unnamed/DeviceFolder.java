package unnamed;

/**
 * One row of device_folders: a media folder on the device, in the cloud, or both. The state
 * flags are 1 (in the cloud), 2 (on the device), 32 (synced), 64 (camera folder), 128 (new),
 * 1024 (hidden) and 2048 (hidden locally, so the cloud's hidden value is ignored).
 */
public class DeviceFolder extends CloudKeyedRecord {
    public String localPath;
    public String name;
    public int localPhotoCount;
    public int localVideoCount;
    public int cloudPhotoCount;
    public int cloudVideoCount;
    /** Long.MIN_VALUE when unknown, like cloudId. */
    public long createdOn = Long.MIN_VALUE;

    public DeviceFolder() {
        cloudId = Long.MIN_VALUE;
    }

    /** A copy of source. */
    public DeviceFolder(DeviceFolder source) {
        source.copyFrom(this);
    }

    /** Copies this record, row id and state included, into target. */
    public void copyFrom(DeviceFolder target) {
        copyTimestampTo(target);
        target.cloudKey = cloudKey;
        target.localPath = localPath;
        target.name = name;
        target.localPhotoCount = localPhotoCount;
        target.localVideoCount = localVideoCount;
        target.cloudPhotoCount = cloudPhotoCount;
        target.cloudVideoCount = cloudVideoCount;
        target.createdOn = createdOn;
    }

    public long getItemId() {
        return id;
    }

    public String getTitle() {
        return name;
    }

    /** Photos and videos that the cloud copy of the folder holds. */
    public int getTotalCount() {
        return cloudPhotoCount + cloudVideoCount;
    }
}
