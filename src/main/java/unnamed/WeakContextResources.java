/*
 * Resources wrapper that holds its Context weakly. While that context is alive, drawable loads go
 * through DrawableManager; once the context has been collected, it falls back to its own
 * loadDrawable.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class WeakContextResources extends DelegatingResources {
    /**
     * Static and shared by all instances; here only isFlagSet reads it.
     */
    public static boolean flag;

    public final WeakReference<Context> contextRef;

    public static boolean isFlagSet() {
        return flag;
    }

    // Reads the flag but always reports false.
    public static boolean checkFlag() {
        isFlagSet();
        return false;
    }

    public WeakContextResources(Context context, Resources resources) {
        super(resources);
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public Drawable getDrawable(int i) throws Resources.NotFoundException {
        Context context = this.contextRef.get();
        // The context is read once into a local, so it cannot be cleared between the null check
        // and its use.
        return context != null ? DrawableManager.getInstance().loadDrawable(context, this, i) : loadDrawable(i);
    }
}
