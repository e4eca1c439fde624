/*
 * Keeps a minimum-height lower part and padding on both sides in view by capping the laid-out
 * height at a dimension resource and shrinking the scrolling child when the two would not fit
 * together. Dimensions are read in the constructors, the children are found after inflation, and
 * the check runs on each layout pass.
 */
package com.brirotix.update;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.RelativeLayout;

public class UpdateAppDialogContentLayout extends RelativeLayout {

    public View scrollView;
    public View lowerPart;

    public int maxContentHeight;
    public int minLowerAppHeight;
    public int padding;

    public UpdateAppDialogContentLayout(Context context) {
        super(context);
        initDimensions();
    }

    public UpdateAppDialogContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions();
    }

    public UpdateAppDialogContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDimensions();
    }

    /**
     * Reads all three sizes in pixels once, from the constructor, so onLayout does no resource
     * lookups.
     */
    private void initDimensions() {
        Resources res = getResources();
        maxContentHeight = res.getDimensionPixelSize(R.dimen.update_app_dialog_max_content_height);
        minLowerAppHeight = res.getDimensionPixelSize(R.dimen.update_app_dialog_min_lower_app_height);
        padding = res.getDimensionPixelSize(R.dimen.update_app_dialog_padding);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // If either id is absent from the inflated content, the field stays null and onLayout
        // skips the adjustment.
        scrollView = findViewById(R.id.update_app_dialog_scroll_view);
        lowerPart = findViewById(R.id.update_app_dialog_lower_part);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (scrollView != null && lowerPart != null) {

            int height = b - t;

            // Example: a 1000 px layout with an 800 px cap is treated as 800 px tall.
            if (maxContentHeight <= height)
                height = maxContentHeight;

            int smallerSize = scrollView.getHeight() + minLowerAppHeight + 2 * padding;
            // Example: cap 800, scroll view 700, minimum 150, padding 20 gives 890 > 800, so the
            // scroll view is set to 800 - 150 - 40 = 610; on the next pass 610 + 190 = 800 is not
            // greater, so requestLayout is not called again. The scroll view is only ever shrunk
            // here, never grown back.
            if (smallerSize > height) {
                scrollView.getLayoutParams().height = height - minLowerAppHeight - 2 * padding;
                requestLayout();
            }
        }
    }
}
