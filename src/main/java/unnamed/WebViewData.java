/*
 * Holds per-web-view state: its node id, its back and forward history lists, the current URL and
 * snapshot progress. Equality, hash and toString use only url and webViewNodeId. Because url is
 * mutable, changing it alters equality and hash.
 */
package unnamed;

public final class WebViewData {
    public String url = null;
    public final int webViewNodeId;
    public final HistoryList backList;
    public final HistoryList forwardList;
    public boolean snapshotReady;
    public int snapshotId;
    public SnapshotState snapshotState;

    public WebViewData(int webViewNodeId) {
        this.webViewNodeId = webViewNodeId;
        backList = new HistoryList();
        forwardList = new HistoryList();
        snapshotId = -1;
        snapshotState = SnapshotState.WAITING_FOR_FULL_SNAPSHOT;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof WebViewData)) return false;
        WebViewData webViewData = (WebViewData) o;
        if (!ObjectChecks.areEqual(url, webViewData.url)) return false;
        return this.webViewNodeId == webViewData.webViewNodeId;
    }

    @Override
    public final int hashCode() {
        // A null url contributes 0, so a null url with node id 7 hashes to 7.
        int result = (url == null ? 0 : url.hashCode()) * 31;
        return result + webViewNodeId;
    }

    @Override
    public final String toString() {
        return "WebViewData(url=" + url + ", webViewNodeId=" + webViewNodeId + ")";
    }
}
