/*
 * A tab made of a title and a badge inflated from tab_view. onLayout replaces the usual frame
 * placement by centring all visible children as one horizontal row, both across and down. setBadge
 * hides the badge at zero and rewrites its text only when the count changes.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;

public class TabView extends FrameLayout {
    public TextView titleView;
    public TextView badgeView;
    public int badgeCount = 0;

    public TabView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        inflateViews(context);
    }

    public TabView(Context context, AttributeSet attributeSet, int style) {
        super(context, attributeSet, style);
        inflateViews(context);
    }

    public TabView(Context context) {
        super(context);
        inflateViews(context);
    }

    private void inflateViews(Context context) {
        inflate(context, R.layout.tab_view, this);

        setBackgroundResource(R.drawable.action_bar_tab_background);
        titleView = (TextView) findViewById(R.id.tab_title);
        badgeView = (TextView) findViewById(R.id.tab_badge);
    }

    public ColorStateList getTextColors() {
        return titleView.getTextColors();
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childLeft;
        int childTop;
        int childWidth;
        int childHeight;
        int totalWidth = 0;
        int cellCount = getChildCount();

        // Sums the widths plus side margins of visible children so that the row can be centred as
        // one block.
        for (int i = 0; i < cellCount; i++) {

            View cell = getChildAt(i);

            if (cell.getVisibility() == View.GONE)
                continue;

            android.widget.FrameLayout.LayoutParams p = (android.widget.FrameLayout.LayoutParams) cell.getLayoutParams();

            totalWidth += cell.getMeasuredWidth() + p.leftMargin + p.rightMargin;
        }

        // Example: width 300, no padding, children 80 and 20 wide with no margins; the total is
        // 100, so the row starts at 100, and the children span 100 to 180 and 180 to 200.
        childLeft = (getPaddingLeft() + getWidth() - getPaddingRight() - totalWidth) / 2;
        // This is the vertical centre of the content area; each child is then placed with its
        // height around it.
        childTop = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2;

        for (int i = 0; i < cellCount; i++) {
            View child = getChildAt(i);

            if (child.getVisibility() == View.GONE)
                continue;

            android.widget.FrameLayout.LayoutParams p = (android.widget.FrameLayout.LayoutParams) child.getLayoutParams();

            childWidth = child.getMeasuredWidth();
            childHeight = child.getMeasuredHeight();

            child.layout(childLeft + p.leftMargin, childTop - (childHeight - p.topMargin + p.bottomMargin) / 2,
                    childLeft + p.leftMargin + childWidth, childTop - (childHeight - p.topMargin + p.bottomMargin) / 2 + childHeight);

            // Moves past this child and its margins so the next one starts where it ends.
            childLeft += (p.leftMargin + childWidth) + p.rightMargin;
        }
    }

    public void setBadge(int i) {
        // Zero hides the badge, and any other count shows it.
        badgeView.setVisibility(i == 0? View.GONE : View.VISIBLE);

        // Count and text are kept while the badge is hidden, so setBadge(3), setBadge(0),
        // setBadge(3) skips the rewrite and still shows "3".
        if (i != 0 && badgeCount != i) {
            badgeCount = i;
            badgeView.setTextString(String.valueOf(i));
        }
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitle(String title) {
       titleView.setTextString(title);
    }
}
