/*
 * Stacks its children top to bottom and centers each one horizontally inside the padding. The
 * first child sits at the top padding plus its top margin, and each later child is centered
 * vertically in the space left between the previous child's bottom margin edge and the bottom
 * padding. onMeasure measures every child against the spec width with unbounded height and adds up
 * heights, margins and padding. onLayout walks the children in that same order and carries the
 * running top in a local.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public final class LabeledActionButton extends ViewGroup {

    public LabeledActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Centers the child's margin box in the horizontal content area and returns the left edge just
     * after its left margin. For example, with paddings of 10 and 10, width 200, a child 80 wide
     * and left margin 4, the result is (10 + 200 - 10 - 76) / 2 = 62.
     */
    public final int horizontalCenterOffset(View child, MarginLayoutParams marginParams) {
        return (getPaddingLeft() + getWidth() - getPaddingRight() - (-marginParams.leftMargin + child.getMeasuredWidth() + marginParams.rightMargin)) / 2;
    }

    /**
     * Same centering as horizontalCenterOffset but on the vertical axis, using the given top
     * instead of the top padding, so the child is centered only in the space below that point.
     */
    public final int verticalCenterOffset(View child, MarginLayoutParams marginParams, int top) {
        return (top + getHeight() - getPaddingBottom() - (-marginParams.topMargin + child.getMeasuredHeight() + marginParams.bottomMargin)) / 2;
    }

    @Override
    public MarginLayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    /**
     * Children added without MarginLayoutParams are converted through
     * generateLayoutParams(LayoutParams), which keeps the casts in onLayout and onMeasure valid.
     */
    @Override
    public boolean checkLayoutParams(LayoutParams params) {
        return params instanceof MarginLayoutParams;
    }

    @Override
    public MarginLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public MarginLayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    public final int offsetByTopMargin(MarginLayoutParams params, int childTop) {
        return childTop + params.topMargin;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        int paddingTop = getPaddingTop();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);

            MarginLayoutParams marginParams = (MarginLayoutParams) child.getLayoutParams();

            int childLeft = horizontalCenterOffset(child, marginParams);
            int childTop = i == 0 ? offsetByTopMargin(marginParams, paddingTop) : verticalCenterOffset(child, marginParams, paddingTop);
            int childRight = childLeft + child.getMeasuredWidth();
            int childBottom = childTop + child.getMeasuredHeight();

            child.layout(childLeft, childTop, childRight, childBottom);
            paddingTop = childBottom + marginParams.bottomMargin;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = getPaddingTop() + getPaddingBottom();

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View child = getChildAt(i);
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

            MarginLayoutParams marginParams = (MarginLayoutParams) child.getLayoutParams();
            height += child.getMeasuredHeight() + marginParams.topMargin + marginParams.bottomMargin;
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only an EXACTLY height replaces the summed height; AT_MOST and UNSPECIFIED keep the
        // content total even if it exceeds the limit.
        if (heightMode == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        }

        setMeasuredDimension(width, height);
    }
}
