/*
 * A linear layout whose width and height are capped by maximum values from two styled attributes.
 * Each cap is either a dimension or a fraction of the size the parent offers. onMeasure rewrites
 * each spec through resolveBound and clampToBound before the normal LinearLayout measurement.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import unnamed.ResourceAttributes;

public class BoundedLinearLayout extends LinearLayout {
    /**
     * Stays of type TYPE_NULL when the attribute is absent, and resolveBound passes that through
     * unchanged.
     */
    public final TypedValue maxWidthValue = new TypedValue();
    public final TypedValue maxHeightValue = new TypedValue();

    public BoundedLinearLayout(Context context) {
        this(context, null);
    }

    public BoundedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BoundedLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray array = context.obtainStyledAttributes(attrs, ResourceAttributes.BoundedLinearLayout, defStyle, 0);
        // Index 1 holds the width bound and index 0 the height bound.
        array.getValue(1, maxWidthValue);
        array.getValue(0, maxHeightValue);
        array.recycle();
    }

    /**
     * Never enlarges the spec and keeps its mode, so the bound can only shrink the size the parent
     * offers. An unspecified spec becomes an at-most spec of the bound, unless the bound is 0 (a
     * fraction of an unspecified size of 0).
     */
    public final int clampToBound(int spec, float boundary) {
        int size = Math.round(boundary);
        if (MeasureSpec.getMode(spec) == MeasureSpec.UNSPECIFIED && size > 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
        }
        size = Math.min(size, MeasureSpec.getSize(spec));
        return MeasureSpec.makeMeasureSpec(size, MeasureSpec.getMode(spec));
    }

    /**
     * Types other than dimension and fraction leave the spec as it is.
     */
    public final int resolveBound(int spec, TypedValue boundary) {
        switch (boundary.type) {
            case TypedValue.TYPE_DIMENSION: {
                // E.g. 300 dp at density 2 gives 600 px: an exact 800 becomes an exact 600, while
                // an at-most 500 stays 500.
                float size = boundary.getDimension(getResources().getDisplayMetrics());
                spec = clampToBound(spec, size);
                break;
            }
            case TypedValue.TYPE_FRACTION: {
                // The fraction is taken of the offered size, e.g. 50% of an at-most 800 gives 400.
                float fractionBase = MeasureSpec.getSize(spec);
                float fraction = boundary.getFraction(fractionBase, fractionBase);
                spec = clampToBound(spec, fraction);
                break;
            }
        }
        return spec;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Each axis is bounded independently of the other.
        super.onMeasure(resolveBound(widthMeasureSpec, this.maxWidthValue), resolveBound(heightMeasureSpec, this.maxHeightValue));
    }
}
