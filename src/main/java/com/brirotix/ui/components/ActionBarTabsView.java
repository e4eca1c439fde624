/*
 * Lays out equal-width tabs side by side, with an indicator view kept as child 0. It moves the
 * indicator and blends the tabs' text colors as a fractional position changes. onMeasure counts
 * visible tabs and derives side padding, tab width and leftover pixels into fields that onLayout
 * and setIndicatorPosition reuse; a position set before the first measure therefore only recolors
 * the tabs. The last position is remembered and reapplied after every layout.
 */
package com.brirotix.ui.components;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

import unnamed.Utilities;

public class ActionBarTabsView extends ViewGroup {

    public final int selectedColor;
    public final int unselectedColor;
    public final ArgbEvaluator evaluator = new ArgbEvaluator();
    public int visibleTabCount = 0;
    public int tabWidth = 0;
    public int sidePadding = 0;
    public int extraWidth = 0;
    /**
     * Float.MIN_VALUE marks "never set"; it is the smallest positive float, so a position of 0
     * still counts as set.
     */
    public float indicatorPosition = Float.MIN_VALUE;

    public ActionBarTabsView(Context context) {
        super(context);
        selectedColor = getContext().getResources().getColor(R.color.white_button_text);
        unselectedColor = getContext().getResources().getColor(R.color.gray);
    }

    public ActionBarTabsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedColor = getContext().getResources().getColor(R.color.white_button_text);
        unselectedColor = getContext().getResources().getColor(R.color.gray);
    }

    public ActionBarTabsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        selectedColor = getContext().getResources().getColor(R.color.white_button_text);
        unselectedColor = getContext().getResources().getColor(R.color.gray);
    }

    public TabView addTab() {
        inflate(getContext(), R.layout.action_bar_tab, this);
        // The new tab is attached as the last child; this assumes the indicator already occupies
        // index 0.
        return (TabView) getChildAt(getChildCount() - 1);
    }

    public final int blendColor(float progress) {
        // Progress 0 gives the selected color and 1 the unselected color; 0.5 gives an even blend
        // of the two.
        return (Integer) evaluator.evaluate(progress, selectedColor, unselectedColor);
    }

    public TabView getTab(int index) {
        return (TabView) getChildAt(index + 1); // child at 0 is indicator
    }

    public View getIndicator() {
        return getChildAt(0); // indicator at index 0
    }

    public int getTabCount() {
        return getChildCount() - 1; // get tab count on view, exclude indicator
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // position indicator
        getIndicator().layout(sidePadding, 0, sidePadding + tabWidth, getHeight());

        // position tabs
        final int length = getTabCount();
        int visibleIndex = 0;
        for (int i = 0; i < length; i++) {
            final TabView child = getTab(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // Pixels left over from the integer division shift later tabs by one each, up to
            // extraWidth. With 302 px and 3 tabs, tabWidth is 100 and extra 2, so the lefts are
            // padding+0, +101 and +202, while each tab stays 100 wide.
            int left = sidePadding + visibleIndex * tabWidth + Math.min(extraWidth, visibleIndex);
            child.layout(left, 0, left + tabWidth, getHeight());
            visibleIndex++;
        }

        // re-set indicator position
        if (this.indicatorPosition != Float.MIN_VALUE) {
            // Reapplied because the translation depends on the tabWidth and extraWidth just
            // computed in onMeasure.
            setIndicatorPosition(indicatorPosition);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        visibleTabCount = 0;

        final int length = getTabCount();
        for (int i = 0; i < length; i++) {
            final TabView child = getTab(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            visibleTabCount++;
        }

        // Side padding shrinks by 4 dp per visible tab below 5: 1 tab gives 16 dp, 3 tabs give 8
        // dp and 5 tabs give 0.
        sidePadding = Utilities.dpToPx(getResources(), (5 - visibleTabCount) * 4);

        final int width = MeasureSpec.getSize(widthMeasureSpec);
        final int height = MeasureSpec.getSize(heightMeasureSpec);
        final int measurableWidth = width - sidePadding * 2;

        // No visible tabs gives a width of 0 and avoids dividing by zero.
        tabWidth = visibleTabCount != 0 ? measurableWidth / visibleTabCount : 0;
        extraWidth = measurableWidth - visibleTabCount * tabWidth;

        // Every visible child, the indicator included, is measured at exactly tabWidth by the full
        // height.
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(tabWidth, MeasureSpec.EXACTLY);
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

        final int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }

        setMeasuredDimension(width, height);
    }

    public void setIndicatorPosition(float position) {
        if (tabWidth != 0) {
            // The same offset rule as layout, applied to a fractional position: with tabWidth 100
            // and extraWidth 2, position 1.5 gives 150 + 1.5 = 151.5.
            getIndicator().setTranslationX(tabWidth * position + Math.min(extraWidth, position));
        }

        final int length = getTabCount();
        for (int i = 0; i < length; i++) {
            TabView child = getTab(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }

            // Distance from the position, clamped to 1: the tab at the position gets the selected
            // color, a tab half a step away is half blended, and tabs a step or more away get the
            // unselected color.
            child.setTextColor(blendColor(Math.min(1, Math.abs(position - i))));
        }
        // Stored so onLayout can reapply it after the next measure changes the widths.
        indicatorPosition = position;
    }
}
