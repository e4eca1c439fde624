package unnamed;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands in for the session replay SDK's receiver of a WebView's recording, which the first commit
 * does not have: the script from ScriptSourceFactory hands it the page as JSON, and each page that
 * arrives is stored as a full snapshot event (type 2) of the WebView's node.
 */
public final class SnapshotRecorder {
    public final WebViewData webViewData;
    public final StoreEventAdapter storeEvent;

    public SnapshotRecorder(WebViewData webViewData, StoreEventAdapter storeEvent) {
        this.webViewData = webViewData;
        this.storeEvent = storeEvent;
    }

    /** Called from the page's script with the page's href, size and markup. */
    @JavascriptInterface
    public void onSnapshot(String json) throws JSONException {
        JSONObject page = new JSONObject(json);
        String href = page.optString("href", null);
        if (webViewData.url != null && href != null && !href.equals(webViewData.url)) {
            webViewData.backList.add(webViewData.url);
        }
        webViewData.snapshotId++;
        webViewData.snapshotState = SnapshotState.RECORDING;
        java.util.Map<String, Object> data = new java.util.LinkedHashMap<>();
        data.put("webViewNodeId", webViewData.webViewNodeId);
        data.put("href", href);
        data.put("width", page.optInt("width"));
        data.put("height", page.optInt("height"));
        data.put("html", page.optString("html"));
        storeEvent.invoke(new MessageEnvelope(2, System.currentTimeMillis(), data, webViewData.snapshotId));
    }
}
