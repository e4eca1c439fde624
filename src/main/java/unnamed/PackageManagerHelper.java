/*
 * Enables or disables one of the app's components through the package manager, and skips the write
 * when the current state already matches. The current setting is read, mapped to a boolean in
 * which the default state counts as disabled, and compared before any change is made.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;

public class PackageManagerHelper {
	public static final String TAG = Logger3.tagWithPrefix("PackageManagerHelper");

	public static void setComponentEnabled(Context context, Class<?> clazz, boolean enable) {
		try {
			int enabledSetting = getComponentEnabledSetting2(context, clazz.getName());
			// Passing false means a component in its default state counts as disabled, so a
			// request to enable it still writes the new state.
			boolean enabled = toEnabledFlag(enabledSetting, false);
			if (enable == enabled) {
				// already enabled/disabled, skip
				Logger3.get().debug(TAG, "Skipping component enablement for " + clazz.getName());
				return;
			}
			// DONT_KILL_APP keeps the app process running while the component state changes.
			context.getPackageManager().setComponentEnabledSetting(new ComponentName(context, clazz.getName()), enable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
			Logger3.get().debug(TAG, clazz.getName() + " " + (enable ? "enabled" : "disabled"));
		} catch (Exception e) {
			Logger3.get().error(TAG, clazz.getName() + "could not be " + (enable ? "enabled" : "disabled"), e);
		}
	}

	public static int getComponentEnabledSetting2(Context context, String componentClassName) {
		return context.getPackageManager().getComponentEnabledSetting(new ComponentName(context, componentClassName));
	}

	public static boolean toEnabledFlag(int stateFlag, boolean defaultValue) {
		// 0 is COMPONENT_ENABLED_STATE_DEFAULT, which defers to defaultValue; any other value
		// gives true only when it equals ENABLED, so DISABLED and DISABLED_USER give false.
		if (stateFlag == 0) {
			return defaultValue;
		}
		return stateFlag == PackageManager.COMPONENT_ENABLED_STATE_ENABLED;
	}
}
