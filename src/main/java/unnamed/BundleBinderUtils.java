/*
 * Static pass-throughs that read or store an IBinder in a Bundle under a key, calling the Bundle's
 * own getBinder and putBinder directly.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

@Deprecated
public final class BundleBinderUtils {
    public static IBinder getBinder(Bundle bundle, String key) {
        return bundle.getBinder(key);
    }

    public static void putBinder(Bundle bundle, String key, IBinder iBinder) {
        bundle.putBinder(key, iBinder);
    }
}
