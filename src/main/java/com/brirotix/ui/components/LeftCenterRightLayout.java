/*
 * Lays out visible children in three horizontal runs chosen by each child's horizontal gravity:
 * left, center and right, each keeping child order with margins between neighbors. onLayout first
 * places every run starting at x 0 while summing each run's length. It then shifts children so the
 * left run starts at the left padding, the right run ends at the right padding, and the center run
 * is centered but kept clear of the other two. computeTop supplies each child's vertical position.
 * onMeasure shares the width among children in order, reserving the minimum widths of those not
 * yet measured.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

public class LeftCenterRightLayout extends android.widget.FrameLayout {

    public LeftCenterRightLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void layoutChildAt(View child, int left) {
        int top = computeTop(child);
        int right = left + child.getMeasuredWidth();
        int bottom = top + child.getMeasuredHeight();
        child.layout(left, top, right, bottom);
    }

    /**
     * Any vertical gravity other than BOTTOM or CENTER_VERTICAL, including fill, falls back to the
     * top padding plus the top margin.
     */
    public final int computeTop(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();

        switch (lp.gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                return getHeight() - getPaddingBottom() - child.getMeasuredHeight() - lp.bottomMargin;
            case Gravity.CENTER_VERTICAL:
                // Centers between the paddings, shifted by half of top margin minus bottom margin;
                // for example, height 100, no padding, a child 40 high and no margins give 30.
                return (getPaddingTop() + getHeight() - getPaddingBottom() - child.getMeasuredHeight() + lp.topMargin - lp.bottomMargin) / 2;
            case Gravity.TOP:
            default:
                return getPaddingTop() + lp.topMargin;
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        // Each offset ends up as its run's total length including margins, and the second loop
        // reads all three, so every child must be placed before any is shifted.
        int leftOffset = 0;
        int rightOffset = 0;
        int centerOffset = 0;
        for (int i = 0; i < getChildCount(); ++i) {

            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left;

            // Gravity.END masks to the same value as RIGHT and START to LEFT, so they join those
            // runs; other values, including fill, join the left run.
            switch (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.RIGHT:
                    left = rightOffset + lp.leftMargin;
                    layoutChildAt(child, left);
                    rightOffset = left + child.getMeasuredWidth() + lp.rightMargin;
                    break;
                case Gravity.CENTER_HORIZONTAL:
                    left = centerOffset + lp.leftMargin;
                    layoutChildAt(child, left);
                    centerOffset = left + child.getMeasuredWidth() + lp.rightMargin;
                    break;
                case Gravity.LEFT:
                default:
                    left = leftOffset + lp.leftMargin;
                    layoutChildAt(child, left);
                    leftOffset = left + child.getMeasuredWidth() + lp.rightMargin;
                    break;
            }
        }

        for (int i = 0; i < getChildCount(); ++i) {

            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            switch (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                case Gravity.RIGHT: {
                    // Pass 1 positions are relative to the run start, so adding this moves the
                    // right run until its end meets the right padding.
                    int leftOffsetLocal = getWidth() - getPaddingRight() - rightOffset;
                    child.offsetLeftAndRight(leftOffsetLocal);
                    break;
                }
                case Gravity.CENTER_HORIZONTAL: {
                    // Ideally centers the run in the content area, caps it so it ends where the
                    // right run begins, then raises it to start after the left run, so the left
                    // run wins on overlap. With width 400, no padding and runs of 100, 120 and 50:
                    // ideal 140, cap 230, floor 100, result 140.
                    int leftOffsetLocal = Math.max(
                            leftOffset + getPaddingLeft(),
                            Math.min(
                                    getWidth() - getPaddingRight() - rightOffset - centerOffset,
                                    (getPaddingLeft() + getWidth() - getPaddingRight() - centerOffset) / 2));
                    child.offsetLeftAndRight(leftOffsetLocal);
                    break;
                }
                case Gravity.LEFT:
                default: {
                    int leftOffsetLocal = getPaddingLeft();
                    child.offsetLeftAndRight(leftOffsetLocal);
                    break;
                }
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childWidthAvailable = width - getPaddingLeft() - getPaddingRight();
        int childHeightAvailable = height - getPaddingTop() - getPaddingBottom();

        int childWidth = 0;
        int childHeight = 0;

        // childWidth starts as the sum of the visible children's minimum widths, so the space each
        // child gets below leaves room for the children after it.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                childWidth += child.getMinimumWidth();
            }
        }

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            // Swaps this child's minimum out, and after measuring adds its real width plus margins
            // back. Example: content 300 with minimums 40 and 60 gives the first child AT_MOST
            // 240; if it measures 150, the second gets AT_MOST 150.
            childWidth -= child.getMinimumWidth();
            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            int childWidthSpec;

            switch (lp.width) {
                // A MATCH_PARENT width is treated like WRAP_CONTENT, as an upper bound rather than
                // an exact size, and the bound is kept at 0 or more.
                case LayoutParams.MATCH_PARENT:
                case LayoutParams.WRAP_CONTENT:
                    int spaceAvailable = Math.max(
                            0,
                            childWidthAvailable - childWidth - lp.leftMargin - lp.rightMargin);
                    childWidthSpec = MeasureSpec.makeMeasureSpec(spaceAvailable, MeasureSpec.AT_MOST);
                    break;
                default:
                    childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                    break;
            }

            int childHeightSpec;
            switch (lp.height) {
                case LayoutParams.MATCH_PARENT:{
                    int spaceAvailable = Math.max(
                            0,
                            childHeightAvailable - lp.topMargin - lp.bottomMargin);
                    childHeightSpec = MeasureSpec.makeMeasureSpec(spaceAvailable, MeasureSpec.EXACTLY);
                    break;
                }
                case LayoutParams.WRAP_CONTENT:{
                    int spaceAvailable = Math.max(
                            0,
                            childHeightAvailable - lp.topMargin - lp.bottomMargin);
                    childHeightSpec = MeasureSpec.makeMeasureSpec(spaceAvailable, MeasureSpec.AT_MOST);
                    break;
                }
                default:
                    childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                    break;
            }

            child.measure(childWidthSpec, childHeightSpec);

            childWidth +=
                    child.getMeasuredWidth() +
                    lp.leftMargin +
                    lp.rightMargin;
            childHeight = Math.max(
                    childHeight,
                    child.getMeasuredHeight() +
                    lp.topMargin +
                    lp.bottomMargin);
        }

        // A non-EXACTLY height follows the tallest child's margin box plus padding, even beyond an
        // AT_MOST limit.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = childHeight + getPaddingTop() + getPaddingBottom();
        }

        // Unlike the height, the width is capped at the spec size when the mode is not EXACTLY.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            int desiredWidth = childWidth + getPaddingLeft() + getPaddingRight();
            width = Math.min(desiredWidth, width);
        }

        setMeasuredDimension(width, height);
    }
}
