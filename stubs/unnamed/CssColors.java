package unnamed;

import android.graphics.Color;

/**
 * Stands in for the session replay SDK's colour formatting, which the first commit does not have: an
 * ARGB colour as CSS, "#rrggbb" when opaque, else "rgba(r, g, b, alpha)".
 */
public final class CssColors {
    private CssColors() {
    }

    public static String format(Integer color) {
        int argb = color;
        int alpha = Color.alpha(argb);
        if (alpha == 255) {
            return String.format("#%06x", argb & 0xFFFFFF);
        }
        return "rgba(" + Color.red(argb) + ", " + Color.green(argb) + ", " + Color.blue(argb) + ", "
                + (alpha / 255f) + ")";
    }
}
