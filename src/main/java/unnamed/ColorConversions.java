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
    public static int xyzToRgb(float x, float y, float z) {
        return ColorUtils.XYZToColor(x, y, z);
    }
}
