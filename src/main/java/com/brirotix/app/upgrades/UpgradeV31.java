/*
 * Sets showThreeColumnsDialog to true in TipPrefs. It commits synchronously and logs when the
 * commit reports failure.
 */
package com.brirotix.app.upgrades;

import android.content.Context;
import android.content.SharedPreferences;

import unnamed.Upgrade;
import unnamed.Logger;

final class UpgradeV31 implements Upgrade {
    @Override
    public void apply(Context context) {
        SharedPreferences.Editor editor =
                context.getSharedPreferences("TipPrefs", Context.MODE_PRIVATE)
                        .edit()
                        .putBoolean("showThreeColumnsDialog", true);
        if (!editor.commit())
            Logger.log("UpgradeV31", "unable to commit prefs");
    }

    public UpgradeV31() {}
}
