package com.brirotix.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.ResourceAttributes;

/**
 * ScrollView with fill viewport, maximum height and deferred full scroll support.
 */
public class ScrollView extends android.widget.ScrollView
{
	/**
	 * Handled in onMeasure by this class; the superclass flag is always kept false.
	 */
	public boolean fillViewport;
	public float maxHeight = -1;				// used to limit scroll view height, -1 means no limit
	public boolean disallowInterceptLocked;
	public int pendingFullScroll = Integer.MIN_VALUE;	// Integer.MIN_VALUE when no scroll is pending
	
	public ScrollView(Context context)
	{
		this(context, null);
	}

	public ScrollView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	@SuppressWarnings("ResourceType")
    public ScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		
		// fill viewport is handled by this class instead of the superclass
		super.setFillViewport(false);
		
		// don't clip children to padding by default
		setClipToPadding(false);
		
		// Indexes 0 to 3 below are positions in ResourceAttributes.ScrollView, and each default
		// keeps the current field value when the attribute is absent.
		TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceAttributes.ScrollView, defStyle, 0);
		fillViewport = a.getBoolean(1, fillViewport);
		disallowInterceptLocked = a.getBoolean(2, false);
		// Applied again so the attribute can override the false set above; with no attribute it
		// stays false.
		setClipToPadding(a.getBoolean(0, false));
		maxHeight = a.getDimension(3, maxHeight);
		a.recycle();
	}

	/**
	 * Fully scrolls after layout. If layout is pending, scrolls when it
	 * is done (in {@link #onLayout(boolean, int, int, int, int)} callback).
	 * Otherwise, scrolls immediately (by calling
	 * {@link #fullScroll(int)}).
	 * @param focusType direction of the scroll, may be
	 * {@code FOCUS_UP} or {@code FOCUS_DOWN}
	 */
	public void scrollWhenLaidOut(int focusType)
	{
		// A pending layout means the child size may be stale, so the scroll waits for onLayout;
		// only the last request before that layout is kept.
		if (isLayoutRequested())
		{
			pendingFullScroll = focusType;
		}
		else
		{
			super.fullScroll(focusType);
		}
	}

	// overrides
	// -------------------------------------------------------------------------

	@Override
	public void requestDisallowInterceptTouchEvent(boolean disallowIntercept)
	{
		// When locked, children cannot stop this view from intercepting touches, so the scroll
		// gesture is still taken.
		if (disallowInterceptLocked)
		{
			return;
		}
		
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public void setFillViewport(boolean fillViewport)
	{
		// Only a real change triggers a new layout.
		if (this.fillViewport != fillViewport)
		{
			this.fillViewport = fillViewport;
			requestLayout();
		}
	}
	
	public void setMaxHeight(float maxHeight)
	{
		if (this.maxHeight != maxHeight)
		{
			this.maxHeight = maxHeight;
			requestLayout();
		}
	}

	/**
	 * Extent, offset and range drive the scroll bar; the extent is the inner height, e.g. 500 tall
	 * with 20 top and 20 bottom padding gives 460.
	 */
	@Override
	public int computeVerticalScrollExtent()
	{	
		return getHeight() - getPaddingTop() - getPaddingBottom();
	}
	
	@Override
	public int computeVerticalScrollOffset()
	{
		return getScrollY();
	}
	
	@Override
	public int computeVerticalScrollRange()
	{
		if (getChildCount() > 0)
		{
			return getChildAt(0).getHeight();
		}
		
		return 0;
	}
	
	@Override
	public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed)
	{
		final MarginLayoutParams lp = (MarginLayoutParams)child.getLayoutParams();

		// pass-through match parent to child
		if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT)
		{
			// The parent height constraint is kept, minus padding, margins and used height, so a
			// match_parent child is sized to the viewport.
			child.measure(getChildMeasureSpec(parentWidthMeasureSpec, getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin + widthUsed, lp.width),
				getChildMeasureSpec(parentHeightMeasureSpec, getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin + heightUsed, lp.height));
			return;
		}
		
		super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);

		if (pendingFullScroll != Integer.MIN_VALUE)
		{
			// Cleared before scrolling so a layout caused by the scroll does not repeat it.
			int lastFullScroll = pendingFullScroll;
			pendingFullScroll = Integer.MIN_VALUE;
			fullScroll(lastFullScroll);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// use view's actual height for futher measurements
		int height = MeasureSpec.getSize(heightMeasureSpec);

		// Caps only when the offered height exceeds maxHeight, e.g. 800 offered with maxHeight
		// 300.4 becomes AT_MOST 300.
		if (maxHeight != -1 && height > maxHeight)
		{
			// limit the height to maxHeight at most
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(maxHeight), MeasureSpec.AT_MOST);
		}

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (!fillViewport)
		{
			return;
		}

		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		// With no height limit there is no viewport to fill.
		if (heightMode == MeasureSpec.UNSPECIFIED)
		{
			return;
		}

		if (getChildCount() > 0)
		{
			View child = getChildAt(0);
			int height2 = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

			// Only a child shorter than the viewport is remeasured, to exactly the inner height; a
			// taller child keeps its size and scrolls.
			if (child.getMeasuredHeight() < height2)
			{
				// The child must carry FrameLayout params, otherwise this cast throws.
				final android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams) child.getLayoutParams();

				int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width);
				int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height2, MeasureSpec.EXACTLY);

				child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
			}
		}
	}
}
