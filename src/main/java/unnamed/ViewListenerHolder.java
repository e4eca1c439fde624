/*
 * Holds a pre-draw listener, a global-layout listener and a touch interceptor together with a
 * Window, in final fields set once by the constructor.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.view.Window;
import kotlin.jvm.internal.Intrinsics;

public final class ViewListenerHolder {
    public final ViewTreeObserver.OnPreDrawListener preDrawListener;
    public final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public final TouchInterceptor touchListener;
    public final Window window;

    public ViewListenerHolder(ViewTreeObserver.OnPreDrawListener drawListener, ViewTreeObserver.OnGlobalLayoutListener layoutListener, TouchInterceptor touchListener, Window window) {
        // Each argument goes through Kotlin's Intrinsics check, so a null throws at construction
        // and none of the fields can be null afterwards.
        Intrinsics.checkNotNullParameter(drawListener, "drawListener");
        Intrinsics.checkNotNullParameter(layoutListener, "layoutListener");
        Intrinsics.checkNotNullParameter(touchListener, "touchListener");
        Intrinsics.checkNotNullParameter(window, "window");
        this.preDrawListener = drawListener;
        this.globalLayoutListener = layoutListener;
        this.touchListener = touchListener;
        this.window = window;
    }
}
