package unnamed;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Works around drawable faults of old platforms, and reads tint mode attribute values.
 */
public final class DrawableFixes {
    private static final int[] CHECKED_STATE = {android.R.attr.state_checked};
    private static final int[] EMPTY_STATE = {};

    private DrawableFixes() {
    }

    /**
     * On API 21 a VectorDrawable does not draw its state until the state changes once; this makes
     * it change and change back.
     */
    public static void fix(Drawable drawable) {
        if (Build.VERSION.SDK_INT == 21
                && "android.graphics.drawable.VectorDrawable".equals(drawable.getClass().getName())) {
            int[] original = drawable.getState();
            drawable.setState(original == null || original.length == 0 ? CHECKED_STATE : EMPTY_STATE);
            drawable.setState(original);
        }
    }

    /**
     * The blending mode of a tintMode attribute value, or defaultMode for an unknown one.
     */
    public static PorterDuff.Mode parseTintMode(int value, PorterDuff.Mode defaultMode) {
        switch (value) {
            case 3:
                return PorterDuff.Mode.SRC_OVER;
            case 5:
                return PorterDuff.Mode.SRC_IN;
            case 9:
                return PorterDuff.Mode.SRC_ATOP;
            case 14:
                return PorterDuff.Mode.MULTIPLY;
            case 15:
                return PorterDuff.Mode.SCREEN;
            case 16:
                return PorterDuff.Mode.ADD;
            default:
                return defaultMode;
        }
    }
}
