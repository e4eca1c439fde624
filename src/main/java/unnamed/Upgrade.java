package unnamed;

import android.content.Context;

/**
 * One numbered step of the app's data upgrade (com.brirotix.app.upgrades.UpgradeV&lt;code&gt;), which
 * AppUpgrades loads by its code and applies in order.
 */
public interface Upgrade {
    void apply(Context context);
}
