package unnamed;

/**
 * A width and height in dp packed in a long: width's float bits high, height's low. Unspecified is
 * NaN for both.
 */
public final class DpDimensions {
    public static final Companion Companion = new Companion();

    private DpDimensions() {
    }

    public static float getWidth(long packed) {
        return Float.intBitsToFloat((int) (packed >> 32));
    }

    public static float getHeight(long packed) {
        return Float.intBitsToFloat((int) (packed & 0xFFFFFFFFL));
    }

    public static final class Companion {
        private Companion() {
        }

        public long unspecified() {
            return PixelSizes.of(Float.NaN, Float.NaN);
        }
    }
}
