package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

/**
 * The shared drawable loader that StyledAttributes asks for resource drawables, through AppCompat's.
 */
public final class SharedDrawableLoader {
    public static final SharedDrawableLoader INSTANCE = new SharedDrawableLoader();

    public static SharedDrawableLoader b() {
        return INSTANCE;
    }

    /**
     * Loads the drawable; with failIfNotKnown a resource that can't be found gives null instead of
     * the exception.
     */
    public Drawable d(Context context, int resId, boolean failIfNotKnown) {
        try {
            return ResourceManagerInternal.get().getDrawable(context, resId);
        } catch (Resources.NotFoundException e) {
            if (failIfNotKnown) {
                return null;
            }
            throw e;
        }
    }
}
