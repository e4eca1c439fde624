package com.brirotix.devicefolders.list.dynamicheader;

/**
 * The header of the device folders list: how the device's space and the cloud's are used, the
 * device's name, the space that removing uploaded items would free, and the folder that the list
 * shows when it shows one folder (null for the whole device).
 */
public final class StorageStats implements DynamicHeader {
    public final Usage localUsage;
    public final Usage cloudUsage;
    public final String deviceName;
    public final long freeableSpace;
    public final LocalFolder localFolder;

    public StorageStats(Usage localUsage, Usage cloudUsage, String deviceName, long freeableSpace, LocalFolder localFolder) {
        this.localUsage = localUsage;
        this.cloudUsage = cloudUsage;
        this.deviceName = deviceName;
        this.freeableSpace = freeableSpace;
        this.localFolder = localFolder;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getFolderName() {
        return localFolder != null ? localFolder.name : null;
    }

    /** Counts and sizes (in bytes) of one storage, and how much of it is used, in percent. */
    public static final class Usage {
        public final int photosCount;
        public final int videosCount;
        public final double photosSize;
        public final double videosSize;
        public final double otherSize;
        public final double miscSize;
        public final double totalSize;
        public final double freeSize;
        public final double usedSize;
        public final int usedPercentage;

        public Usage(int photosCount, int videosCount, double photosSize, double videosSize, double otherSize,
                     double miscSize, double totalSize, double freeSize, double usedSize, int usedPercentage) {
            this.photosCount = photosCount;
            this.videosCount = videosCount;
            this.photosSize = photosSize;
            this.videosSize = videosSize;
            this.otherSize = otherSize;
            this.miscSize = miscSize;
            this.totalSize = totalSize;
            this.freeSize = freeSize;
            this.usedSize = usedSize;
            this.usedPercentage = usedPercentage;
        }
    }

    /** The folder the list shows: its name, how many items it holds, and whether it uploads them. */
    public static final class LocalFolder {
        public final String name;
        public final int itemsCount;
        public final boolean autoUploadEnabled;

        public LocalFolder(String name, int itemsCount, boolean autoUploadEnabled) {
            this.name = name;
            this.itemsCount = itemsCount;
            this.autoUploadEnabled = autoUploadEnabled;
        }

        public boolean isAutoUploadEnabled() {
            return autoUploadEnabled;
        }
    }
}
