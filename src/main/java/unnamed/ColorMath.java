package unnamed;

/**
 * Color science constants and helpers for the color appearance model: the CAT16 adaptation matrix,
 * the D65 white point and the CIE lightness to luminance conversion.
 */
public final class ColorMath {
    /** XYZ to cone-like RGB response, the CAT16 chromatic adaptation transform. */
    public static final float[][] CAT16_MATRIX = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f},
    };

    /** The standard D65 white point in XYZ, with Y = 100. */
    public static final float[] WHITE_POINT = {95.047f, 100.0f, 108.883f};

    private ColorMath() {
    }

    public static float lerp(float start, float stop, float amount) {
        return start + (stop - start) * amount;
    }

    /**
     * Relative luminance Y (0 to 100) of a CIE L* lightness (0 to 100).
     */
    public static float lstarToY(float lstar) {
        float ke = 8.0f;
        if (lstar > ke) {
            double fy = (lstar + 16.0) / 116.0;
            return (float) (fy * fy * fy * 100.0);
        }
        return (float) (lstar / (24389.0 / 27.0) * 100.0);
    }
}
