/*
 * Static helpers that divide, scale or offset a difference (to - from), plus a Rect's aspect ratio
 * and two clamps.
 */
package unnamed;

import android.graphics.Rect;

public class MathUtils {
    public static float deltaRatio(float from, float fromOther, float to, float toOther) {
        // This is float division, so equal fromOther and toOther give infinity or NaN rather than
        // an exception.
        return (to - from) / (toOther - fromOther);
    }

    public static float aspectRatio(Rect rect) {
        // Width over height, cast to float first so that a 16 by 9 rect gives about 1.78 rather
        // than 1.
        return (float) rect.width() / rect.height();
    }

    public static float addDividedDelta(float from, float offset, float to, float scale) {
        return (to - from) / scale + offset;
    }

    public static float divideDelta(float from, float to, float scale) {
        return (to - from) / scale;
    }

    public static float subtractMultipliedDelta(float from, float value, float to, float factor) {
        return value - factor * (to - from);
    }

    /**
     * Parameter order differs between these helpers: here value comes first, while in
     * subtractDividedDelta it comes last.
     */
    public static float addMultipliedDelta(float value, float from, float to, float factor) {
        return factor * (to - from) + value;
    }

    public static float subtractDividedDelta(float from, float to, float value, float scale) {
        return value - (to - from) / scale;
    }

    public static float multiplyDelta(float from, float to, float factor) {
        return factor * (to - from);
    }

    /** The value, raised to min or lowered to max when it lies outside them. */
    /** The value, or the minimum when the value is below it. */
    public static int coerceAtLeast(int value, int minimum) {
        return Math.max(value, minimum);
    }

    public static long clamp(long value, long min, long max) {
        // If min is greater than max, the result is min, since the upper bound is applied first.
        return Math.max(min, Math.min(value, max));
    }
}
