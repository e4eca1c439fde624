package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;

/**
 * The light rounded background behind a comment's link preview.
 */
public final class ThumbnailBackground extends GradientDrawable {
    public ThumbnailBackground(Resources resources) {
        setShape(RECTANGLE);
        setColor(0xFFEEEEEE);
        setCornerRadius(4 * resources.getDisplayMetrics().density);
    }
}
