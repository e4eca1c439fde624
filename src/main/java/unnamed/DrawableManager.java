package unnamed;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

/**
 * Loads and tints drawables the way AppCompat does for its own widgets, for the app's wrapping
 * resources. AppCompat loads through the context's resources, which are those same wrappers, so
 * a load that comes back into this manager on the same thread is answered with the plain drawable.
 */
public final class DrawableManager {
    public static final DrawableManager INSTANCE = new DrawableManager();

    public final ThreadLocal<Boolean> loading = new ThreadLocal<>();

    public static DrawableManager get() {
        return INSTANCE;
    }

    public static DrawableManager getInstance() {
        return INSTANCE;
    }

    public Drawable loadDrawable(Context context, DelegatingResources resources, int resId) {
        if (Boolean.TRUE.equals(loading.get())) {
            return resources.loadDrawable(resId);
        }
        loading.set(Boolean.TRUE);
        try {
            return ResourceManagerInternal.get().getDrawable(context, resId);
        } finally {
            loading.set(Boolean.FALSE);
        }
    }

    /**
     * Gives the drawable the colour filter that AppCompat puts on its own copy of the resource,
     * when it puts one.
     */
    public void tintDrawable(Context context, int resId, Drawable drawable) {
        if (Boolean.TRUE.equals(loading.get())) {
            return;
        }
        loading.set(Boolean.TRUE);
        try {
            Drawable reference = ResourceManagerInternal.get().getDrawable(context, resId);
            ColorFilter filter = reference != null ? reference.getColorFilter() : null;
            if (filter != null) {
                drawable.setColorFilter(filter);
            }
        } finally {
            loading.set(Boolean.FALSE);
        }
    }
}
