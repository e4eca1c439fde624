/*
 * Intercepts every touch event so children never receive one, consumes it, and reports each event
 * to ContentFrame.markTouchDown.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FrameLayoutExclusiveTouch extends android.widget.FrameLayout
{
	public FrameLayoutExclusiveTouch(Context context) { super(context); }

	public FrameLayoutExclusiveTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FrameLayoutExclusiveTouch(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ContentFrame.markTouchDown(this, ev);
		// Returning true routes the rest of the gesture to onTouchEvent.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		ContentFrame.markTouchDown(this, event);
		return true;
	}
}
