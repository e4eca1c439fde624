package unnamed;

import android.app.Activity;
import android.content.Intent;

import java.util.Collection;

/**
 * The app's Facebook sign-in: starts a login that asks for the given permissions, hands the
 * activity results of that login back to it, and signs out.
 */
public interface FacebookLoginClient {

    void logIn(Activity activity, Collection<String> permissions);

    void logOut();

    void registerCallback(Callback callback);

    /** Returns true when the result belonged to the Facebook login. */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    /** Told about the outcome of a login that did not sign in. */
    interface Callback {
        void onCancel();

        void onError(Exception error);
    }
}
