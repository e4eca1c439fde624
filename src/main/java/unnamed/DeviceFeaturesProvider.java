/*
 * Reports, as nested named key-value entries, whether several device-specific camera, refocus and
 * live wallpaper features are available.
 */
package unnamed;

import android.content.Context;

public class DeviceFeaturesProvider implements NamedCallable {
	public final Context context;

	public DeviceFeaturesProvider(Context context) {
		this.context = context;
	}

	@Override
	public String getName() {
		return "Device features";
	}

	@Override
	public KeyValueBuilder call() {
		// Every check is run again on each call, and the results are not kept.
		return new KeyValueBuilder()
				.put("MTK slow motion", new KeyValueBuilder()
						.put("supported", MtkSlowMotionHelper.isSlowMotionSupported(context))
						.put("mtk platform", MtkSlowMotionHelper.isMtkHardware())
						.put("custom player", MtkSlowMotionHelper.isSupported()))
				.put("ZTE refocus", RefocusUtils.isRefocusSupported(context))
				.put("MTK refocus", MtkRefocus.isSupported(context))
				.put("Live wallpaper", LiveWallpaperUtils.isLiveWallpaper(context));
	}
}
