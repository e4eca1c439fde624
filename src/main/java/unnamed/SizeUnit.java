package unnamed;

/**
 * Units of data size, in powers of 1024.
 */
public enum SizeUnit {
    BYTE(1L),
    KB(1024L),
    MB(1024L * 1024L),
    GB(1024L * 1024L * 1024L);

    /** How many bytes one unit holds. */
    public final long bytes;

    SizeUnit(long bytes) {
        this.bytes = bytes;
    }

    public long bytes() {
        return bytes;
    }

    /** value, given in unit from, in this unit; e.g. MB.convert(1536, KB) is 1.5. */
    public double convert(double value, SizeUnit from) {
        return value * from.bytes / bytes;
    }

    public double convert(long value, SizeUnit from) {
        return convert((double) value, from);
    }
}
