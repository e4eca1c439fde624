/*
 * Reads version values from the private "app" SharedPreferences and removes some of them once
 * read, so later calls fall back to defaults. Order matters: after readAndClearAppVersion has
 * removed "appVersion", resolveUpgradeVersion reads 0 for it and, without a stored upgradeVersion,
 * returns 1.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class AppVersionPrefs {

	public static int readAndClearAppVersion(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		// A missing "appVersion" reads as 830 here but as 0 in resolveUpgradeVersion.
		int currentVersion = prefs.getInt("appVersion", 830);
        prefs.edit().remove("appVersion").apply();
    	return currentVersion;
	}

	public static int resolveUpgradeVersion(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		int appVersion = prefs.getInt("appVersion", 0);
		int upgradeVersion = prefs.getInt("upgradeVersion", 0);
		Logger5.log("AppUpgrades", "non-empty app prefs: appVersion=%d upgradeVersion=%d", appVersion, upgradeVersion);
		SharedPreferences.Editor editor = prefs.edit();
		editor.remove("upgradeVersion");
		// set a missing prefs version to 1
		if (prefs.getInt("_version", 0) == 0) {
			editor.putInt("_version", 1);
			Logger5.log("AppUpgrades", "fixed app prefs version: set to 1");
		}
		editor.apply();
		// derive upgradeVersion from appVersion when it was not stored
		if (upgradeVersion == 0) {
			// A stored upgradeVersion wins; otherwise, for example, appVersion 900 gives 2, 1191
			// gives 3, and a missing appVersion (0) gives 1.
			if (appVersion < 871) {
				upgradeVersion = 1;
			} else if (appVersion < 1191) {
				upgradeVersion = 2;
			} else {
				upgradeVersion = 3;
			}
		}
		return upgradeVersion;
	}

	public static String readAndClearVersionHistory(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("app", Context.MODE_PRIVATE);
		// falls back to "upgradeHistory" when "versionHistory" is absent
		String history = prefs.getString("versionHistory", prefs.getString("upgradeHistory", null));
		prefs.edit().remove("versionHistory").remove("upgradeHistory").apply();
		return history;
	}

}
