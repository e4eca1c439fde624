package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads drawables, vector ones included, on every version; handed on to AppCompatResources.
 */
public final class ResourceLoader {
    private ResourceLoader() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }
}
