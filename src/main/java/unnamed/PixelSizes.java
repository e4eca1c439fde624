package unnamed;

/**
 * Packs a width and height in pixels into a long: width's float bits high, height's low.
 */
public final class PixelSizes {
    private PixelSizes() {
    }

    public static long of(float width, float height) {
        long w = Float.floatToRawIntBits(width);
        long h = Float.floatToRawIntBits(height);
        return (w << 32) | (h & 0xFFFFFFFFL);
    }
}
