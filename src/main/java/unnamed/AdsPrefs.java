/*
 * Reads and writes ad-related boolean flags in a named SharedPreferences store, which
 * VersionedPreferences tracks at schema version 2. Each getter reads one key with its own default.
 * Only adsEnabled has a setter, and it writes through edit using the same static putter that
 * outside code can call.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdsPrefs extends VersionedPreferences {
    public AdsPrefs(Context context, String name) {
        // The version 2 passed here matches the oldVersion < 2 check in onUpgrade.
        super(context, name, 2);
    }

    /**
     * Static so any code holding an editor writes the same key; it only stages the change on the
     * editor.
     */
    public static void putAdsEnabled(boolean enabled, SharedPreferences.Editor editor) {
        editor.putBoolean("adsEnabled", enabled);
    }

    @Override
    public void onUpgrade(int oldVersion, SharedPreferences.Editor editor) {
        Logger.g("AdsPrefs", "upgrading prefs from version: %d", oldVersion);
        // Drop keys that are no longer used as of version 2
        if (oldVersion < 2) {
            editor.remove("adsErrorToastsEnabled");
            editor.remove("adsLastShowTime");
            editor.remove("adsCount");
        }
    }

    public boolean getAdsEnabled() {
        // Defaults to true, so ads count as enabled until false is stored.
        return getPreferences().getBoolean("adsEnabled", true);
    }

    public boolean getAdsIntervalsEnabled() {
        return getPreferences().getBoolean("adsIntervalsEnabled", true);
    }

    public boolean getAdsDebugTimeout() {
        return getPreferences().getBoolean("adsDebugTimeout", false);
    }

    public boolean getIgnoreAdsLimits() {
        return getPreferences().getBoolean("ignoreAdsLimits", false);
    }

    public boolean getAdsShowBannerOnTrigger() {
        return getPreferences().getBoolean("adsShowBannerOnTrigger", false);
    }

    public boolean getAdsShowFullScreenOnTrigger() {
        return getPreferences().getBoolean("adsShowFullScreenOnTrigger", false);
    }

    public boolean getAdsShowWithoutWifi() {
        return getPreferences().getBoolean("adsShowWithoutWifi", false);
    }

    public void setAdsEnabled(boolean enabled) {
        edit(editor -> putAdsEnabled(enabled, editor));
    }
}
