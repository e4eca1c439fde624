package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads drawables and colour state lists by resource id through AppCompat, so that vector and
 * tinted resources resolve on every API level.
 */
public final class DrawableLoader {

    private DrawableLoader() {
    }

    public static Drawable getDrawable(Context context, int resId) {
        return AppCompatResources.getDrawable(context, resId);
    }

    public static Drawable loadDrawable(Context context, int resId) {
        return getDrawable(context, resId);
    }

    public static Drawable load(Context context, int resId) {
        return getDrawable(context, resId);
    }

    public static ColorStateList loadColorStateList(Context context, int resId) {
        return AppCompatResources.getColorStateList(context, resId);
    }
}
