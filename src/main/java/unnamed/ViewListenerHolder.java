package unnamed;

import android.view.ViewTreeObserver;
import android.view.Window;

public final class ViewListenerHolder {
    public final ViewTreeObserver.OnPreDrawListener preDrawListener;
    public final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    public final TouchInterceptor touchListener;
    public final Window window;

    public ViewListenerHolder(ViewTreeObserver.OnPreDrawListener drawListener, ViewTreeObserver.OnGlobalLayoutListener layoutListener, TouchInterceptor touchListener, Window window) {
        iu4.g(drawListener, "drawListener");
        iu4.g(layoutListener, "layoutListener");
        iu4.g(touchListener, "touchListener");
        iu4.g(window, "window");
        this.preDrawListener = drawListener;
        this.globalLayoutListener = layoutListener;
        this.touchListener = touchListener;
        this.window = window;
    }
}
