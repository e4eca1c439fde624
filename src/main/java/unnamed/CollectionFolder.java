package unnamed;

/**
 * A media folder found on the device: its path relative to the storage volume, and its name.
 */
public final class CollectionFolder {
    public final String path;
    public final String name;

    public CollectionFolder(String path, String name) {
        this.path = path;
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }
}
