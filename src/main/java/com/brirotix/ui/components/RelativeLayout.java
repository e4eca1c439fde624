/*
 * Changes the platform RelativeLayout only by turning off clip-to-padding in every constructor, so
 * children can draw into the padding area.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;

public class RelativeLayout extends android.widget.RelativeLayout {

    public RelativeLayout(Context context) {
        super(context);
        disableClipToPadding();
    }

    public RelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        disableClipToPadding();
    }

    public RelativeLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        disableClipToPadding();
    }

    private void disableClipToPadding() {
        setClipToPadding(false);
    }
}
