package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values set on a debug build to try the app with other settings, kept in the "debug_settings"
 * preferences; unset values are null, so the app's own values apply.
 */
public final class DebugSettings {

    private static DebugSettings instance;

    public final SharedPreferences preferences;

    public DebugSettings(Context context) {
        preferences = context.getSharedPreferences("debug_settings", Context.MODE_PRIVATE);
    }

    public static synchronized DebugSettings getInstance() {
        if (instance == null) {
            instance = new DebugSettings(AppContextHolder.get());
        }
        return instance;
    }

    /** The viewer's largest zoom, as text. */
    public String getMaxZoom() {
        return preferences.getString("maxZoom", null);
    }
}
