/*
 * Reads shape details out of Android drawables: corner radii, a single fill color and padding.
 * Each method branches on the drawable's concrete class, and inset drawables are unwrapped to
 * their child for color and padding. Unsupported types give null rather than a default, so callers
 * must handle null. The methods share no state and can be called in any order.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import kotlin.jvm.internal.Intrinsics;

public abstract class DrawableUtils {

    /**
     * Gives the corner radii as whole pixels, or null when none can be read. Per-corner radii are
     * tried first from the x radius of each of the array's four corners; a failed read is logged and the single
     * corner radius is used instead.
     */
    static public final RectOptions toCornerRadii(Drawable drawable, AnalyticsLogger logger) {
        Intrinsics.checkNotNullParameter(drawable, "<this>");
        Intrinsics.checkNotNullParameter(logger, "logger");
        if (drawable instanceof GradientDrawable) {
            try {
                float[] radii = ((GradientDrawable) drawable).getCornerRadii();
                RectOptions rectOptions = null;
                if (radii != null) {
                    // Indices 0, 2, 4 and 6 hold the x radius of each corner; the y radii at odd
                    // indices are ignored and fractions are truncated, so 12.7f becomes 12.
                    rectOptions = new RectOptions((int) radii[0], (int) radii[2], (int) radii[4], (int) radii[6]);
                }
                if (rectOptions != null) {
                    return rectOptions;
                }
            } catch (Exception e) {
                logger.error("Error getting cornerRadii.");
            }
            // Reached when the array is null or reading it threw; a uniform radius of 0 or less
            // gives null.
            GradientDrawable it = (GradientDrawable) drawable;
            int radii2 = (int) it.getCornerRadius();
            return it.getCornerRadius() > 0.0f ? new RectOptions(radii2, radii2, radii2, radii2) : null;
        } else if (drawable instanceof RippleDrawable) {
            // -1 is RippleDrawable's automatic radius value, which maps here to a fixed 10 on
            // every corner; a radius of 0 falls through to null.
            if (((RippleDrawable) drawable).getRadius() == -1) {
                return new RectOptions(10, 10, 10, 10);
            }
            if (((RippleDrawable) drawable).getRadius() != 0) {
                return new RectOptions(((RippleDrawable) drawable).getRadius(), ((RippleDrawable) drawable).getRadius(), ((RippleDrawable) drawable).getRadius(), ((RippleDrawable) drawable).getRadius());
            }
        }
        return null;
    }

    static public final Integer getDrawableColor(Drawable drawable) throws IllegalAccessException {
        Intrinsics.checkNotNullParameter(drawable, "<this>");
        if (drawable instanceof ColorDrawable) {
            return ((ColorDrawable) drawable).getColor();
        }
        // RippleDrawable extends LayerDrawable, so this check must come before the LayerDrawable
        // branch; a ripple with no layers skips it and is then handled as a plain LayerDrawable.
        if (drawable instanceof RippleDrawable && ((RippleDrawable) drawable).getNumberOfLayers() > 0) {
            return RippleColorResolver.findColor((RippleDrawable) drawable);
        }
        if (drawable instanceof InsetDrawable) {
            Drawable child = ((InsetDrawable) drawable).getDrawable();
            if (child != null) {
                // Recurses until it reaches a drawable that is not an inset, so nested insets
                // resolve to the innermost child's color.
                return getDrawableColor(child);
            }
            return null;
        } else if (drawable instanceof GradientDrawable) {
            return GradientPaintColorReader.getFillColor((GradientDrawable) drawable);
        } else {
            if (drawable instanceof LayerDrawable) {
                return LayerColors.findLayerColor((LayerDrawable) drawable);
            }
            return null;
        }
    }

    static public final Rect getDrawablePadding(Drawable drawable) {
        Intrinsics.checkNotNullParameter(drawable, "<this>");
        Rect outPadding = new Rect();
        if (drawable instanceof InsetDrawable) {
            Drawable child = ((InsetDrawable) drawable).getDrawable();
            // Takes the wrapped child's padding, not the inset's own; a missing child gives an
            // all-zero Rect, while unsupported drawable types give null.
            if (child != null) {
                child.getPadding(outPadding);
            }
            return outPadding;
        } else if (drawable instanceof RippleDrawable) {
            drawable.getPadding(outPadding);
            return outPadding;
        } else {
            return null;
        }
    }
}
