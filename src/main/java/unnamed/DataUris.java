package unnamed;

import android.net.Uri;

import com.brirotix.provider.ProviderContract;

/**
 * The uri of the signed-in user's data: it changes when the user signs in or out or the account's
 * settings change, which decides whether Discover shows its cloud sources.
 */
public final class DataUris {
    public static Uri contentUri() {
        return ProviderContract.AppUsersContract.CONTENT_URI;
    }
}
