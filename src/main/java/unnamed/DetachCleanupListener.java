/*
 * When a view leaves its window, this undoes a pre-draw setup. It unregisters itself, removes the
 * entry under key from the host's preDrawListeners, and takes preDrawListener off parentView's
 * tree observer.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * @Class unnamed.DetachCleanupListener
 */

public final class DetachCleanupListener implements View.OnAttachStateChangeListener {
    public final View view;
    public final PreDrawTracker host;
    public final int key;
    public final View parentView;
    public final ViewTreeObserver.OnPreDrawListener preDrawListener;

    public DetachCleanupListener(View view, PreDrawTracker host, int key, View parentView, ViewTreeObserver.OnPreDrawListener preDrawListener) {
        this.view = view;
        this.host = host;
        this.key = key;
        this.parentView = parentView;

        this.preDrawListener = preDrawListener;
    }


    @Override
    public final void onViewAttachedToWindow(View v) {
        // no-op
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // Removing itself first makes the cleanup run once, even if the view is attached and
        // detached again.
        this.view.removeOnAttachStateChangeListener(this);
        host.preDrawListeners.remove(Integer.valueOf(key));
        // The listener is removed from parentView's observer, not from the view that was detached.
        this.parentView.getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
    }
}
