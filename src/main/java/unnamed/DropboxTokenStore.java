/*
 * Keeps a single auth token in the private "DropboxPrefs" SharedPreferences file; getAuthToken
 * returns null when none is saved.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class DropboxTokenStore {

    public final SharedPreferences preferences;

    public DropboxTokenStore(Context context) {
        preferences = context.getSharedPreferences("DropboxPrefs", Context.MODE_PRIVATE);
    }

    public String getAuthToken() {
        return preferences.getString("authToken", null);
    }

    /**
     * Clears every key in the file, not only the token; apply writes in the background.
     */
    public void clearAuthToken() {
        preferences.edit().clear().apply();
    }

    public void saveAuthToken(String token) {
        preferences.edit().putString("authToken", token).apply();
    }
}
