package unnamed;

/**
 * A span identifier backed by a single {@code long}.
 */
public final class SpanId implements Comparable<SpanId> {

    /** The all-zero {@code SpanId}. */
    public static final SpanId ZERO = new SpanId(0);
    public final long spanId;

    /**
     * Creates a new {@code SpanId} from the given {@code long}.
     *
     * @param spanId the {@code long} representation of the {@code SpanId}.
     */
    public SpanId(long spanId) {
        this.spanId = spanId;
    }

    @Override
    public int compareTo(SpanId that) {
        // Signed comparison, so ids with the top bit set sort before positive ones:
        // 0x8000000000000000 compares below 1.
        return this.spanId < that.spanId ? -1 : (this.spanId == that.spanId ? 0 : 1);
    }

    /**
     * Writes the hex representation of the {@code SpanId} to {@code dest} at {@code destOffset}.
     *
     * @param dest the destination array to write the hex representation to.
     * @param destOffset the offset on the destination array to insert the hex representation.
     */
    public void writeHex(char[] dest, int destOffset) {
        // dest needs room for 16 chars from destOffset; toHexString sizes its buffer that way.
        HexUtils.appendHexLong(spanId, dest, destOffset);
    }

    /**
     * Returns a new byte array containing the byte representation of the {@code SpanId}.
     *
     * @return a new byte array containing the byte representation of the {@code SpanId}.
     */
    public byte[] toBytes() {
        // A long is 8 bytes.
        byte[] dest = new byte[8];
        HexUtils.writeLongBigEndian(spanId, dest, 0);
        return dest;
    }

    /**
     * Returns a hex string containing the hex representation of the {@code SpanId}.
     *
     * <p>Requires allocation of a new string; use {@link #writeHex} to avoid allocations.
     *
     * @return a hex string containing the hex representation of the {@code SpanId}.
     */
    public String toHexString() {
        // 8 bytes at two hex digits each gives 16 chars.
        char[] chars = new char[16];
        writeHex(chars, 0);
        return new String(chars);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SpanId)) {
            return false;
        }

        SpanId that = (SpanId) obj;
        return this.spanId == that.spanId;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32, so ids that differ only in their upper half
        // still hash apart.
        return (int) (spanId ^ (spanId >>> 32));
    }

    @Override
    public String toString() {
        return "SpanId{spanId=" + toHexString() + "}";
    }
}
