/*
 * Wraps a Context so it serves its own Resources and, when WeakContextResources.checkFlag is on,
 * its own Theme. wrap keeps one wrapper per base context in a weakly held list guarded by a shared
 * lock. Repeated calls for the same context therefore return the same wrapper for as long as it
 * stays reachable.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ThemedContextWrapper extends ContextWrapper {

    public final static Object lock = new Object();
    public static ArrayList<WeakReference<ThemedContextWrapper>> wrappers;
    public final Resources resources;
    public final Resources.Theme theme;

    /**
     * Contexts already wrapped, or whose resources already belong to one of the two wrapper types,
     * are returned unchanged; wrapping also requires the flag.
     */
    public static boolean shouldWrap(Context base) {
        return !(base instanceof ThemedContextWrapper || base.getResources() instanceof ResourcesWrapper ||
                base.getResources() instanceof WeakContextResources) &&
                WeakContextResources.checkFlag();
    }

    public static Context wrap(Context context) {
        if (!shouldWrap(context)) {
            return context;
        }

        synchronized (lock) {
            if (wrappers != null) {
                int i;
                // Drop entries whose wrapper has been garbage collected
                for (i = wrappers.size() - 1; i >= 0; i--) {
                    WeakReference<ThemedContextWrapper> ref = wrappers.get(i);
                    ContextWrapper wrapper = ref == null ? null : ref.get();

                    if (wrapper == null) {
                        wrappers.remove(i);
                    }
                }

                // Reuse an existing wrapper for the same base context
                for (i = wrappers.size() - 1; i >= 0; i--) {
                    WeakReference<ThemedContextWrapper> ref = wrappers.get(i);
                    ContextWrapper wrapper = ref == null ? null : ref.get();

                    // Matching is by identity of the base context, not by equals.
                    if (wrapper != null && wrapper.getBaseContext() == context) {
                        return wrapper;
                    }
                }
            } else {
                // The list is created on first use, under the lock.
                wrappers = new ArrayList<>();
            }

            ThemedContextWrapper wrapper = new ThemedContextWrapper(context);
            wrappers.add(new WeakReference<ThemedContextWrapper>(wrapper));
            return wrapper;
        }
    }

    public ThemedContextWrapper(Context context) {
        super(context);

        // With the flag on, the wrapper gets a fresh theme copied from the base context's theme,
        // so later setTheme calls change only this copy; otherwise theme stays null and getTheme
        // and setTheme fall through to ContextWrapper.
        if (WeakContextResources.checkFlag()) {
            this.resources = new WeakContextResources(this, context.getResources());
            this.theme = this.resources.newTheme();
            this.theme.setTo(context.getTheme());
        } else {
            this.resources = new ResourcesWrapper(this, context.getResources());
            this.theme = null;
        }
    }

    @Override
    public AssetManager getAssets() {
        return this.resources.getAssets();
    }

    @Override
    public Resources getResources() {
        return this.resources;
    }

    @Override
    public Resources.Theme getTheme() {
        return this.theme == null ? super.getTheme() : this.theme;
    }

    @Override
    public void setTheme(int resId) {
        if (this.theme == null) {
            super.setTheme(resId);
        } else {
            // applyStyle with force true lets the style's attributes override those already in the
            // copied theme.
            this.theme.applyStyle(resId, true);
        }
    }
}
