/*
 * Gathers diagnostic facts about the display into a key-value list under the name "Screen". call
 * reads the real screen size, rotation, display metrics and configuration, and formats sizes with
 * at most two decimals. It uses the three static describe helpers to turn the screenLayout bit
 * fields into words.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ScreenInfo implements NamedCallable {

	public final Context context;

	public ScreenInfo(Context context) {
		this.context = context;
	}

	public static String describeRoundScreen(Configuration configuration) {
		final int layout = configuration.screenLayout;

		// Only the round bits are compared; a value matching none of the cases returns the whole
		// screenLayout number, not just the masked bits.
		final int mask = layout & Configuration.SCREENLAYOUT_ROUND_MASK;
		switch (mask) {
			case Configuration.SCREENLAYOUT_ROUND_YES:
				return "yes";

			case Configuration.SCREENLAYOUT_ROUND_NO:
				return "no";

			case Configuration.SCREENLAYOUT_ROUND_UNDEFINED:
				return "undefined";

			default:
				return String.valueOf(layout);
		}
	}

	public static String describeLongScreen(Configuration configuration) {
		final int layout = configuration.screenLayout;

		final int mask = layout & Configuration.SCREENLAYOUT_LONG_MASK;
		switch (mask) {
			case Configuration.SCREENLAYOUT_LONG_YES:
				return "yes";

			case Configuration.SCREENLAYOUT_LONG_NO:
				return "no";

			case Configuration.SCREENLAYOUT_LONG_UNDEFINED:
				return "undefined";

			default:
				return String.valueOf(layout);
		}
	}

	public static String describeScreenSize(Configuration configuration) {
		final int layout = configuration.screenLayout;

		// As in the other two helpers, an unmatched size falls back to the full screenLayout
		// value.
		final int mask = layout & Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (mask) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				return "small";

			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				return "normal";

			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				return "large";

			case Configuration.SCREENLAYOUT_SIZE_XLARGE:
				return "xlarge";

			default:
				return String.valueOf(layout);
		}
	}

	@Override
	public KeyValueBuilder call() {
		// get the real size of the screen, independently of display rotation
		final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();
		final Point p = new Point();
		display.getRealSize(p);

		final int orientation = display.getRotation();
		// Example: a device with a natural size of 1080×1920, turned by 90 degrees, reports
		// 1920×1080 here; the swap restores 1080×1920.
		if (orientation == Surface.ROTATION_90 || orientation == Surface.ROTATION_270) {
			final int temp = p.x;
			p.x = p.y;
			p.y = temp;
		}

		// get dpi info
		final Configuration configuration = context.getResources().getConfiguration();
		final DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// "#.##" keeps up to two decimals and drops trailing zeros; for example 1080 px at density
		// 2.625 gives 411.43 dp.
		final NumberFormat fmt = new DecimalFormat("#.##");

		return new KeyValueBuilder()
				.put("size in dp", fmt.format(p.x / dm.density) + "×" + fmt.format(p.y / dm.density))
				.put("size in px", p.x + "×" + p.y)
				.put("metrics", dm.widthPixels + "×" + dm.heightPixels)
				.put("dpi", dm.densityDpi + " (" + fmt.format(dm.density) + "-x)")
				.put("smallest width", configuration.smallestScreenWidthDp)
				.put("size", describeScreenSize(configuration))
				.put("long", describeLongScreen(configuration))
				.put("round", describeRoundScreen(configuration));
	}

	@Override
	public String getName() {
		return "Screen";
	}
}
