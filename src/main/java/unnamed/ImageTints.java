package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.widget.ImageView;
import androidx.core.widget.ImageViewCompat;

/**
 * An image view's own image tint, on every version; handed on to androidx ImageViewCompat.
 */
public final class ImageTints {
    private ImageTints() {
    }

    public static ColorStateList getTintList(ImageView view) {
        return ImageViewCompat.getImageTintList(view);
    }

    public static void setTintList(ImageView view, ColorStateList tintList) {
        ImageViewCompat.setImageTintList(view, tintList);
    }

    public static PorterDuff.Mode getTintMode(ImageView view) {
        return ImageViewCompat.getImageTintMode(view);
    }

    public static void setTintMode(ImageView view, PorterDuff.Mode mode) {
        ImageViewCompat.setImageTintMode(view, mode);
    }
}
