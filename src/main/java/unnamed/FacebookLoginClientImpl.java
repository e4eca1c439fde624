package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the Facebook sign-in, which this build does not include: a login can not start,
 * so it ends as the SDK reports a cancelled one (after the caller's frame, to the registered
 * callback), and no Facebook session (access token and granted permissions) is ever held; signing
 * out clears it. DefaultSelectable reads the session from here.
 */
public final class FacebookLoginClientImpl implements FacebookLoginClient {
    public static final String TAG = "FacebookLoginClient";

    /** The signed-in session: null and empty while nobody is signed in with Facebook. */
    public static volatile String accessToken;
    public static final Set<String> grantedPermissions = Collections.synchronizedSet(new HashSet<>());

    public Callback callback;

    @Override
    public void logIn(Activity activity, Collection<String> permissions) {
        Log.w(TAG, "Facebook sign-in is not available in this build; requested " + permissions);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
    }

    @Override
    public void logOut() {
        accessToken = null;
        grantedPermissions.clear();
    }

    @Override
    public void registerCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // no Facebook login was started, so no result is one of ours
        return false;
    }
}
