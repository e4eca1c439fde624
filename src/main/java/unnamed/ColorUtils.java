/*
 * Static color helpers that work on packed ARGB ints. They convert between sRGB channels and CIE
 * XYZ, blend and screen-composite colors, clamp channels and replace alpha. Luminance reuses a
 * per-thread scratch array from getTempXyz, so it allocates no buffer per call.
 */
package unnamed;

import android.graphics.Color;

/** Provides useful utilities to manipulate colors in ways not provided by the standard Android {@link Color} class. */
public final class ColorUtils {

    /**
     * Holds one three-element scratch array per thread, so callers on different threads never
     * overwrite each other's buffer.
     */
    public static final ThreadLocal<double[]> xyzCache = new ThreadLocal<>();

    /**
     * Each channel is scaled to 0..1 and gamma-expanded with the sRGB curve, which is linear below
     * 0.04045. The linear values are then mixed into X, Y and Z on a 0..100 scale; for white (255,
     * 255, 255), Y comes to 100.
     */
    public static void rgbToXyz(int r, int g, int b, double[] outXyz) {
        if (outXyz.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        }

        double sr = r / 255.0;
        sr = sr < 0.04045 ? sr / 12.92 : Math.pow((sr + 0.055) / 1.055, 2.4);
        double sg = g / 255.0;
        sg = sg < 0.04045 ? sg / 12.92 : Math.pow((sg + 0.055) / 1.055, 2.4);
        double sb = b / 255.0;
        sb = sb < 0.04045 ? sb / 12.92 : Math.pow((sb + 0.055) / 1.055, 2.4);
        outXyz[0] = 100 * (sr * 0.4124 + sg * 0.3576 + sb * 0.1805);
        outXyz[1] = 100 * (sr * 0.2126 + sg * 0.7152 + sb * 0.0722);
        outXyz[2] = 100 * (sr * 0.0193 + sg * 0.1192 + sb * 0.9505);
    }

    /**
     * Inverts rgbToXyz by mixing XYZ back into linear RGB, gamma-compressing it, and rounding to
     * 0..255. Out-of-gamut values are clamped rather than rejected.
     */
    public static int xyzToRgb(double x, double y, double z) {
        double r = 3.2406 * x - 1.5372 * y - 0.4986 * z;
        r = r / 100;
        r = r > 0.0031308 ? 1.055 * Math.pow(r, 1 / 2.4) - 0.055 : 12.92 * r;

        double g = -0.9689 * x + 1.8758 * y + 0.0415 * z;
        g = g / 100;
        g = g > 0.0031308 ? 1.055 * Math.pow(g, 1 / 2.4) - 0.055 : 12.92 * g;

        double b = 0.0557 * x - 0.2040 * y + 1.0570 * z;
        b = b / 100;
        b = b > 0.0031308 ? 1.055 * Math.pow(b, 1 / 2.4) - 0.055 : 12.92 * b;

        int ir = (int) Math.round(r * 255);
        int ig = (int) Math.round(g * 255);
        int ib = (int) Math.round(b * 255);
        ir = clampChannel(ir, 0, 255);
        ig = clampChannel(ig, 0, 255);
        ib = clampChannel(ib, 0, 255);
        return Color.rgb(ir, ig, ib);
    }

    /**
     * Interpolates each ARGB channel separately and truncates the result. For red 200 and 40 at
     * ratio 0.25, the result is 200*0.75 + 40*0.25 = 160.
     */
    public static int blend(int c1, int c2, float ratio) {
        float inverse = 1f - ratio;
        return Color.argb(
                (int) (Color.alpha(c1) * inverse + Color.alpha(c2) * ratio),
                (int) (Color.red(c1) * inverse + Color.red(c2) * ratio),
                (int) (Color.green(c1) * inverse + Color.green(c2) * ratio),
                (int) (Color.blue(c1) * inverse + Color.blue(c2) * ratio));
    }

    /**
     * Returns the Y component divided by 100, giving 0 for black and 1 for white.
     */
    public static double luminance(int color) {
        double[] tx = getTempXyz();
        colorToXyz(color, tx);
        return tx[1] / 100;
    }

    public static void colorToXyz(int color, double[] outXyz) {
        rgbToXyz(Color.red(color), Color.green(color), Color.blue(color), outXyz);
    }

    /**
     * Applies the screen formula to one channel using integer division. For 128 and 128, the
     * result is 255 - (127*127)/255 = 255 - 63 = 192.
     */
    public static int screenChannel(int dst, int src) {
        return 255 - ((255 - src) * (255 - dst)) / 255;
    }

    /**
     * The result alpha is the screen of the two alphas. Each color channel is then weighted by its
     * source alpha and divided by that result alpha.
     */
    public static int screen(int dst, int src) {
        int sa = Color.alpha(src);
        int da = Color.alpha(dst);
        int a = screenChannel(da, sa);
        int r = compositeChannel(Color.red(dst), da, Color.red(src), sa, a);
        int g = compositeChannel(Color.green(dst), da, Color.green(src), sa, a);
        int b = compositeChannel(Color.blue(dst), da, Color.blue(src), sa, a);
        return Color.argb(a, r, g, b);
    }

    /**
     * When the result alpha is zero, returns 0 instead of dividing by zero. When a1 is 255 and a
     * is 255, the second term drops out and the result is c1.
     */
    public static int compositeChannel(int c1, int a1, int c2, int a2, int a) {
        if (a == 0) {
            return 0;
        }

        return (c1 * 255 * a1 + c2 * a2 * (255 - a1)) / (a * 255);
    }

    public static int clampChannel(int c, int min, int max) {
        return c >= min ? Math.min(c, max) : min;
    }

    /**
     * Creates the array on the first call in each thread and returns the same array afterwards.
     * Its contents are overwritten by the next call on that thread.
     */
    public static double[] getTempXyz() {
        double[] tx = xyzCache.get();
        if (tx == null) {
            tx = new double[3];
            xyzCache.set(tx);
        }
        return tx;
    }

    /**
     * Keeps the RGB bits and replaces the top byte. For example, withAlpha(0xFF112233, 0x80) gives
     * 0x80112233.
     */
    public static int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

}
