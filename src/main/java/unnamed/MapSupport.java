package unnamed;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Whether maps can be shown: Google Play services, which draw them, are present and usable.
 */
public final class MapSupport {

    private MapSupport() {
    }

    public static boolean isAvailable() {
        Context context = AppContextHolder.get();
        return context != null
                && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }
}
