package unnamed;

import com.brirotix.util.proguard.KeepFields;

/**
 * The server's answer to /accounts/storageusage: the storage space in bytes, in all and per kind
 * of media, and the item counts. A value that the answer leaves out stays -1.
 */
public class StorageUsageResponse implements KeepFields {
    public long maxStorageSpace = -1L;
    public long usedStorageSpace = -1L;
    public long photosUsedStorageSpace = -1L;
    public long videosUsedStorageSpace = -1L;
    public long musicUsedStorageSpace = -1L;
    public long documentsUsedStorageSpace = -1L;
    public long photosCount = -1L;
    public long videosCount = -1L;
    public long musicCount = -1L;
    public long documentsCount = -1L;

    public long getMaxStorageSpace() {
        return maxStorageSpace;
    }

    public long getUsedStorageSpace() {
        return usedStorageSpace;
    }

    public long getPhotosUsedStorageSpace() {
        return photosUsedStorageSpace;
    }

    public long getVideosUsedStorageSpace() {
        return videosUsedStorageSpace;
    }

    public long getMusicUsedStorageSpace() {
        return musicUsedStorageSpace;
    }

    public long getDocumentsUsedStorageSpace() {
        return documentsUsedStorageSpace;
    }

    public long getPhotosCount() {
        return photosCount;
    }

    public long getVideosCount() {
        return videosCount;
    }

    public long getMusicCount() {
        return musicCount;
    }

    public long getDocumentsCount() {
        return documentsCount;
    }
}
