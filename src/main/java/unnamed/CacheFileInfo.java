package unnamed;

/**
 * One row of cache_file_info: a sample file of the disk cache, stored under its item's cache key,
 * with its size, image level, subfolder, times and file size.
 */
public class CacheFileInfo {
    public long id;
    public String itemId;
    public int width;
    public int height;
    public ImageSize2 cloudType;
    public String subfolder;
    public String fileName;
    public long lastTime;
    public long createTime;
    public long fileSize;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public ImageSize2 getCloudType() {
        return cloudType;
    }

    public void setCloudType(ImageSize2 cloudType) {
        this.cloudType = cloudType;
    }

    public String getSubfolder() {
        return subfolder;
    }

    public void setSubfolder(String subfolder) {
        this.subfolder = subfolder;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }
}
