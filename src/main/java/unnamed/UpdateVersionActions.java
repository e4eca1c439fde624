package unnamed;

import android.content.Context;

/**
 * Remembers which offered app version the user has been through the update flow for, so the
 * same version is not offered again.
 */
public final class UpdateVersionActions {
    public static final String PREFS = "app_update";
    public static final String KEY_DECLINED_VERSION = "declined_version_code";

    private UpdateVersionActions() {
    }

    /** The version last declined, or 0 when none was. */
    public static int getDeclinedVersion() {
        return AppContextHolder.require().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_DECLINED_VERSION, 0);
    }

    public static void declineUpdate(int versionCode) {
        AppContextHolder.require().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(KEY_DECLINED_VERSION, versionCode).apply();
    }
}
