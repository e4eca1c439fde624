/*
 * A frame layout that fills in a missing dimension from the other one, using a width-to-height
 * ratio read from its first attribute and defaulting to 1. A measure spec whose size is 0 is
 * replaced by an exact size computed from the other spec. When both sizes are non-zero, the specs
 * pass through unchanged.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import unnamed.ResourceAttributes;

public final class AspectRatioLayout extends FrameLayout {
    /**
     * Width divided by height.
     */
    public float aspectRatio = 1f;

    public AspectRatioLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);

        if (attributeSet != null) {
            final TypedArray data = context.obtainStyledAttributes(attributeSet, ResourceAttributes.AspectRatioLayout);
            this.aspectRatio = data.getFloat(0, this.aspectRatio);
            data.recycle();
        }
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        int modifiedWidthMeasureSpec = widthMeasureSpec;
        int modifiedHeightMeasureSpec = heightMeasureSpec;
        final int measuredFixedWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int measuredFixedHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Width is checked first, so when both sizes are 0 the width becomes round(0 × ratio) = 0
        // and the height stays 0.
        if (measuredFixedWidth == 0) {
            // E.g. height 300 with ratio 1.5 gives an exact width of 450.
            final int measuredWidth = Math.round(measuredFixedHeight * this.aspectRatio);
            modifiedWidthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
        } else if (measuredFixedHeight == 0) {
            // E.g. width 400 with ratio 1.5 gives round(266.67) = 267.
            final int measuredHeight = Math.round(measuredFixedWidth / this.aspectRatio);
            modifiedHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(modifiedWidthMeasureSpec, modifiedHeightMeasureSpec);
    }

    public void setAspectRatio(final float aspectRatio) {
        // A relayout is requested only when the value actually changes.
        if (this.aspectRatio != aspectRatio){
            this.aspectRatio = aspectRatio;
            this.requestLayout();
        }
    }
}
