package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * Whether the device's developer options are switched on, read once when the class loads.
 */
public final class DeveloperOptions {
    public static final boolean enabled = isEnabled(AppContextHolder.get());

    private DeveloperOptions() {
    }

    private static boolean isEnabled(Context context) {
        return context != null
                && Settings.Global.getInt(context.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0;
    }
}
