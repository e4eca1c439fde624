/*
 * Measures normally, then lays the text out again at its original size. If that needs more lines
 * than the maximum, it bisects between the minimum and original size to find the largest size that
 * fits. Layouts are built by createLayout, which writes the trial size into the view's own paint.
 * onMeasure therefore restores the paint's starting size before applying the result with
 * setTextSize.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import unnamed.DisplayUtils;

/**
 * Shrinks its text when it would not fit within the maximum line count at its original size.
 * The text never grows beyond the original size and never shrinks below a minimum size.
 */
public class FitTextView extends TextView
{
	public final float originalTextSize;
	public final float minTextSize;

	public FitTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		// Captured once, so the bisection's upper bound stays fixed even after onMeasure shrinks
		// the text.
		originalTextSize = getTextSize();
		minTextSize = DisplayUtils.spToPx(getResources(), 12);
	}

	@SuppressWarnings("deprecation")
	public static StaticLayout createLayout(CharSequence text, TextPaint paint, float lineSpacingAdd,
	                                         float lineSpacingMultiplier, float textSize, int maxWidthPx, int lines, int limitCharCount,
	                                         boolean ellipsize)
	{
		// Mutates the passed paint, so callers that pass the view's paint must restore its size
		// afterward.
		paint.setTextSize(textSize);
		// On API 23 and above the lines argument is used and limitCharCount and ellipsize are
		// ignored; below it, the reverse holds.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			return createBuilderLayout(text, paint, lineSpacingAdd, lineSpacingMultiplier, maxWidthPx,
				lines);
		else
			return createLegacyLayout(text, paint, lineSpacingAdd, lineSpacingMultiplier, maxWidthPx,
				limitCharCount, ellipsize);
	}

	@SuppressWarnings("deprecation")
	public static StaticLayout createLegacyLayout(CharSequence text, TextPaint paint,
	                                               float lineSpacingAdd, float lineSpacingMultiplier, int maxWidthPx, int limitCharCount,
	                                               boolean ellipsize)
	{
		// With ellipsize, the whole text is laid out on one unbounded-width line and truncated
		// with an ellipsis at maxWidthPx. Without it, the text is cut to limitCharCount
		// characters, wrapped at maxWidthPx and centered.
		int paintLimit = ellipsize ? text.length() : Math.min(limitCharCount, text.length());
		int truncatedWidth = ellipsize ? Integer.MAX_VALUE : maxWidthPx;
		Layout.Alignment alignment = ellipsize ? Layout.Alignment.ALIGN_NORMAL
			: Layout.Alignment.ALIGN_CENTER;
		TextUtils.TruncateAt truncatePolicy = ellipsize ? TextUtils.TruncateAt.END : null;
		int ellipsizedWidth = ellipsize ? maxWidthPx : Integer.MAX_VALUE;
		return new StaticLayout(text, 0, paintLimit, paint, truncatedWidth, alignment,
		lineSpacingMultiplier, lineSpacingAdd, false, truncatePolicy, ellipsizedWidth);
	}

	public static StaticLayout createBuilderLayout(CharSequence text, TextPaint paint,
	                                                float lineSpacingAdd, float lineSpacingMultiplier, int maxWidthPx, int lines)
	{
		// Always centered, and ellipsized at the end once maxLines is exceeded.
		return StaticLayout.Builder.obtain(text, 0, text.length(), paint, maxWidthPx)
			.setAlignment(Layout.Alignment.ALIGN_CENTER)
			.setLineSpacing(lineSpacingAdd, lineSpacingMultiplier)
			.setEllipsize(TextUtils.TruncateAt.END)
			.setMaxLines(lines)
			.build();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// Remembered so the paint can be put back after the trial layouts change it.
		final float startTextSize = getPaint().getTextSize();
		// Perform a layout pass to determine whether the text fits at its original size
		int availableWidth = Math.max(0,
			getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight());
		int maxLines = getMaxLines();
		// The width above is clamped at 0 so large compound padding cannot give a negative width.
		// Unlimited lines and characters make the line count reflect the full wrapped text rather
		// than a truncated one.
		StaticLayout layout = createLayout(getText(), getPaint(), getLineSpacingExtra(),
		getLineSpacingMultiplier(), originalTextSize, availableWidth, Integer.MAX_VALUE,
		Integer.MAX_VALUE, false);

		if(layout.getLineCount() <= maxLines) {
			getPaint().setTextSize(startTextSize);
			setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
			return;
		}

		// Bisect between the minimum and original size, keeping the largest size known to fit
		float min = minTextSize, max = originalTextSize;
		// Four halvings narrow the range to a sixteenth. Example with a minimum of 24 and an
		// original of 56: 40 is too big, 32 fits, 36 fits and 38 is too big, giving 36. If no size
		// fits, min stays at the minimum size.
		for(int i = 0; i < 4; i++) {
			float mid = (min + max) / 2.0f;
			layout = createLayout(getText(), getPaint(), getLineSpacingExtra(),
			getLineSpacingMultiplier(), mid, availableWidth, Integer.MAX_VALUE, Integer.MAX_VALUE, false);

			if(layout.getLineCount() > maxLines)
				max = mid;
			else
				min = mid;
		}
		getPaint().setTextSize(startTextSize);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, min);
	}
}
