package unnamed;

/**
 * Packs a point into a long: x's float bits high, y's low (read back with PointUnpacker).
 */
public final class PointPacker {
    private PointPacker() {
    }

    public static long pack(float x, float y) {
        long xBits = Float.floatToRawIntBits(x);
        long yBits = Float.floatToRawIntBits(y);
        return (xBits << 32) | (yBits & 0xFFFFFFFFL);
    }
}
