/*
 * Relative layout whose height is measured under the same constraints as its width.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;

public class SquareRelativeLayout extends RelativeLayout
{
	public SquareRelativeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public SquareRelativeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SquareRelativeLayout(Context context)
	{
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// The width spec is passed twice; for example, an exact width of 300 is also given as the
		// height spec.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}
}
