/*
 * FrameLayout for onboarding photos that first lays children out normally, then moves each one
 * using its PhotoLayoutParams. Each child has a pivot inside itself and a target point inside the
 * padded area, each given as a fraction plus a fixed offset. These params come from XML
 * attributes, with fractions defaulting to 0.5 and offsets to 0. setChildText and
 * setChildThumbnail find children by id, fill them, and hide them with GONE when given null.
 * Padding is not clipped, so moved children may draw into it.
 */
package com.brirotix.login.onboarding;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brirotix.ui.thumbnails.ICThumbnailView;

import unnamed.OnboardingPhotoItem;
import unnamed.StyleableIds;

public class OnboardingPhotoLayout extends FrameLayout {
    public OnboardingPhotoLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    public OnboardingPhotoLayout(Context context) {
        super(context);
        init();
    }

    public OnboardingPhotoLayout(Context context,
                                 AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every direct child with a matching id is updated, not just the first. Such a child must be a
     * ViewGroup whose second child is a TextView.
     */
    public void setChildText(int id, String text) {
        for (int i = 0; i < getChildCount(); i++) {
            View container = getChildAt(i);
            if (container.getId() == id) {
                TextView child = (com.brirotix.ui.components.TextView) ((ViewGroup) container).getChildAt(1);
                // Null text hides the container and leaves its old text in place.
                if (text != null) {
                    container.setVisibility(View.VISIBLE);
                    child.setText(text);
                } else {
                    container.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The matching child must itself be an ICThumbnailView.
     */
    public void setChildThumbnail(int id, OnboardingPhotoItem item) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getId() == id) {
                ICThumbnailView view = (ICThumbnailView) child;
                if (item != null) {
                    child.setVisibility(View.VISIBLE);

                    // Items with a photo URI are shown as themselves; other items are shown by
                    // their index.
                    if (item.hasPhotoUri()) {
                        view.setItem(item);
                    } else {
                        view.setItem(item.index);
                    }
                } else {
                    child.setVisibility(View.GONE);
                    // Clears the item so a hidden view does not keep its old thumbnail.
                    view.setItem(null);
                }
            }
        }
    }

    @Override
    public PhotoLayoutParams generateDefaultLayoutParams() {
        return new PhotoLayoutParams();
    }

    /**
     * Only PhotoLayoutParams pass, so other params given to addView are converted by
     * generateLayoutParams, which keeps the cast in onLayout valid.
     */
    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof PhotoLayoutParams;
    }

    @Override
    public PhotoLayoutParams generateLayoutParams(AttributeSet attrs) {
        return new PhotoLayoutParams(getContext(), attrs);
    }

    @Override
    public PhotoLayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Conversion keeps only width and height; all eight float fields stay 0 here, unlike the
        // 0.5 fraction defaults used for XML.
        return new PhotoLayoutParams(p.width, p.height);
    }

    public final void init() {
        setClipToPadding(false);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The parent places each child first; the translations below shift it from that place
        // without changing its layout bounds.
        super.onLayout(changed, left, top, right, bottom);

        int availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            PhotoLayoutParams layoutParams =
                    (PhotoLayoutParams) child.getLayoutParams();

            // The pivot is also the origin for any scale or rotation set on the child.
            child.setPivotX(
                    layoutParams.pivotXOffset + layoutParams.pivotXFraction * child.getWidth());
            child.setPivotY(
                    layoutParams.pivotYOffset + layoutParams.pivotYFraction * child.getHeight());

            // Example: available width 300, translateXFraction 0.5 and offset 0, with a child 100
            // wide and pivotXFraction 0.5, give pivotX 50 and translationX 150 - 50 = 100. A child
            // laid out at the left padding edge therefore has its pivot 150 px into the padded
            // area.
            child.setTranslationX(layoutParams.translateXOffset +
                    availableWidth * layoutParams.translateXFraction - child.getPivotX());
            child.setTranslationY(layoutParams.translateYOffset +
                    availableHeight * layoutParams.translateYFraction - child.getPivotY());
        }
    }

    public static class PhotoLayoutParams extends FrameLayout.LayoutParams {
        public float translateXOffset;
        public float translateYOffset;
        public float translateXFraction;
        public float translateYFraction;
        public float pivotXOffset;
        public float pivotYOffset;
        public float pivotXFraction;
        public float pivotYFraction;

        /**
         * All eight floats stay 0 here, so the pivot is the top-left corner and the translation is
         * 0 + 0 - 0 = 0, leaving the child where the frame layout put it.
         */
        public PhotoLayoutParams() {
            super(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        public PhotoLayoutParams(int width, int height) {
            super(width, height);
        }

        public PhotoLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);

            // Values are read by index within the styleable array; a missing attribute falls back
            // to 0.5 for fractions and 0 for dimensions.
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.OnboardingPhotoLayout_Layout);
            pivotXFraction = a.getFloat(4, 0.5f);
            pivotYFraction = a.getFloat(5, 0.5f);
            pivotXOffset = a.getDimension(2, 0);
            pivotYOffset = a.getDimension(3, 0);

            translateXFraction = a.getFloat(6, 0.5f);
            translateYFraction = a.getFloat(7, 0.5f);
            translateXOffset = a.getDimension(0, 0);
            translateYOffset = a.getDimension(1, 0);

            // Returns the TypedArray for reuse; it must not be read after this call.
            a.recycle();
        }
    }
}
