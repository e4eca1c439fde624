package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads drawables and colour state lists by resource id through AppCompat, so that vector and
 * tinted resources resolve on every API level. An instance loads them from the context it holds.
 */
public final class DrawableLoader {

    public final Context context;

    public DrawableLoader(Context context) {
        this.context = context;
    }

    public Drawable getDrawable(int resId) {
        return getDrawable(context, resId);
    }

    /** A drawable of its own, so that tint and alpha set on it leave other users of the resource alone. */
    public Drawable getMutableDrawable(int resId) {
        return getDrawable(context, resId).mutate();
    }

    /** A drawable that has a size comes with its intrinsic bounds, so that callers can draw it as it is. */
    public static Drawable getDrawable(Context context, int resId) {
        Drawable drawable = AppCompatResources.getDrawable(context, resId);
        if (drawable != null && drawable.getBounds().isEmpty() && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    public static ColorStateList loadColorStateList(Context context, int resId) {
        return AppCompatResources.getColorStateList(context, resId);
    }
}
