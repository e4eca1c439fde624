package unnamed;

/**
 * The available storage locations.
 */
public enum StorageLocation {
    INTERNAL,
    EXTERNAL,
    ASSETS;

    /**
     * @return an array of all available storage locations.
     */
    public static StorageLocation[] getAllLocations() {
        return new StorageLocation[] {
                StorageLocation.INTERNAL,
                StorageLocation.EXTERNAL,
                StorageLocation.ASSETS
        };
    }

    /** Where a media viewer's container comes from: the cloud, or (any other) the device. */
    public enum Type {
        CLOUD,
        DEVICE
    }
}
