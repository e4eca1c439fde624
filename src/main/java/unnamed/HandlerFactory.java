package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Makes the Handler that posts a scheduler's work to a Looper.
 */
public final class HandlerFactory {
    private HandlerFactory() {
    }

    public static Handler a(Looper looper) {
        return new Handler(looper);
    }
}
