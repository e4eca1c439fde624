/*
 * Flows one child view per tag into left-to-right rows, wrapping when a row is full. It can cap
 * the number of rows and end the last allowed row with a "more" view. onMeasure creates, binds and
 * measures children for the current tags, plus one trailing extra view when manageable, decides
 * where wrapping and truncation happen, and removes surplus children. onLayout repeats the same
 * row arithmetic on the measured sizes to place them, so the two must stay in step. Subclasses
 * supply the tag layout, data binding, tag setup and the more view. setTagsData swaps the list and
 * drops all children, forcing a full rebuild on the next pass.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractTagsLayout<T, V extends View> extends ViewGroup {
    /**
     * Any value of 0 or below means unlimited rows, because exceedsMaxRows requires maxRows > 0.
     */
    public int maxRows = -1;
    public List<T> tags = new ArrayList<>();
    public V lastTagView;
    public V moreView;
    /**
     * Fraction of the content width each tag may use: 0.5 with 600 px of content and 8 px margins
     * on each side caps a tag at 300 - 16 = 284 px.
     */
    public float widthRatio = 1f;
    /**
     * When true, one extra child follows the tags; it is built by addTagView and setupTagView and
     * is not bound to data.
     */
    public boolean manageable = false;
    public TagClickListener<T> tagClickListener;

    public AbstractTagsLayout(Context context) {
        super(context);
    }

    public AbstractTagsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractTagsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * View.inflate with a root attaches the new tag as the last child and returns the root, not
     * the tag, so callers fetch the child by index.
     */
    public final View inflateTag(ViewGroup rootView) {
        return View.inflate(getContext(), getTagLayout(), rootView);
    }

    /**
     * Inflates without attaching and returns the view itself, with layout params generated by
     * rootView; this suits the more view, which onMeasure adds only when truncating.
     */
    public final View inflateTagFrom(ViewGroup rootView) {
        return LayoutInflater.from(getContext()).inflate(this.getTagLayout(), rootView, false);
    }

    public final View inflateTagInPlace(ViewGroup rootView) {
        return View.inflate(getContext(), getTagLayout(), rootView);
    }

    public abstract void setupTagView(V view);

    /**
     * The cached more view is reused, but setupMoreView runs on every call with the current count.
     * The argument is a count of tags left: with 10 children and truncation at index 6 it is 4.
     */
    public final V getMoreView(int childIndex) {
        V view = moreView != null
                ? moreView
                : (V) inflateTagFrom(this);

        setupMoreView(view, childIndex);

        moreView = view;
        return view;
    }

    public abstract int getTagLayout();

    public abstract void setupMoreView(V view, int moreCount);

    /**
     * Inflating at the end works only when children 0 to index-1 already exist, which holds
     * because onMeasure visits indices in order. Data and the click listener are rebound on every
     * measure pass.
     */
    public final View getTagView(int index) {
        if (index >= getChildCount()) {
            inflateTagInPlace(this);
        }
        final View v = getChildAt(index);
        final T data = tags.get(index);
        bindTagData((V) v, data);
        bindClickListener((V) v, data);
        return v;
    }

    public abstract void bindTagData(V view, T data);

    /**
     * A new listener captures this tag's data, and tagClickListener is read at click time, so
     * setting it later still takes effect.
     */
    public void bindClickListener(final V view, final T data) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tagClickListener != null) tagClickListener.onTagClick(data);
            }
        });
    }

    @Override
    public MarginLayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public MarginLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    public MarginLayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new MarginLayoutParams(lp);
    }

    @Override
    public int getBaseline() {
        // Uses the first child's baseline, shifted by top padding and its top margin; with no
        // first child, or a GONE one, the default applies.
        View child = getChildAt(0);
        if (child != null && child.getVisibility() != View.GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            return getPaddingTop() + lp.topMargin + child.getBaseline();
        }
        return super.getBaseline();
    }

    /**
     * Rows count from 1, so with maxRows 2, row 1 gives false and row 2 gives true: the last
     * allowed row is where the more view is reserved.
     */
    public final boolean exceedsMaxRows(int rowIndex) {
        return maxRows > 0 && rowIndex >= maxRows;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int rowWidth = 0;
        int rowHeight = 0;
        int rowIndex = 1; // base index = 1
        int childTop = 0;
        // Child i holds tag i; the manageable extra view sits at index tags.size().
        int tagCount = tags != null ? tags.size() : 0;

        if (manageable) {
            tagCount++;
        }

        for (int i = 0; i < tagCount; i++) {
            View v = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
            int vWidth = v.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int vHeight = v.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // On the last allowed row, room for the more view is reserved, using the current
            // child's margins for it.
            final int moreWidth = exceedsMaxRows(rowIndex)
                    ? moreView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin
                    : 0;

            // The first item on a row never wraps, even if it is wider than the row. With maxWidth
            // 300, rowWidth 200 and vWidth 120, 320 > 300 starts a new row.
            if (rowWidth > 0 && rowWidth + vWidth + moreWidth > maxWidth) {
                // if next view exceeds max rows
                if (exceedsMaxRows(rowIndex)) {
                    // The more view is placed right after the row's current content, and layout
                    // stops; onMeasure already ended its loop at the same child.
                    int l1 = rowWidth + moreWidth + getPaddingLeft() - lp.rightMargin;
                    int l0 = l1 - moreView.getMeasuredWidth();
                    int t0 = childTop + lp.topMargin + getPaddingTop();
                    int t1 = t0 + moreView.getMeasuredHeight();
                    moreView.layout(l0, t0, l1, t1);
                    return;
                }
                childTop += rowHeight;
                rowIndex++;
                rowWidth = vWidth;
                rowHeight = vHeight;
            } else {
                rowWidth += vWidth;
                rowHeight = Math.max(rowHeight, vHeight);
            }

            // Placement works back from the row's running right edge. With padding 10, margins 4
            // and 4, and width 112, rowWidth is 120, so l1 = 126 and l0 = 14, which is padding
            // plus left margin.
            int l1 = rowWidth + getPaddingLeft() - lp.rightMargin;
            int l0 = l1 - v.getMeasuredWidth();

            // Each child is offset from its row top by its own top margin, so children in a row
            // are top-aligned.
            int t0 = childTop + lp.topMargin + getPaddingTop();
            int t1 = t0 + v.getMeasuredHeight();
            v.layout(l0, t0, l1, t1);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses the spec size whatever the mode, so the measured width always equals that size.
        final int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int count = (tags != null ? tags.size() : 0) + (manageable ? 1 : 0);

        int rowHeight = 0;
        int rowWidth = 0;
        int rowIndex = 1; // base rowIndex = 1
        int rowTop = 0;

        int viewCount = 0;

        // The more view is detached so it cannot sit among tag indices while tags are rebound; it
        // is re-added only if this pass truncates.
        if (moreView != null) {
            removeView(moreView);
        }

        for (int i = 0; i < count; i++) {
            View tagView;
            // This local shadows the field; the removal loop after the for loop compares against
            // the field.
            V moreView = null;

            // Indices below tags.size() are bound tag views; the manageable extra is rebuilt by
            // addTagView on every pass.
            if (i < tags.size()) {
                tagView = getTagView(i);
            } else {
                tagView = addTagView(i);
            }
            // Counted before the overflow check, so the tag that triggers truncation stays among
            // the kept children, although onLayout returns before placing it.
            viewCount++;

            MarginLayoutParams lp = (MarginLayoutParams) tagView.getLayoutParams();
            int widthMS = Math.round(maxWidth * widthRatio) - lp.rightMargin - lp.leftMargin;
            widthMS = MeasureSpec.makeMeasureSpec(widthMS, MeasureSpec.AT_MOST);
            // Height is unconstrained unless the params give a fixed pixel height, which is then
            // enforced exactly.
            int heightMS = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

            if (lp.height != ViewGroup.LayoutParams.WRAP_CONTENT && lp.height != ViewGroup.LayoutParams.MATCH_PARENT) {
                heightMS = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            }

            tagView.measure(widthMS, heightMS);
            int moreWidth = 0;
            // On the last allowed row, the more view is refreshed and measured for every tag, so
            // its width reflects the count at the point of truncation.
            if (exceedsMaxRows(rowIndex)) {
                moreView = getMoreView(count - i);
                moreView.measure(widthMS, heightMS);
                moreWidth = moreView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            }

            int tagWidth = tagView.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int tagHeight = tagView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            // The same wrap test as onLayout; changing one without the other misplaces children.
            if (rowWidth > 0 && rowWidth + tagWidth + moreWidth > maxWidth) {
                if (exceedsMaxRows(rowIndex)) {
                    // The more view is appended after the kept tags and measuring stops; the
                    // remaining tags are never measured.
                    this.addView(moreView);
                    break;
                }

                rowTop += rowHeight;
                rowIndex++;

                rowHeight = tagHeight;
                rowWidth = tagWidth;
            } else {
                rowWidth += tagWidth;
                rowHeight = rowHeight > tagHeight ? rowHeight : tagHeight;
            }
        }

        // Adds the last row's height; with no children, the height is just the vertical padding.
        rowTop += rowHeight;

        setMeasuredDimension(
                maxWidth + getPaddingLeft() + getPaddingRight(),
                rowTop + getPaddingTop() + getPaddingBottom());

        // Surplus children from earlier passes are removed from the end so lower indices stay
        // valid, except the more view.
        for (int i = getChildCount() - 1; i >= viewCount; i--) {
            View child = getChildAt(i);
            if (child != moreView) {
                removeView(child);
            }
        }
    }

    /**
     * Inflates a new tag view at the given index, replacing any child already there.
     */
    public final V addTagView(int i) {
        // inflateTag appends at the end, so getChildAt(i) is the new view only when i is the last
        // index, as in onMeasure, where i equals tags.size().
        if (getChildAt(i) != null) {
            removeViewAt(i);
        }
        inflateTag(this);

        final View newTagView = getChildAt(i);
        setupTagView((V) newTagView);
        // lastTagView ends up holding the manageable extra view.
        lastTagView = (V) newTagView;
        return lastTagView;
    }

    public boolean isManageable() {
        return manageable;
    }

    public void setManageable(boolean manageable) {
        this.manageable = manageable;
    }

    public void setOnTagClickListener(TagClickListener<T> tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    public void setTagsData(List<T> tags) {
        // The list is kept by reference, so later changes to it show up at the next measure.
        this.tags = tags;
        // With every child removed, the next measure re-inflates and rebinds each tag.
        removeAllViews();
        requestLayout();
    }

    public interface TagClickListener<T> {
        void onTagClick(T tag);
    }
}
