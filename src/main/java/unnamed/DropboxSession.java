package unnamed;

import android.app.Activity;

import com.brirotix.orbic.R;
import com.dropbox.core.android.Auth;

/**
 * The user's link to a Dropbox account: the token that DropboxTokenStore keeps, the sign-in that
 * the served SDK's Auth runs (its AuthActivity hands the new token back when the screen resumes),
 * and the client that lists the account's folders.
 */
public final class DropboxSession {
    public static volatile DropboxSession instance;

    public final DropboxTokenStore tokenStore;

    public DropboxSession(DropboxTokenStore tokenStore) {
        this.tokenStore = tokenStore;
    }

    public static DropboxSession getInstance() {
        if (instance == null) {
            synchronized (DropboxSession.class) {
                if (instance == null) {
                    instance = new DropboxSession(new DropboxTokenStore(AppContextHolder.get()));
                }
            }
        }
        return instance;
    }

    public boolean hasToken() {
        return tokenStore.getAuthToken() != null;
    }

    /** Forgets the token and the client made with it. */
    public void clearToken() {
        tokenStore.clearAuthToken();
        SessionManager.INSTANCE.setSession(null);
    }

    public void startAuthentication(Activity activity) {
        Auth.startOAuth2Authentication(activity, activity.getString(R.string.dropbox_app_key));
    }

    /** Keeps the token that a finished sign-in left, then tells whether a token is held. */
    public Boolean isAuthenticated() {
        String token = Auth.getOAuth2Token();
        if (token != null && !token.equals(tokenStore.getAuthToken())) {
            clearToken();
            tokenStore.saveAuthToken(token);
        }
        return hasToken();
    }

    public CredentialClient getClient() {
        SessionManager.INSTANCE.initSession(tokenStore.getAuthToken());
        return SessionManager.INSTANCE.getSession();
    }
}
