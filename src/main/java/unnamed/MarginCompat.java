/*
 * Forwards start and end margin reads and writes directly to the given margin layout params, with
 * no logic of its own, and every member is deprecated. A null params argument fails at that direct
 * call.
 */
package unnamed;

@Deprecated
public final class MarginCompat {
    @Deprecated
    public static int getMarginEnd(android.view.ViewGroup.MarginLayoutParams params) {
        return params.getMarginEnd();
    }

    @Deprecated
    public static int getMarginStart(android.view.ViewGroup.MarginLayoutParams params) {
        return params.getMarginStart();
    }

    @Deprecated
    public static void setMarginEnd(android.view.ViewGroup.MarginLayoutParams params, int marginEnd) {
        params.setMarginEnd(marginEnd);
    }

    @Deprecated
    public static void setMarginStart(android.view.ViewGroup.MarginLayoutParams params, int marginStart) {
        params.setMarginStart(marginStart);
    }
}
