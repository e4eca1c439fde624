/*
 * Holds the storage label text, with factories for the Device and SD Card labels; toString returns
 * the label as it is.
 */
package unnamed;

public final class StorageLabel {

    public final String label;

    public StorageLabel(String label) {
        this.label = label;
    }

    public static StorageLabel device() {
        return new StorageLabel("Device");
    }

    public static StorageLabel sdCard() {
        return new StorageLabel("SD Card");
    }

    @Override
    public String toString() {
        return label;
    }
}
