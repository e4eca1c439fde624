/*
 * Reacts to broadcast events only while canHandle returns true, and only for the
 * login-state-changed action. A sign-up error taken from the shared login session wins: it is
 * shown in a dialog and onLoginStateResolved runs; otherwise a logged-in session triggers
 * onAlternateLoginState.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public abstract class LoginStateReceiver implements LocalEventBroadcaster.EventListener {
    @Override
    public void onEvent(String action, Bundle bundle) {
        if (!canHandle()) {
            return;
        }
        LoginSession accountProvider = LoginSession.getInstance(AppContextHolder.get());
        LocalizedException exception = null;
        if ("ACTION_LOGIN_STATE_CHANGED".equals(action)) {
            // takeSignUpError is only called for the matching action, so other events never reach
            // it.
            exception = accountProvider.takeSignUpError();
        }

        if ("ACTION_LOGIN_STATE_CHANGED".equals(action) && exception != null) {
            LoginErrorDialog.show(getFragment(), exception, null);
            onLoginStateResolved();
        } else if ("ACTION_LOGIN_STATE_CHANGED".equals(action) && accountProvider.isLoggedIn()) {
            onAlternateLoginState();
        }
    }

    public abstract FragmentManager getFragment();

    public abstract boolean canHandle();

    public abstract void onLoginStateResolved();

    public abstract void onAlternateLoginState();
}
