/*
 * Marks a cached ViewScreenshotter as capturing whenever its view is dirty just before drawing.
 * Each attached view gets one pre-draw listener per integer key, kept in an insertion-ordered map
 * so a repeated key is skipped. A view that is not attached gets no lasting listener, and an
 * attached one also gets a DetachCleanupListener. The listener finds its screenshotter by that
 * same key in the view cache built around this tracker.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.amplitude.android.sessionreplay.config.PrivacyConfig;

import java.util.LinkedHashMap;

public final class PreDrawTracker {
    public final PreDrawListenerCache viewCache;
    public PrivacyConfig privacyConfig;
    public final LinkedHashMap<Integer, ViewTreeObserver.OnPreDrawListener> preDrawListeners = new LinkedHashMap<>();
    public final AnalyticsLogger logger;

    public PreDrawTracker(PrivacyConfig privacyConfig, AnalyticsLogger logger) {
        ObjectChecks.checkNotNull(privacyConfig, "privacyConfig");
        ObjectChecks.checkNotNull(logger, "logger");
        this.privacyConfig = privacyConfig;
        this.logger = logger;
        this.viewCache = new PreDrawListenerCache(this);
    }

    /**
     * A view not attached to a window has its listener added and then removed at once, and its key
     * stays unrecorded, so a later call with the same key can try again.
     */
    public final void observeView(final View view, final int key) {
        if (this.preDrawListeners.containsKey(Integer.valueOf(key))) {
            return;
        }
        ViewTreeObserver.OnPreDrawListener onPreDrawListener = () -> markDirtyOnDraw(view, this, key);
        view.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        if (!view.isAttachedToWindow()) {
            this.preDrawListeners.remove(Integer.valueOf(key));
            view.getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
            return;
        } else {
            view.addOnAttachStateChangeListener(new DetachCleanupListener(view, this, key, view, onPreDrawListener));
        }
        // The key is recorded only for an attached view, so later calls with it do nothing.
        this.preDrawListeners.put(Integer.valueOf(key), onPreDrawListener);
    }

    /**
     * Always returns true, so drawing goes ahead; no cache entry for the key means no flag is set.
     */
    public static final boolean markDirtyOnDraw(View view, PreDrawTracker tracker, int key) {
        ObjectChecks.checkNotNull(view, "$view");
        ObjectChecks.checkNotNull(tracker, "this$0");
        if (view.isDirty()) {
            ViewScreenshotter viewScreenshotter = (ViewScreenshotter) tracker.viewCache.get(key);
            if (viewScreenshotter != null) {
                viewScreenshotter.isCapturing = true;
            }
        }
        return true;
    }
}
