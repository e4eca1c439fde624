package unnamed;

import android.net.Uri;

/**
 * Web pages of the account on the API's server, whose address is the endpoint that the settings
 * hold (ServiceLocator's).
 */
public final class AccountLinks {

    private AccountLinks() {
    }

    /** The page where the account signing in under this name sets a new password. */
    public static String forAccount(String accountName) {
        return Uri.parse(ServiceLocator.getInstance().getOldEndpoint()).buildUpon()
                .appendPath("account")
                .appendPath("password")
                .appendQueryParameter("login", accountName)
                .build()
                .toString();
    }
}
