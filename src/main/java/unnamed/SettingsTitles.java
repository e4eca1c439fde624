/*
 * Helpers for a settings screen with a collapsing app bar: alpha values derived from scroll
 * position, and a white title span built from a name with a fallback.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.brirotix.orbic.R;

public class SettingsTitles {

	public static float computeAlphaInverse(int position, int appbarHeight) {
		// Fades from 1 at position 0 down to 0 at 70% of the app bar height. For example, a height
		// of 200 gives 0.5 at position 70.
		return Formatter.clamp((1f - (position / (0.7f * appbarHeight))), 0f, 1f);
	}

	public static float computeAlpha(int position, int appbarHeight) {
		final Context ctx = AppContextHolder.get();
		int actionBarHeight = ctx.getResources().getDimensionPixelSize(R.dimen.action_bar_height);
		// The fade-in starts at 80% of the gap between the app bar and action bar heights and
		// lasts 10% of that gap. For example, 300 and 100 give 0 up to position 160, 0.5 at 170,
		// and 1 from 180.
		float transitionHeight = 0.1f * (appbarHeight - actionBarHeight);

		return Formatter.clamp((position - (0.8f * (appbarHeight - actionBarHeight))) / transitionHeight, 0f, 1f);
	}

	public static CharSequence buildTitleSpan(String title) {
		final Context ctx = AppContextHolder.get();
		String displayText = getTitle(title, R.string.account_settings_empty_title);

		SpannableStringBuilder span = new SpannableStringBuilder(displayText);
		span.setSpan(new CustomTypefaceSpan(TypefaceManager.getTypefaceLegacy(ctx.getResources(), 100)), 0, span.length(), 0);
		span.setSpan(new ForegroundColorSpan(0xFFFFFFFF), 0, span.length(), 0);
		return span;
	}

	public static String getTitle(String title, int defaultTitle) {
		final Context ctx = AppContextHolder.get();
		// A null or empty title falls back to the given default string resource.
		if (TextUtils.isEmpty(title)) {
			return ctx.getString(defaultTitle);
		} else {
			// A title ending in "s", in any case, picks the other format: "Photos" uses
			// account_settings_titles, while "Music" uses account_settings_title.
			int stringId = title.toLowerCase().endsWith("s") ? R.string.account_settings_titles : R.string.account_settings_title;
			return StringFormatter.INSTANCE.format(stringId, title);
		}
	}
}
