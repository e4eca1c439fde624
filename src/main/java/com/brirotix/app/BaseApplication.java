/*
 * Application base that applies a smallest-screen-width override to its own context, and through
 * wrapWithSmallestWidth to each activity, then runs AppInitializer.
 */
package com.brirotix.app;

import android.content.Context;
import android.content.res.Configuration;

import unnamed.AppInitializer;
import unnamed.BatteryLevelCalculator;

public abstract class BaseApplication extends ComponentApplication {

	/**
	 * With the swap setting on, 600dp or more becomes 360 and anything less becomes 600. Otherwise
	 * a tablet at 533dp or more is raised to 600; for example, 540 becomes 600. When neither
	 * applies, the context is returned unchanged.
	 */
	public static Context wrapWithSmallestWidth(final Context baseContext) {
		final android.content.res.Configuration config = baseContext.getResources().getConfiguration();
		Configuration wrapper = null;

		final BatteryLevelCalculator c = BatteryLevelCalculator.forContext(baseContext);

		if (c.isSwapPhoneAndTablet()) {
			wrapper = new Configuration();
			if (config.smallestScreenWidthDp >= 600) {
				// smallest width exceeds threshold, make it smaller
				wrapper.smallestScreenWidthDp = 360;
			} else {
				// smallest width within threshold, make it large
				wrapper.smallestScreenWidthDp = 600;
			}
		} else if (App.isTablet() && config.smallestScreenWidthDp >= 533) {
			wrapper = new android.content.res.Configuration();
			wrapper.smallestScreenWidthDp = 600;
		}

		return wrapper != null ? baseContext.createConfigurationContext(wrapper) : baseContext;
	}

	@Override
	public void attachBaseContext(final Context base) {
		super.attachBaseContext(wrapWithSmallestWidth(base));
		AppInitializer.init(this);
	}
}
