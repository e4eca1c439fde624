/*
 * Cleans up a WebView when the watched view leaves its window. On detach it unregisters itself and
 * removes a named JavaScript interface from the web view; attaching does nothing.
 */
package unnamed;

import android.view.View;
import android.webkit.WebView;

public final class SessionReplayDetachListener implements View.OnAttachStateChangeListener {

    public final View view;
    public final WebView webView;

    public SessionReplayDetachListener(View view2, WebView webView2) {
        this.view = view2;
        this.webView = webView2;
    }

    @Override
    public final void onViewAttachedToWindow(View view) {}

    @Override
    public final void onViewDetachedFromWindow(View view) {
        // Removes itself from the view given at construction rather than the argument, so the
        // cleanup runs for the first detach only.
        this.view.removeOnAttachStateChangeListener(this);
        this.webView.removeJavascriptInterface("AmplitudeNativeSessionReplay");
    }
}
