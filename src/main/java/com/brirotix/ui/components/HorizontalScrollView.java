/*
 * A horizontal scroller that always fills the viewport horizontally through the platform flag. It
 * keeps its own fillViewport flag for stretching its single child to the available height. An
 * optional maxHeight caps the height spec before measuring, and both values can come from XML
 * attributes.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ResourceAttributes;

public class HorizontalScrollView extends android.widget.HorizontalScrollView
{
	public boolean fillViewport = false;
	public float maxHeight = -1.0f;

	public HorizontalScrollView(Context context) {
		super(context);
		initAttributes(null, 0);
	}

	public HorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0);
	}

	public HorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttributes(attrs, defStyleAttr);
	}

	public final void initAttributes(AttributeSet attrs, int defStyleAttr)
	{
		// The platform fill is forced on. setFillViewport below changes only the vertical flag and
		// never reaches the superclass.
		super.setFillViewport(true);
		setClipToPadding(false);

		if(attrs != null) {
			TypedArray a = getContext()
			.obtainStyledAttributes(attrs, ResourceAttributes.ScrollView, defStyleAttr, 0);

			fillViewport = a.getBoolean(1, fillViewport);
			setClipToPadding(a.getBoolean(0, false));
			maxHeight = a.getDimension(3, maxHeight);

			a.recycle();
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// A value of -1 means no cap. A larger spec size is replaced by an AT_MOST spec of the
		// rounded cap, even if the spec was EXACTLY.
		if(maxHeight != -1.0f) {
			int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
			if(measuredHeight > maxHeight)
				heightMeasureSpec = MeasureSpec
				.makeMeasureSpec(Math.round(maxHeight), MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if(!fillViewport)
			return;

		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// With no height bound, there is no viewport height to fill.
		if(heightMode == MeasureSpec.UNSPECIFIED)
			return;

		if(getChildCount() > 0) {
			View child = getChildAt(0);
			int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
			// Example: a measured height of 300 with 10 px padding top and bottom gives 280, so a
			// 200 px child is remeasured to exactly 280 at its current width.
			if(child.getMeasuredHeight() < height) {
				LayoutParams lp = (LayoutParams) child.getLayoutParams();
				int childWidthSpec = MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(),
					MeasureSpec.EXACTLY);
				int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
				child.measure(childWidthSpec, childHeightSpec);
			}
		}
	}

	@Override
	public void setFillViewport(boolean fillViewport)
	{
		if(this.fillViewport != fillViewport) {
			this.fillViewport = fillViewport;
			requestLayout();
		}
	}
}
