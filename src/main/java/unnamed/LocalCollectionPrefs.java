package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers that collections were made for the user from the device's photos, so the sidebar
 * prompts to check them once; opening the notification about them also clears it.
 */
public final class LocalCollectionPrefs {
    public static final String SHOW_NEW_LOCAL_COLLECTION_TOAST = "showNewLocalCollectionToast";

    public final SharedPreferences prefs;

    public LocalCollectionPrefs(Context context) {
        prefs = context.getSharedPreferences("LocalCollectionPrefs", Context.MODE_PRIVATE);
    }

    public boolean shouldShowCollectionsPrompt() {
        return prefs.getBoolean(SHOW_NEW_LOCAL_COLLECTION_TOAST, false);
    }

    public void setShowCollectionsPrompt(boolean show) {
        prefs.edit().putBoolean(SHOW_NEW_LOCAL_COLLECTION_TOAST, show).apply();
    }
}
