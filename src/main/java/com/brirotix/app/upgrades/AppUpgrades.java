/*
 * Runs one-time data upgrades at startup and records app version history in the "upgrade"
 * SharedPreferences. upgradeCode holds the last upgrade step applied, versionCode the last
 * recorded version, and versionHistory a comma-separated list of earlier ones. upgrade() first
 * copies older values from AppVersionPrefs when no step is stored, then records the version. It
 * then loads UpgradeV<n> by reflection for each step up to 58, committing the step number after
 * each.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.AppVersionPrefs;
import unnamed.DatabaseMissingException;
import unnamed.Logger5;
import unnamed.SessionHolder;
import unnamed.StringUtils;
import unnamed.Upgrade;
import unnamed.Version;

public final class AppUpgrades {
    private static final String TAG = "AppUpgrades";

    public static SharedPreferences getPrefs(Context context) {
        // Mode 0 is MODE_PRIVATE.
        SharedPreferences upgradePrefs = context.getSharedPreferences("upgrade", 0);
        return upgradePrefs;
    }

    public static String getStartVersion(Context context) {
        return getPrefs(context).getString("startVersion", "");
    }

    public static String getVersionHistory(Context context) {
        return getPrefs(context).getString("versionHistory", "");
    }

    public static void runUpgrade(Context context, int upgradeCode) {
        try {
            // A missing class for a step is logged and treated as nothing to do; an existing one
            // needs an accessible no-arg constructor and must implement Upgrade.
            Class<?> upgradeClass = Class.forName("com.brirotix.app.upgrades.UpgradeV" + upgradeCode);
            Upgrade upgrade = (Upgrade) upgradeClass.newInstance();
            upgrade.apply(context);
        } catch (ClassNotFoundException e) {
            Logger5.info(TAG, "there is no upgrade for version %d", upgradeCode);
        } catch (IllegalAccessException | InstantiationException e2) {
            throw new RuntimeException(e2);
        }
    }

    /**
     * Example: stored 58000 with history "57000" becomes history "57000,58000" and versionCode
     * 58561, and 58000 is returned. It returns 0 when the stored value is already 58561 or when
     * none was stored.
     */
    public static int recordVersion(SharedPreferences upgradePrefs) {
        int prevVersionCode = upgradePrefs.getInt("versionCode", 0);
        if (prevVersionCode != 58561) {
            SharedPreferences.Editor editor = upgradePrefs.edit();
            if (prevVersionCode != 0) {
                String prevVersionHistory = upgradePrefs.getString("versionHistory", "");
                String shortVersion = String.valueOf(prevVersionCode);
                if (StringUtils.isEmpty(prevVersionHistory)) {
                    editor.putString("versionHistory", shortVersion);
                } else {
                    editor.putString("versionHistory", prevVersionHistory + "," + shortVersion);
                }
            }
            editor.putInt("versionCode", 58561);
            // apply writes asynchronously.
            editor.apply();
            return prevVersionCode;
        }
        return 0;
    }

    public static int upgrade(Context context) {
        int databaseVersion;
        SharedPreferences upgradePrefs = context.getSharedPreferences("upgrade", 0);
        int upgradeCode = upgradePrefs.getInt("upgradeCode", 0);
        // Only when no step is stored and the database exists: the step comes from
        // AppVersionPrefs, and the values the read calls return are copied here so recordVersion
        // below sees them.
        if (upgradeCode == 0 && !SessionHolder.databaseMissing(context) && (databaseVersion = AppVersionPrefs.resolveUpgradeVersion(context)) != 0) {
            upgradeCode = databaseVersion;
            int appVersion = AppVersionPrefs.readAndClearAppVersion(context);
            String versionHistory = AppVersionPrefs.readAndClearVersionHistory(context);
            upgradePrefs.edit().putInt("versionCode", appVersion).putString("versionHistory", versionHistory).apply();
        }
        int prevVersionCode = recordVersion(upgradePrefs);
        if (prevVersionCode != 0) {
            Logger5.info(TAG, "upgrading from version %d", prevVersionCode);
            Logger5.info(TAG, "version history is %s", getVersionHistory(context));
        }
        // No step means no prior data: startVersion is stored and the step is set to 58, so no
        // upgrade classes run.
        if (upgradeCode == 0) {
            Logger5.info(TAG, "first launch: no saved data");
            upgradePrefs.edit().putString("startVersion", Version.getName()).putInt("upgradeCode", 58).apply();
            return prevVersionCode;
        }
        if (upgradeCode == 58) {
            return prevVersionCode;
        }
        // A stored step above 58 stops startup with an exception.
        if (upgradeCode > 58) {
            throw new IllegalStateException("unable to downgrade from version " + upgradeCode + " to 58");
        }
        Logger5.info(TAG, "upgrading from=%d to=%d", upgradeCode, 58);
        // Example: stored 15 runs steps 16 to 58 in order; commit is synchronous, so the stored
        // step advances only after its upgrade returns, and a failed commit is only logged.
        for (int v = upgradeCode + 1; v <= 58; v++) {
            try {
                runUpgrade(context, v);
                if (!upgradePrefs.edit().putInt("upgradeCode", v).commit()) {
                    Logger5.warn(TAG, "unable to commit upgrade code: %d", v);
                }
            } catch (DatabaseMissingException e) {
                Logger5.debug(TAG, "db %s missing during upgrade", e.getDatabaseName());
                return prevVersionCode;
            }
        }
        return prevVersionCode;
    }
}
