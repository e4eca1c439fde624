/*
 * Copies the last user id from the string lastUser in MyPreferences into a long lastUserId in
 * LastUserPrefs.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import unnamed.Upgrade;
import unnamed.Logger;

final class UpgradeV28 implements Upgrade {
    private static final String LOG_TAG = "UpgradeV28";

    @Override
    public void apply(Context context) {
        String lastUser = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).getString("lastUser", null);
        // Requires a non-empty, digits-only string, so Long.valueOf below sees no sign or letters.
        // For example, "42" passes, while "-42" and "" are logged and skipped.
        if (TextUtils.isEmpty(lastUser) || !TextUtils.isDigitsOnly(lastUser)) {
            Logger.logFormatted(LOG_TAG, "can't find user cloud id");
            return;
        }
        long cloudId = Long.valueOf(lastUser);
        SharedPreferences prefs = context.getSharedPreferences("LastUserPrefs", Context.MODE_PRIVATE);
        boolean committed = prefs.edit().putLong("lastUserId", cloudId).commit();
        // Logs the id and the commit result instead of failing when the write does not persist.
        Logger.logFormatted(LOG_TAG, "using last user cloud id: %s; commit=%s", cloudId, committed);
    }

    public UpgradeV28() {}
}
