package unnamed;

import android.content.Context;

/**
 * The app's features that depend on the account: drives are offered to a signed-in account only.
 */
public final class AppConfig {
    public final Context context;

    public AppConfig(Context context) {
        this.context = context;
    }

    public boolean isMiDriveEnabled() {
        return LoginSession.getInstance(context).isLoggedIn();
    }
}
