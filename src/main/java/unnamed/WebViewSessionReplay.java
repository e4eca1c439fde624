/*
 * Injects a script into web views and tracks per-view state in a weak map, so an entry disappears
 * once its WebView is no longer otherwise referenced. attachTo sets up a view once. On each later
 * call it reinjects the script only when the page URL changed or the previous injection has not
 * reported success. The script text is built lazily, once, by a factory given the context, and all
 * views share it.
 */
package unnamed;

import android.content.Context;
import android.webkit.WebView;

import java.util.WeakHashMap;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public final class WebViewSessionReplay {
    public final Function1 storeEvents;
    public final AnalyticsLogger logger;
    public final Lazy scriptSource$delegate;
    public final WeakHashMap webViewDataMap;

    public WebViewSessionReplay(SessionReplayStoreFunction storeEvents, AnalyticsLogger logger, Context context) {
        this.storeEvents = storeEvents;
        this.logger = logger;
        this.scriptSource$delegate = LazyKt.lazy(new ScriptSourceFactory(context));
        this.webViewDataMap = new WeakHashMap();
    }

    public static final void onScriptResult$lambda$0(WebViewSessionReplay webViewSessionReplay, WebViewData webViewData, String str) {
        webViewSessionReplay.logger.log(new ScriptResultEvent(str));
        // Only the exact string "true" marks the snapshot ready. Any other result, including null,
        // leaves it false, so the next attachTo injects again.
        if (Intrinsics.areEqual((Object) str, (Object) "true")) {
            webViewData.snapshotReady = true;
        }
    }

    public final void attachTo(WebView webView, int i) {
        if (!this.webViewDataMap.containsKey(webView)) {
            WebViewData webViewData = new WebViewData(i);
            SnapshotRecorder snapshotRecorder = new SnapshotRecorder(webViewData, new StoreEventAdapter(this));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(snapshotRecorder, "AmplitudeNativeSessionReplay");
            if (!webView.isAttachedToWindow()) {
                webView.removeJavascriptInterface("AmplitudeNativeSessionReplay");
            } else {
                webView.addOnAttachStateChangeListener(new SessionReplayDetachListener(webView, webView));
            }
            this.webViewDataMap.put(webView, webViewData);
        }
        Object storedData = this.webViewDataMap.get(webView);
        Intrinsics.checkNotNull(storedData);
        WebViewData currentData = (WebViewData) storedData;
        // A URL change, including a change to or from null, resets readiness so the new page gets
        // the script.
        if (!Intrinsics.areEqual((Object) currentData.url, (Object) webView.getUrl())) {
            currentData.url = webView.getUrl();
            currentData.snapshotReady = false;
        }
        if (!currentData.snapshotReady) {
            this.logger.log(RrwebInjectLogger.INSTANCE);
            webView.evaluateJavascript((String) this.scriptSource$delegate.getValue(), result -> onScriptResult$lambda$0(this, currentData, result));
        }
    }
}
