/*
 * Draws a seek bar and, on every draw, paints a progress label along its top edge, centred over
 * the thumb. The constructor reads color, text size and a typeface index from styled attributes
 * into one reused text paint. onDraw takes the label from the ProgressTextProvider when one is
 * set, or else from the progress number. It measures the label into textBounds and places it from
 * the progress, padding, thumb offset and thumb width.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.content.ContextCompat;

import com.brirotix.orbic.R;

import unnamed.ResourceAttributes;
import unnamed.TypefaceManager;

/**
 * Seek bar which renders progress amount as text.
 */
public class SeekBarWithText extends AppCompatSeekBar
{
	public Paint textPaint;
	public Rect textBounds = new Rect();
	public boolean progressTextEnabled = true;
	public ProgressTextProvider progressTextProvider;
	
	public SeekBarWithText(Context context)
	{
		this(context, null, 0);
	}

	public SeekBarWithText(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	@SuppressWarnings("ResourceType")
    public SeekBarWithText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);

		// Defaults used when no attributes are given: color 0, a size of 12 pixels and no
		// typeface; with attributes, only the color default differs.
		int textColor = 0;
		int textSize = 12;
		int typeface = -1;

		if (attrs != null)
		{
			TypedArray a = context.obtainStyledAttributes(attrs, ResourceAttributes.SeekBarWithText, defStyle, 0);
			textColor = a.getInt(1, ContextCompat.getColor(context, R.color.accent));
			textSize = a.getDimensionPixelSize(0, 12);
			typeface = a.getInteger(2, -1);
			a.recycle();
		}

		textPaint = new TextPaint();

		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);

	    // A negative index, including the -1 default, keeps the paint's default typeface.
	    if (typeface >= 0)
	    {
	    	textPaint.setTypeface(TypefaceManager.getTypeface(getContext(), typeface));
	    }

	    textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	public synchronized void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if (!progressTextEnabled)
		{
			return;
		}
		
		String text;
		
		if (this.progressTextProvider != null)
		{
			text = progressTextProvider.formatProgress(getProgress(), getMax());
		}
		else
		{
			text = String.valueOf(getProgress());
		}

		// measure text to draw it at the top, above the thumb
		textPaint.getTextBounds(text, 0, text.length(), textBounds);

		// With width 200, both paddings 16 and thumb offset 8, thumbPos is 8 and thumbRange 184.
		// At progress 50 of 100, textX is 100 and the thumb correction is zero. At progress 0 with
		// a 24-pixel thumb, textX is 8 + 12 = 20, the thumb's centre.
		int thumbPos = getPaddingLeft() - getThumbOffset();
		int thumbRange = getWidth() - thumbPos - (getPaddingRight() - getThumbOffset());
		float progressRatio = (float)getProgress() / getMax();
		float textX = thumbRange * progressRatio + thumbPos;				// start of text
		textX += getThumb().getIntrinsicWidth() * (0.5f - progressRatio);	// compensate thumb's width (it always changes its horizontal position during motion)

		// The y passed to drawText is the baseline, so the bounds height puts the label's top near
		// the view's top edge.
		canvas.drawText(text, textX, textBounds.height(), textPaint);
	}
	
	// public
	// ------------------------------------------------------------------------

	public void setProgressTextEnabled(boolean value)
	{
		progressTextEnabled = value;
	}
	
	public void setProgressTextProvider(ProgressTextProvider value)
	{
		progressTextProvider = value;
	}

	// inner types
	// ------------------------------------------------------------------------

	public static interface ProgressTextProvider
	{
		/**
		 * Receives the current progress and maximum as read in onDraw.
		 */
		String formatProgress(int position, int duration);
	}
}
