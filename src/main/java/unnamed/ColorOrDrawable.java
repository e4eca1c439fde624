package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import androidx.core.content.res.ResourcesCompat;

/**
 * An attribute value that is either a color (plain or state-dependent) or a drawable.
 */
public final class ColorOrDrawable {
    private final ColorStateList colors;
    private final Drawable drawable;
    private int color;

    private ColorOrDrawable(ColorStateList colors, Drawable drawable, int color) {
        this.colors = colors;
        this.drawable = drawable;
        this.color = color;
    }

    public static ColorOrDrawable ofColor(int color) {
        return new ColorOrDrawable(null, null, color);
    }

    /**
     * Reads the resource as a color list, else as a drawable; null when it is neither or does not exist.
     */
    public static ColorOrDrawable fromResource(Resources res, int id, Resources.Theme theme) {
        if (id == 0) {
            return null;
        }
        try {
            ColorStateList list = ResourcesCompat.getColorStateList(res, id, theme);
            if (list != null) {
                return new ColorOrDrawable(list, null, list.getDefaultColor());
            }
        } catch (Resources.NotFoundException notAColor) {
            // fall through to the drawable lookup
        }
        try {
            Drawable d = ResourcesCompat.getDrawable(res, id, theme);
            return d != null ? new ColorOrDrawable(null, d, 0) : null;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    public boolean isDrawable() {
        return drawable != null;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public int getColor() {
        return color;
    }

    public boolean isStateful() {
        return colors != null && colors.isStateful();
    }

    /**
     * Picks the color for the given state; true when it changed.
     */
    public boolean onStateChanged(int[] stateSet) {
        if (!isStateful()) {
            return false;
        }
        int newColor = colors.getColorForState(stateSet, colors.getDefaultColor());
        boolean changed = newColor != color;
        color = newColor;
        return changed;
    }
}
