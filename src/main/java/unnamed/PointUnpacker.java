package unnamed;

/**
 * Reads the coordinates of a point packed in a long: x's float bits high, y's low.
 */
public final class PointUnpacker {
    private PointUnpacker() {
    }

    /** The x coordinate. */
    public static float x(long packed) {
        return Float.intBitsToFloat((int) (packed >> 32));
    }

    /** The y coordinate. */
    public static float y(long packed) {
        return Float.intBitsToFloat((int) (packed & 0xFFFFFFFFL));
    }
}
