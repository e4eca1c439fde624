/*
 * Measures children in order, offering each the content height left after earlier children and
 * after the minimum heights of later ones. Layout then builds three stacks, each starting at zero,
 * while summing their heights. The bottom stack is shifted to end at the bottom padding, the top
 * stack is moved down by the top padding, and the center stack is clamped between the other two.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/** Stacks its children at the top, center or bottom by vertical gravity; the center
 * children are centered in the space not occupied by the top & bottom children. */
public class TopCenterBottomLayout extends android.widget.FrameLayout {
    @SuppressWarnings("unused")
    public TopCenterBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Horizontal position comes from gravity and margins; any value other than right or center
     * goes to the left padding edge. Center example: width 300, padding 10 on each side, child
     * 100, margins 0 gives (10+300-10-100)/2 = 100.
     */
    public final int computeChildLeft(View child) {
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        switch (lp.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.RIGHT:
                return getWidth() - getPaddingRight() -
                        child.getMeasuredWidth() - lp.rightMargin;
            case Gravity.CENTER_HORIZONTAL:
                return (getPaddingLeft() + getWidth() - getPaddingRight() -
                        child.getMeasuredWidth() + lp.leftMargin - lp.rightMargin) / 2;
            case Gravity.LEFT:
            default:
                return getPaddingLeft() + lp.leftMargin;
        }
    }

    public final void layoutChild(View child, int top) {
        int left = computeChildLeft(child);
        child.layout(left, top, left + child.getMeasuredWidth(),
                top + child.getMeasuredHeight());
    }

    @Override public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Each running total is the next child's top within its own stack, margins included; the
        // second loop adds the stack's offset.
        int centerLayoutHeight = 0;
        int topLayoutHeight = 0;
        int bottomLayoutHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            int gravity = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            if (gravity == Gravity.CENTER_VERTICAL) {
                int top = centerLayoutHeight + lp.topMargin;
                layoutChild(child, top);
                centerLayoutHeight = top + child.getMeasuredHeight() + lp.bottomMargin;
            }
            else if (gravity == Gravity.BOTTOM) {
                int top = bottomLayoutHeight + lp.topMargin;
                layoutChild(child, top);
                bottomLayoutHeight = top + child.getMeasuredHeight() + lp.bottomMargin;
            }
            else {
                int top = topLayoutHeight + lp.topMargin;
                layoutChild(child, top);
                topLayoutHeight = top + child.getMeasuredHeight() + lp.bottomMargin;
            }
        }

        // Second pass, run once all three stack heights are known, shifts each child by its
        // stack's offset.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) continue;

            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int gravity = lp.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            // The center offset is the centered position, capped so the stack ends above the
            // bottom stack and floored at the top stack's end; max is applied last, so the floor
            // wins when the two conflict. Example: height 600, no padding, top 100, bottom 50,
            // center 200 gives min(350, 200) = 200, then max(100, 200) = 200.
            if (gravity == Gravity.CENTER_VERTICAL)
                child.offsetTopAndBottom(Math.max(getPaddingTop() + topLayoutHeight,
                        Math.min(getHeight() - getPaddingBottom() - bottomLayoutHeight - centerLayoutHeight,
                                (getPaddingTop()+getHeight()-getPaddingBottom() - centerLayoutHeight)/2)));
            else if (gravity == Gravity.BOTTOM)
                child.offsetTopAndBottom(getHeight() - getPaddingBottom() - bottomLayoutHeight);
            else
                child.offsetTopAndBottom(getPaddingTop());
        }
    }

    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are read without regard to mode; the mode is checked only when the final size
        // is chosen.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        int contentWidth = width - getPaddingLeft() - getPaddingRight(),
                contentHeight = height-getPaddingTop()-getPaddingBottom();

        // Compute min layout height
        int layoutHeight = 0;
        // Reserves the minimum height of every visible child before any child is measured.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE)
                layoutHeight += child.getMinimumHeight();
        }

        // Measure children
        int inferredWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;

            // Swaps this child's reserved minimum for its measured height plus margins after
            // measuring. Each child is therefore offered the content height minus what earlier
            // children used and what later children minimally need.
            layoutHeight -= child.getMinimumHeight();

            LayoutParams lp = (LayoutParams) child.getLayoutParams();

            // Compute width measurement
            int childWidth = lp.width;
            int childWidthSpec;
            if (childWidth == ViewGroup.LayoutParams.WRAP_CONTENT)
                childWidthSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(0, contentWidth - lp.leftMargin - lp.rightMargin), MeasureSpec.AT_MOST);
            else if (childWidth == ViewGroup.LayoutParams.MATCH_PARENT)
                childWidthSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(0, contentWidth - lp.leftMargin - lp.rightMargin), MeasureSpec.EXACTLY);
            else
                childWidthSpec = MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY);

            // Compute height measurement
            int childHeight = lp.height;
            int childHeightSpec;
            // match_parent and wrap_content both get an AT_MOST limit on the remaining height.
            // Example: content 500, 120 used or reserved, margins 10 + 10 gives AT_MOST 360.
            if (childHeight == ViewGroup.LayoutParams.WRAP_CONTENT || childHeight == ViewGroup.LayoutParams.MATCH_PARENT)
                childHeightSpec = MeasureSpec.makeMeasureSpec(
                        Math.max(0, contentHeight - layoutHeight-lp.topMargin-lp.bottomMargin), MeasureSpec.AT_MOST);
            else
                childHeightSpec = MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY);

            child.measure(childWidthSpec, childHeightSpec);
            layoutHeight += lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin;
            inferredWidth = Math.max(inferredWidth, lp.leftMargin +
                    child.getMeasuredWidth() + lp.rightMargin);
        }

        // Outside EXACTLY, the width wraps the widest child plus margins and padding, and the
        // height is the stacked total plus padding, capped at the spec size.
        int measuredWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                ? width : inferredWidth + getPaddingLeft() + getPaddingRight();
        int measuredHeight = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ?
                height : Math.min(layoutHeight + getPaddingTop() + getPaddingBottom(), height);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
