package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the signed-in session across restarts: the session and refresh tokens and the user (with
 * the credentials that restoreSession signs in with again), as the API client reports each change.
 * ServiceLocator hands them back to the client that it builds; clear() forgets them when the stored
 * credentials no longer work.
 */
public final class SessionStore {
    public static final String PREFS_NAME = "session_store";

    public final SharedPreferences prefs;

    public SessionStore(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void onUserChanged(UserProfile user) {
        prefs.edit().putString("user", user != null ? new Gson().toJson(user) : null).apply();
    }

    public void onRefreshTokenChanged(String token) {
        prefs.edit().putString("refresh_token", token).apply();
    }

    public void onSessionTokenChanged(String token) {
        prefs.edit().putString("session_token", token).apply();
    }

    public UserProfile getUser() {
        String json = prefs.getString("user", null);
        return json != null ? new Gson().fromJson(json, UserProfile.class) : null;
    }

    public String getRefreshToken() {
        return prefs.getString("refresh_token", null);
    }

    public String getSessionToken() {
        return prefs.getString("session_token", null);
    }

    public void clear() {
        prefs.edit().clear().apply();
    }

    /** Logging out (LoginSession.logoutCurrentAccount) ends the client's session and forgets the kept one. */
    public void clearAccountStore() {
        AuthApiImpl client = ServiceLocator.getInstance().client();
        client.setUser(null);
        client.setSessionToken(null);
        client.setRefreshToken(null);
        clear();
    }

    /** True while a session is kept that the next start hands back to the API client. */
    public boolean hasPendingChanges() {
        return getSessionToken() != null || getRefreshToken() != null;
    }
}
