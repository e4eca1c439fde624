package unnamed;

/**
 * A width and height packed into one long: the width's float bits high, the height's low.
 */
public final class PackedSizeKt {
    private PackedSizeKt() {
    }

    public static long packSize(float width, float height) {
        long w = Float.floatToRawIntBits(width);
        long h = Float.floatToRawIntBits(height);
        return (w << 32) | (h & 0xFFFFFFFFL);
    }
}
