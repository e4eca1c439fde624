package unnamed;

import android.content.Context;

import com.brirotix.app.upgrades.AppUpgrades;
import com.brirotix.provider.ProviderContract;

/**
 * Brings the stored data up to date (AppUpgrades) on the background thread when the application
 * starts. Once that is done the application's component reports ready and observers of the upgrade
 * status are told, which lets StartupActivity go on. Only the main process has a component.
 */
public final class StartupHelper {
    private static final String TAG = "StartupHelper";

    private StartupHelper() {
    }

    public static void init(final Context context) {
        final Analytics component = Analytics.getInstance(context);
        if (component == null) {
            return;
        }
        BackgroundThreads.getHandler().post(() -> {
            AppUpgrades.upgrade(context);
            Logger5.info(TAG, "data upgraded, application ready");
            component.setReady();
            context.getContentResolver().notifyChange(ProviderContract.UpgradeStatusContract.CONTENT_URI, null);
        });
    }
}
