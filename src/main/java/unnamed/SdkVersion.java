package unnamed;

import android.os.Build;

/**
 * The Android API level the app runs on.
 */
public final class SdkVersion {
    private SdkVersion() {
    }

    public static int get() {
        return Build.VERSION.SDK_INT;
    }
}
