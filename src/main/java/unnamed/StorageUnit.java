package unnamed;

/**
 * Units that storage sizes are shown in, each with its size in bytes (powers of 1024).
 */
public enum StorageUnit {
    BYTE(1L),
    KB(1L << 10),
    MB(1L << 20),
    GB(1L << 30),
    TB(1L << 40);

    public final long bytes;

    StorageUnit(long bytes) {
        this.bytes = bytes;
    }

    /**
     * The given number of bytes in this unit, e.g. GB.fromBytes(1610612736) is 1.5.
     */
    public double fromBytes(long size) {
        return (double) size / bytes;
    }
}
