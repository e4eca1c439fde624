package unnamed;

/**
 * Arithmetic on packed ARGB colours.
 */
public final class ColorBlender {

    /**
     * The colour with its alpha replaced; alpha is 0 to 255.
     */
    public static int setAlphaComponent(int color, int alpha) {
        return (color & 0x00ffffff) | ((alpha & 0xff) << 24);
    }

    /**
     * Each channel, alpha included, taken fraction of the way from start to end.
     */
    public static int blend(float fraction, int startColor, int endColor) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int start = (startColor >>> shift) & 0xff;
            int end = (endColor >>> shift) & 0xff;
            result |= (Math.round(start + fraction * (end - start)) & 0xff) << shift;
        }
        return result;
    }

    /**
     * Perceived brightness of the colour, 0 (black) to 255 (white), alpha ignored.
     */
    public static double luminance(int color) {
        return 0.299 * ((color >> 16) & 0xff) + 0.587 * ((color >> 8) & 0xff) + 0.114 * (color & 0xff);
    }
}
