package unnamed;

import java.util.Arrays;

/**
 * The four-letter type of a PNG chunk. Types that the PNG format allows only once per file say so
 * through multiplesAllowed, which PngReader checks.
 */
public class ChunkType {
    public static final ChunkType IHDR = new ChunkType("IHDR");
    public static final ChunkType IEND = new ChunkType("IEND");

    /** Chunk types that may stand only once in a file; every other type may repeat. */
    private static final java.util.Set<String> SINGLE_TYPES = new java.util.HashSet<>(Arrays.asList(
            "IHDR", "PLTE", "IEND", "cHRM", "gAMA", "iCCP", "sBIT", "sRGB", "bKGD", "hIST", "tRNS", "pHYs", "tIME"));

    public final byte[] bytes;

    public ChunkType(String identifier) {
        this(identifier.getBytes(java.nio.charset.StandardCharsets.US_ASCII));
    }

    public ChunkType(byte[] bytes) {
        if (bytes.length != 4) {
            throw new IllegalArgumentException("PNG chunk type identifier must be four bytes in length");
        }
        this.bytes = bytes;
    }

    public boolean multiplesAllowed() {
        return !SINGLE_TYPES.contains(toString());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChunkType && Arrays.equals(bytes, ((ChunkType) o).bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        return new String(bytes, java.nio.charset.StandardCharsets.US_ASCII);
    }
}
