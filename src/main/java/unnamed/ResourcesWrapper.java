/*
 * Resources subclass that loads drawables through CompatResources and then tints each one with
 * DrawableManager, using the owning context.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import java.lang.ref.WeakReference;

public class ResourcesWrapper extends CompatResources {
    public final WeakReference<Context> contextRef;
    public ResourcesWrapper(Context context, Resources resources) {
        super(resources);
        // The context is held weakly so the wrapper does not keep it alive; once it is cleared,
        // drawables are returned untinted.
        this.contextRef = new WeakReference<>(context);
    }

    @Override // unnamed.CompatResources
    public Drawable getDrawable(int resId) throws Resources.NotFoundException {
        Drawable resolvedFromCacheOrResources = loadDrawable(resId);
        Context context = this.contextRef.get();
        if (!(resolvedFromCacheOrResources == null || context == null)) {
            DrawableManager.get().tintDrawable(context, resId, resolvedFromCacheOrResources);
        }
        return resolvedFromCacheOrResources;
    }
}
