/*
 * Overlays all visible children at the top-left of the padded content area, each shifted only by
 * its own left and top margins. onMeasure runs two passes. First, children with neither dimension
 * MATCH_PARENT are measured, and their largest margin-inclusive width and height decide this
 * view's size through resolveSize. Then children with MATCH_PARENT in either dimension are
 * measured against that final size. childMeasureSpec turns a layout dimension into a spec for both
 * passes, onLayout uses the sizes they leave, and GONE children are skipped throughout.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public final class LayerLayout
        extends ViewGroup {

    public LayerLayout(Context context) {
        this(context, null);
    }

    public LayerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerLayout(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public LayerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public MarginLayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    @Override
    public MarginLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public MarginLayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    /**
     * Children added without MarginLayoutParams are converted through
     * generateLayoutParams(LayoutParams), which keeps the casts below valid.
     */
    @Override
    public boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    /**
     * WRAP_CONTENT gets AT_MOST the given space when this view's spec bounds that axis, otherwise
     * UNSPECIFIED. MATCH_PARENT gets EXACTLY the space, and a fixed pixel size becomes EXACTLY
     * that size whatever the space. For example, WRAP_CONTENT with 280 px bounded yields AT_MOST
     * 280.
     */
    public final int childMeasureSpec(int layoutDimension, boolean spaceIsBounded, int spaceSize) {
        switch (layoutDimension) {
            case LayoutParams.WRAP_CONTENT:
                int wrapContentBounds = spaceIsBounded ? MeasureSpec.AT_MOST : MeasureSpec.UNSPECIFIED;
                return MeasureSpec.makeMeasureSpec(spaceSize, wrapContentBounds);
            case LayoutParams.MATCH_PARENT:
                return MeasureSpec.makeMeasureSpec(spaceSize, MeasureSpec.EXACTLY);
            default:
                return MeasureSpec.makeMeasureSpec(layoutDimension, MeasureSpec.EXACTLY);
        }
    }

    /**
     * Only an EXACTLY spec forces the spec size; under AT_MOST or UNSPECIFIED the result is
     * content plus padding, with no clamp to an AT_MOST limit.
     */
    public final int resolveSize(int wrapperSpec, int contentSize, int paddingSize) {
        if (MeasureSpec.getMode(wrapperSpec) == MeasureSpec.EXACTLY) {
            return MeasureSpec.getSize(wrapperSpec);
        } else {
            return contentSize + paddingSize;
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {

        final int layoutLeft = getPaddingLeft();
        final int layoutTop = getPaddingTop();
        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Right and bottom margins play no part in position, so every child shares the same
            // origin and children later in order draw over earlier ones.
            final int childLeft = layoutLeft + ((MarginLayoutParams)child.getLayoutParams()).leftMargin ;
            final int childTop = layoutTop + ((MarginLayoutParams)child.getLayoutParams()).topMargin ;
            final int childRight = childLeft + child.getMeasuredWidth();
            final int childBottom = childTop + child.getMeasuredHeight();
            child.layout(childLeft, childTop, childRight, childBottom);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Children that are not MATCH_PARENT are measured first and decide our size;
        // MATCH_PARENT children are then measured against that final size.

        boolean widthBounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        boolean heightBounded = MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED;

        // In pass 1 this space only affects WRAP_CONTENT children on a bounded axis, since
        // MATCH_PARENT children are deferred and fixed sizes ignore it.
        int widthAvailable =
                MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int heightAvailable =
                MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int widthSoFar = 0; // current measured width so far, derived from children's dimensions
        int heightSoFar = 0;// current measured height so far, derived from children's dimensions

        // PASS 1: Measure non-match-parent children
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }

            int width = ((MarginLayoutParams) child.getLayoutParams()).width;

            // MATCH_PARENT items are deferred until our own size is known.
            if (width != LayoutParams.MATCH_PARENT && ((MarginLayoutParams) child.getLayoutParams()).height != LayoutParams.MATCH_PARENT) {

                int horizontalMarginAndPadding = ((MarginLayoutParams) child.getLayoutParams()).leftMargin
                        + ((MarginLayoutParams) child.getLayoutParams()).rightMargin;

                int verticalMarginAndPadding = ((MarginLayoutParams) child.getLayoutParams()).topMargin
                        + ((MarginLayoutParams) child.getLayoutParams()).bottomMargin;

                int childWidthMeasureSpec = childMeasureSpec(
                        width,
                        widthBounded,
                        widthAvailable - horizontalMarginAndPadding);

                int childHeightMeasureSpec = childMeasureSpec(
                        ((MarginLayoutParams) child.getLayoutParams()).height,
                        heightBounded,
                        heightAvailable - verticalMarginAndPadding);

                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                // Sizes include margins, so a 100 px wide child with 5 px margins on each side
                // contributes 110.
                widthSoFar = Math.max(widthSoFar, child.getMeasuredWidth() + horizontalMarginAndPadding);
                heightSoFar = Math.max(heightSoFar, child.getMeasuredHeight() + verticalMarginAndPadding);
            }
        }

        // Size ourselves according to our children's dimensions, unless the spec is EXACTLY.
        int measuredWidth = resolveSize(widthMeasureSpec, widthSoFar, getPaddingLeft() + getPaddingRight());
        int measuredHeight = resolveSize(heightMeasureSpec, heightSoFar, getPaddingTop() + getPaddingBottom());

        // Set before pass 2 so MATCH_PARENT children can be measured against the final size, which
        // pass 2 does not change.
        setMeasuredDimension(measuredWidth, measuredHeight);

        // PASS 2: Measure match parent children within our final size
        widthAvailable = measuredWidth - getPaddingLeft() - getPaddingRight();
        heightAvailable = measuredHeight - getPaddingTop() - getPaddingBottom();

        final int secondPassCount = getChildCount();
        for (int i = 0; i < secondPassCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int width = ((MarginLayoutParams) child.getLayoutParams()).width;

                if (width == LayoutParams.MATCH_PARENT || ((MarginLayoutParams) child.getLayoutParams()).height == LayoutParams.MATCH_PARENT) {

                    int horizontalMarginAndPadding = ((MarginLayoutParams) child.getLayoutParams()).leftMargin
                            + ((MarginLayoutParams) child.getLayoutParams()).rightMargin;

                    int verticalMarginAndPadding = ((MarginLayoutParams) child.getLayoutParams()).topMargin
                            + ((MarginLayoutParams) child.getLayoutParams()).bottomMargin;

                    // Both axes count as bounded here, so the WRAP_CONTENT dimension of a deferred
                    // child gets AT_MOST the remaining space instead of UNSPECIFIED.
                    int childWidthMeasureSpec = childMeasureSpec(
                            width,
                            true,
                            widthAvailable - horizontalMarginAndPadding);

                    int childHeightMeasureSpec = childMeasureSpec(
                            ((MarginLayoutParams) child.getLayoutParams()).height,
                            true,
                            heightAvailable - verticalMarginAndPadding);

                    // And this is the second time measure is called,
                    // but only for match parent children
                    child.measure(childWidthMeasureSpec, childHeightMeasureSpec);

                    widthSoFar = Math.max(widthSoFar, child.getMeasuredWidth() + horizontalMarginAndPadding);
                    heightSoFar = Math.max(heightSoFar, child.getMeasuredHeight() + verticalMarginAndPadding);

                }
            }
        }
    }

}
