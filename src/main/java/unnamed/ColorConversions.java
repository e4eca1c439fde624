package unnamed;

import androidx.core.graphics.ColorUtils;

/**
 * Conversions from color spaces to packed ARGB ints.
 */
public final class ColorConversions {
    private ColorConversions() {
    }

    /**
     * The opaque sRGB color of the given CIE XYZ (D65, Y from 0 to 100).
     */
    /**
     * The sRGB ARGB int of a packed color long (android.graphics.Color's format: an sRGB color keeps
     * its ARGB in the high 32 bits; other color spaces are converted).
     */
    public static int toArgb(long color) {
        if ((color & 0x3fL) == 0L) {
            return (int) (color >>> 32);
        }
        return android.graphics.Color.toArgb(color);
    }

    public static int xyzToRgb(float x, float y, float z) {
        return ColorUtils.XYZToColor(x, y, z);
    }
}
