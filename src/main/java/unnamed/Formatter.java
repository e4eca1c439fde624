package unnamed;

import java.text.DecimalFormat;

/**
 * Number helpers for layout math, sorting and size labels.
 */
public final class Formatter {

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    /** Like Long.compare: negative, zero or positive as a is below, equal to or above b. */
    public static int compare(long a, long b) {
        return a < b ? -1 : (a == b ? 0 : 1);
    }

    public static int compare(double a, double b) {
        return Double.compare(a, b);
    }

    /** Whether value lies in from..to, both ends included. */
    public static boolean isBetween(int value, int from, int to) {
        return value >= from && value <= to;
    }

    public static double midpoint(double a, double b) {
        return (a + b) / 2;
    }

    public static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }

    /** A size shown in whole units, e.g. 12.6 gives 13. */
    public static long round(double value) {
        return Math.round(value);
    }

    /** A size shown with at most one decimal, e.g. 1.25 gives "1.3" and 2.0 gives "2". */
    public static String format(double value) {
        return new DecimalFormat("0.#").format(value);
    }

    /** A count or byte size as an int, capped at the int range. */
    public static int formatSize(long value) {
        return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, value));
    }
}
