/*
 * Wraps an ITrustedWebActivityCallback. fromBinder converts an IBinder through the AIDL stub and
 * returns null for a null binder, or when asInterface yields null, so callers must check the
 * result.
 */
package unnamed;

import android.os.IBinder;
import android.support.customtabs.trusted.ITrustedWebActivityCallback;

/**
 * Thin wrapper around {@link ITrustedWebActivityCallback}.
 */
public class TrustedCallbackWrapper {
    public final ITrustedWebActivityCallback callback;

    public TrustedCallbackWrapper(ITrustedWebActivityCallback callback) {
        this.callback = callback;
    }

    public static TrustedCallbackWrapper fromBinder(IBinder binder) {
        ITrustedWebActivityCallback callback = binder == null ? null
                : ITrustedWebActivityCallback.Stub.asInterface(binder);
        return callback == null ? null : new TrustedCallbackWrapper(callback);
    }


}
