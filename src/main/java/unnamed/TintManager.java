package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Applies a TintState to a drawable as a color filter, for the drawable's current state.
 */
public final class TintManager {
    private static final PorterDuff.Mode DEFAULT_MODE = PorterDuff.Mode.SRC_IN;

    private TintManager() {
    }

    public static void applyTint(Drawable drawable, TintState tint, int[] state) {
        if (tint.hasTintList || tint.hasTintMode) {
            ColorStateList list = tint.hasTintList ? tint.tintList : null;
            PorterDuff.Mode mode = tint.hasTintMode && tint.tintMode != null ? tint.tintMode : DEFAULT_MODE;
            if (list == null) {
                drawable.clearColorFilter();
            } else {
                int color = list.getColorForState(state, list.getDefaultColor());
                drawable.setColorFilter(new PorterDuffColorFilter(color, mode));
            }
        } else {
            drawable.clearColorFilter();
        }
        drawable.invalidateSelf();
    }
}
