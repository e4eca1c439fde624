package unnamed;

/**
 * A size in pixels as PixelSizes packs it; unspecified is NaN for both sides.
 */
public final class PixelSize {
    public static final Companion Companion = new Companion();

    private PixelSize() {
    }

    public static final class Companion {
        private Companion() {
        }

        public long unspecified() {
            return PixelSizes.of(Float.NaN, Float.NaN);
        }
    }
}
