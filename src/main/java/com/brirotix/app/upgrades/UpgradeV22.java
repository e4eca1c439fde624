/*
 * Rewrites the accountType stored in ApiPrefs to a canonical lower-case name. apply() returns when
 * no value is stored. Otherwise it maps the value through normalizeAccountType, falls back to
 * brirotix with a logged error for an unrecognised value, and commits the result.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.Upgrade;
import unnamed.Logger;

final class UpgradeV22 implements Upgrade {
    private static final String LOG_TAG = "UpgradeV22";

    @Override
    public void apply(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("ApiPrefs", Context.MODE_PRIVATE);
        String type = prefs.getString("accountType", null);
        if (type == null)
            return;
        try {
            type = normalizeAccountType(type);
        }
        catch (IllegalArgumentException exc) {
            Logger.logWithThrowable(LOG_TAG, "upgrade error", exc);
            type = "brirotix";
        }
        if (!prefs.edit().putString("accountType", type).commit())
            Logger.logError(LOG_TAG, "prefs are not updated");
    }

    /**
     * null maps to null, and each listed spelling maps to its canonical name, including TORTAREL
     * and oblelix to brirotix. Matching is exact, so any casing not listed throws
     * IllegalArgumentException.
     */
    public static String normalizeAccountType(String type) {
        if (type == null)
            return null;
        switch (type) {
            case "facebook":
            case "FACEBOOK":
                return "facebook";
            case "google":
            case "GOOGLE":
                return "google";
            case "MİCROMAX":
            case "MICROMAX":
            case "mıcromax":
            case "micromax":
                return "micromax";
            case "TORTAREL":
            case "BRIROTIX":
            case "oblelix":
            case "brirotix":
                return "brirotix";
        }
        throw new IllegalArgumentException("unknown account type: " + type);
    }

    public UpgradeV22() {}
}
