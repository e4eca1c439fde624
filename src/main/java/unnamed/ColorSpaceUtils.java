package unnamed;

import androidx.core.graphics.ColorUtils;

/**
 * sRGB helpers for the color appearance model. Linear RGB and luminance are on a 0 to 100 scale;
 * tone is CIE L* (0 to 100).
 */
public final class ColorSpaceUtils {
    /**
     * Linear sRGB straight to the CAT16 cone responses: the CAT16 matrix (ColorMath.CAT16_MATRIX)
     * times the sRGB to XYZ matrix.
     */
    public static final float[][] RGB_TO_XYZ = {
            {0.30269915f, 0.60238031f, 0.07047346f},
            {0.15374914f, 0.77736003f, 0.08535982f},
            {0.02796570f, 0.14784523f, 0.90895832f},
    };

    /**
     * CAT16 cone responses back to XYZ, the inverse of the CAT16 matrix.
     */
    public static final float[][] XYZ_TO_RGB = {
            {1.86206786f, -1.01125463f, 0.14918677f},
            {0.38752654f, 0.62144744f, -0.00897398f},
            {-0.01584150f, -0.03412294f, 1.04996444f},
    };

    private ColorSpaceUtils() {
    }

    /**
     * Writes the color's linear red, green and blue (0 to 100) into the first three slots of out.
     */
    public static void argbToLinearRgb(int argb, float[] out) {
        out[0] = linearized(((argb >> 16) & 0xFF) / 255f);
        out[1] = linearized(((argb >> 8) & 0xFF) / 255f);
        out[2] = linearized((argb & 0xFF) / 255f);
    }

    /**
     * The color's lightness L*.
     */
    public static float argbToTone(int argb) {
        float[] linear = new float[3];
        argbToLinearRgb(argb, linear);
        float y = 0.2126f * linear[0] + 0.7152f * linear[1] + 0.0722f * linear[2];
        return yToLstar(y);
    }

    /**
     * The opaque gray whose lightness is the given L*.
     */
    public static int toneToArgb(float lstar) {
        float y = ColorMath.lstarToY(lstar);
        // A gray has the white point's chromaticity.
        return ColorUtils.XYZToColor(y * ColorMath.WHITE_POINT[0] / 100f, y, y * ColorMath.WHITE_POINT[2] / 100f);
    }

    static float linearized(float component) {
        if (component <= 0.04045f) {
            return component / 12.92f * 100.0f;
        }
        return (float) Math.pow((component + 0.055f) / 1.055f, 2.4f) * 100.0f;
    }

    static float yToLstar(float y) {
        float ratio = y / 100.0f;
        double e = 216.0 / 24389.0;
        if (ratio <= e) {
            return (float) (24389.0 / 27.0 * ratio);
        }
        return (float) (116.0 * Math.cbrt(ratio) - 16.0);
    }
}
