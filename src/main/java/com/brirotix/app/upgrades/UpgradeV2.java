/*
 * Sets the wifiOnly flag to true in WallpaperPrefs. It writes synchronously with commit and logs
 * when commit reports that the write did not persist.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.Upgrade;
import unnamed.Logger;

final class UpgradeV2 implements Upgrade {

    @Override
    public void apply(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences("WallpaperPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("wifiOnly", true);
        if (!editor.commit())
            Logger.log("UpgradeV2", "unable to commit prefs");
    }

    public UpgradeV2() {}
}
