/*
 * Stores a share URL and a dismissed flag in a private SharedPreferences file. Each setter writes
 * asynchronously through apply, and clear wipes the whole file.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class ShareLinkPreferences {
    public final SharedPreferences prefs;

    public ShareLinkPreferences(android.content.Context context) {
        prefs = context.getSharedPreferences("ShareLinkPrefs", Context.MODE_PRIVATE);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    /**
     * Defaults to true, so before any setDismissed call, or after clear, the link counts as
     * dismissed.
     */
    public boolean isDismissed() {
        return prefs.getBoolean("dismissed", true);
    }

    public void setDismissed(boolean dismissed) {
        prefs.edit().putBoolean("dismissed", dismissed).apply();
    }

    public void setShareUrl(String url) {
        prefs.edit().putString("shareUrl", url).apply();
    }

    public String getShareUrl() {
        // Returns null when no URL has been stored or after clear.
        return prefs.getString("shareUrl", null);
    }
}
