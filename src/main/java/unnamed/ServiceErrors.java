package unnamed;

import android.app.ForegroundServiceStartNotAllowedException;
import android.os.Build;

/**
 * Tells apart the errors that starting a service can throw.
 */
public final class ServiceErrors {
    private ServiceErrors() {
    }

    /** True for the refusal, from Android 12 on, to start a foreground service from the background. */
    public static boolean isForegroundStartNotAllowed(Exception e) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && e instanceof ForegroundServiceStartNotAllowedException;
    }
}
