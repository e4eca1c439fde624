/*
 * Places the view vertically inside its parent at a fraction of the free space, and keeps that
 * fraction across state save and restore. A positive relativePosition is applied once on the next
 * layout and then set to -1, so later layouts keep whatever translation the view has. The parent
 * must be a ViewGroup and the layout params FrameLayout.LayoutParams, because both are cast.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class DraggableLayout extends LinearLayout {

    public float relativePosition = 0.33F;

    public DraggableLayout(Context context) {
        super(context);
    }

    public DraggableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DraggableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void resetPosition() {
        relativePosition = 0.33F;
        requestLayout();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (relativePosition > 0) {
            ViewGroup root = (ViewGroup)getParent();
            android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) getLayoutParams();
            // Example: a parent 1000 px high with no bottom padding and a 180 px view with 20 px
            // of margins give remaining 800, so 0.33 yields a translation of 264.
            final int H = getHeight() + params.bottomMargin + params.topMargin;
            float remaining = root.getHeight() - root.getPaddingBottom() - H;
            float offset = Math.min(remaining, Math.max(0, relativePosition*remaining));
            setTranslationY(Math.round(offset));
            relativePosition = -1;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle)state;
        Parcelable parcel = bundle.getParcelable("superState");
        if (parcel != null)
            super.onRestoreInstanceState(parcel);
        relativePosition = bundle.getFloat("relativePosition", 0.33F);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("superState", super.onSaveInstanceState());

        ViewGroup root = (ViewGroup)getParent();
        android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) getLayoutParams();
        final int H = getHeight() + params.bottomMargin + params.topMargin;
        float remaining = root.getHeight() - root.getPaddingBottom() - H;
        // Stored as a fraction of the free space, so restore yields the same relative position
        // even if the parent's height differs.
        state.putFloat("relativePosition", getTranslationY()/remaining);

        return state;
    }

}
