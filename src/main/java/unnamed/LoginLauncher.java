package unnamed;

import android.content.Context;

import com.brirotix.StartupActivity;

/**
 * Opens the sign-in for an app used without an account: the app starts again at its start
 * screen, which shows the login.
 */
public final class LoginLauncher {

    public static void start(Context context) {
        // No longer a guest, so the start screen opens the login (as AddingMediaItemsNotificationService's sign-up does).
        LoginSession.getInstance(context).checkLoginState();
        StartupActivity.start(context, false, true, false);
    }
}
