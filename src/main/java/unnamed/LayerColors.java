/*
 * Finds a color for a LayerDrawable by asking DrawableUtils about each layer in index order.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

public abstract class LayerColors {
    public static Integer findLayerColor(LayerDrawable drawable) throws IllegalAccessException {
        NullChecks.checkParameter(drawable, "drawable");
        int count = drawable.getNumberOfLayers();
        int i = 0;
        while (i < count) {
            Drawable part = drawable.getDrawable(i);
            NullChecks.checkNotNull(part);
            Integer color = DrawableUtils.getDrawableColor(part);
            // The lowest-index layer that has a color wins. If no layer has one, or there are zero
            // layers, the result is null.
            if (color != null) return color;
            i++;
        }
        return null;
    }
}
