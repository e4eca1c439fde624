/*
 * Stand-in for the Smaato ad SDK, which no registry serves. Own code, not the maker's: only the members
 * that the app's files use. It loads and shows no ad and sends nothing.
 */
package com.smaato.sdk.core.util;

/** Sizes on the screen. */
public final class UIUtils {

    private UIUtils() {
    }

    /** A size as given, or 0 when it is negative or not a number. */
    public static float getNormalizedSize(float size) {
        return size > 0 && !Float.isInfinite(size) ? size : 0;
    }

    /** Device-independent pixels to pixels at the given density, rounded. */
    public static int dpToPx(float dp, float density) {
        return Math.round(dp * density);
    }
}
