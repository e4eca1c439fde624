/*
 * Returns a new, empty WindowInsets.Builder on each call.
 */
package unnamed;

import android.view.WindowInsets;

public final class WindowInsetsFactory {

    public static WindowInsets.Builder newBuilder() {
        return new WindowInsets.Builder();
    }
}
