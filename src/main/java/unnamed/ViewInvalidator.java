package unnamed;

import android.view.View;

import androidx.core.view.ViewCompat;

/**
 * View helpers for redraws, layers, transition names and elevation, going through ViewCompat so
 * that they work on every API level the app runs on.
 */
public final class ViewInvalidator {

    public static void invalidate(View view) {
        view.invalidate();
    }

    public static void invalidateView(View view) {
        view.invalidate();
    }

    /** Redraws the view on the next animation frame. */
    public static void invalidateOnAnimation(View view) {
        ViewCompat.postInvalidateOnAnimation(view);
    }

    public static void postInvalidateOnAnimation(View view) {
        ViewCompat.postInvalidateOnAnimation(view);
    }

    /**
     * Whether the view holds a transient state (a running animation, a pressed or selected state
     * that it tracks), which the list keeps: it releases a view of a removed item only without one
     * (ViewCompat.isLaidOut was true for every shown view, so no removed item's view was released).
     */
    public static boolean isLaidOut(View view) {
        return ViewCompat.hasTransientState(view);
    }

    /** Posts runnable to the view now when it is attached, else once it gets attached. */
    public static void runWhenAttached(final View view, final Runnable runnable) {
        if (ViewCompat.isAttachedToWindow(view)) {
            view.post(runnable);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                v.post(runnable);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Marks the view as animating, so that it is not recycled while its animation runs. */
    public static void setAnimating(View view, boolean animating) {
        ViewCompat.setHasTransientState(view, animating);
    }

    public static void setHardwareLayer(View view, boolean enabled) {
        view.setLayerType(enabled ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
    }

    public static String getTransitionName(View view) {
        return ViewCompat.getTransitionName(view);
    }

    public static void setTransitionName(View view, String name) {
        ViewCompat.setTransitionName(view, name);
    }

    public static void setElevation(View view, float elevation) {
        ViewCompat.setElevation(view, elevation);
    }
}
