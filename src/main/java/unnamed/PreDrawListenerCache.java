/*
 * Keeps up to 1000 view entries keyed by view id. When an entry is evicted or removed without a
 * replacement, it detaches that view's pre-draw listener and drops the listener from the owner's
 * map.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;
import android.util.LruCache;

/**
 * A cache that removes a view's preDraw listener when its entry is
 * removed without being replaced.
 */
public final class PreDrawListenerCache extends LruCache {
    public final PreDrawTracker owner;

    public PreDrawListenerCache(PreDrawTracker owner) {
        super(1000);
        this.owner = owner;
    }

    @Override
    public final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        int viewId = ((Number) key).intValue();

        // A non-null newValue means put overwrote the key, so the listener must stay attached.
        if (newValue != null) {
            return;
        }

        ViewScreenshotter viewRef = (ViewScreenshotter) oldValue;

        // Any failure while detaching is swallowed so that cache removal itself never throws.
        try {
            ViewTreeObserver.OnPreDrawListener listenerRef = owner.preDrawListeners.get(Integer.valueOf(viewId));
            if (listenerRef != null) {
                View view = viewRef.viewRef.get();
                // If the view is gone, the listener is left in the owner's map.
                if (view != null) {
                    owner.preDrawListeners.remove(Integer.valueOf(viewId));
                    view.getViewTreeObserver().removeOnPreDrawListener(listenerRef);
                }
            }
        } catch (Throwable th) {
        }
    }
}
