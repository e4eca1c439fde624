/*
 * Sets a window's display-cutout layout mode on its layout params; meant only for Android P and
 * newer.
 */
package unnamed;

import android.os.Build;
import android.view.WindowManager;

import androidx.annotation.RequiresApi;

public final class WindowCutoutHelper {
	@RequiresApi(Build.VERSION_CODES.P)
	public static void setCutoutMode(WindowManager.LayoutParams lp, int layoutInDisplayCutoutMode) {
		lp.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
	}
}
