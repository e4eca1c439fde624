package unnamed;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Google Photos import needs Google Play services (its sign-in runs there): whether the device has
 * them, and, when a user starts the import without them, Play services' own dialog that tells how
 * to get or update them.
 */
public final class GooglePhotosSupport {

    private GooglePhotosSupport() {
    }

    public static boolean isSupported() {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(AppContextHolder.get())
                == ConnectionResult.SUCCESS;
    }

    /** True when Play services are ready; else shows the fixing dialog (if there is one) and returns false. */
    public static boolean checkAvailability(Activity activity, Fragment caller) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        int status = availability.isGooglePlayServicesAvailable(activity);
        if (status == ConnectionResult.SUCCESS) {
            return true;
        }
        if (availability.isUserResolvableError(status)) {
            Dialog dialog = availability.getErrorDialog(caller, status, 0);
            if (dialog != null) {
                dialog.show();
            }
        }
        return false;
    }
}
