package com.brirotix.allstream.taptapgo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirotix.orbic.R;

import unnamed.SparseBitMask;

/**
 * The timeline's jump bar: the years that hold items and, under the chosen year, its twelve months,
 * those with items enabled. A tap on a year picks it, a tap on a month goes there. The button in
 * the button container opens and closes the bar, which slides down from above the list.
 */
public class TapTapGoView extends LinearLayout {
    private static final int[] MONTHS = {R.string.tap_tap_go_jan, R.string.tap_tap_go_feb,
            R.string.tap_tap_go_mar, R.string.tap_tap_go_apr, R.string.tap_tap_go_may,
            R.string.tap_tap_go_jun, R.string.tap_tap_go_jul, R.string.tap_tap_go_aug,
            R.string.tap_tap_go_sep, R.string.tap_tap_go_oct, R.string.tap_tap_go_nov,
            R.string.tap_tap_go_dec};

    public interface GoButtonListener {
        void onGo(int year, int month);
    }

    public interface ScrollCallback {
        /** The bar's offset in pixels: minus its height when closed, 0 when open. */
        void onScroll(float progress);
    }

    public final LinearLayout yearRow;
    public final LinearLayout monthRow;
    public final DragSettleController settleController;
    public SparseBitMask data;
    public int selectedYear = Integer.MIN_VALUE;
    public int activeYear = Integer.MIN_VALUE;
    public int activeMonth = Integer.MIN_VALUE;
    public TextView goButton;
    public ViewGroup buttonContainer;
    public boolean arrowVisible = true;
    public GoButtonListener goButtonListener;
    public ScrollCallback scrollListener;

    public TapTapGoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        yearRow = new LinearLayout(context);
        HorizontalScrollView years = new HorizontalScrollView(context);
        years.addView(yearRow);
        addView(years);
        monthRow = new LinearLayout(context);
        for (int month = 0; month < MONTHS.length; month++) {
            final int value = month;
            TextView cell = createCell(getResources().getString(MONTHS[month]), v -> onMonthClick(value));
            // A twelfth of a phone's width holds a month's three letters only without side padding.
            cell.setPadding(0, cell.getPaddingTop(), 0, cell.getPaddingBottom());
            cell.setSingleLine(true);
            monthRow.addView(cell, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        addView(monthRow);
        settleController = new DragSettleController(this, this::onPositionChanged, false);
    }

    private TextView createCell(CharSequence text, OnClickListener listener) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        cell.setOnClickListener(listener);
        return cell;
    }

    private void onPositionChanged(float position) {
        setTranslationY(position * getHeight());
        if (scrollListener != null) {
            scrollListener.onScroll(position * getHeight());
        }
    }

    private void onMonthClick(int month) {
        if (goButtonListener != null && selectedYear != Integer.MIN_VALUE) {
            goButtonListener.onGo(selectedYear, month);
        }
    }

    /** Shows the years of the data, newest first, and keeps the chosen year when it is still there. */
    public void setData(SparseBitMask data) {
        this.data = data;
        yearRow.removeAllViews();
        for (int i = 0; i < data.getSize(); i++) {
            final int year = data.getMaxIndex() - i;
            if (data.getValue(year) != 0) {
                yearRow.addView(createCell(String.valueOf(year), v -> selectYear(year)));
            }
        }
        if (data.getValue(selectedYear) == 0) {
            selectedYear = data.getSize() > 0 ? data.getMaxIndex() : Integer.MIN_VALUE;
        }
        refreshCells();
    }

    public void selectYear(int year) {
        selectedYear = year;
        refreshCells();
    }

    /** Marks the year and month that the list shows now; a closed bar also moves its choice there. */
    public void setActiveStack(int year, int month) {
        activeYear = year;
        activeMonth = month;
        if (!settleController.isSettled()) {
            selectedYear = year;
        }
        refreshCells();
    }

    private void refreshCells() {
        for (int i = 0; i < yearRow.getChildCount(); i++) {
            TextView cell = (TextView) yearRow.getChildAt(i);
            cell.setSelected(String.valueOf(selectedYear).contentEquals(cell.getText()));
        }
        int months = data != null ? data.getValue(selectedYear) : 0;
        for (int month = 0; month < monthRow.getChildCount(); month++) {
            View cell = monthRow.getChildAt(month);
            cell.setEnabled(data != null && data.hasBit(months, month));
            cell.setSelected(selectedYear == activeYear && month == activeMonth);
        }
    }

    /**
     * Puts the button that opens and closes the bar into the container (the action bar's overlay), at its end
     * and as tall as the bar, beside the title; with none, the bar has no button. The button stands there only
     * while this bar is in a window and shown, so it leaves with its list.
     */
    public void setButtonContainer(ViewGroup container) {
        removeGoButton();
        goButton = null;
        buttonContainer = container;
        if (container != null) {
            goButton = createCell(getResources().getString(R.string.tap_tap_go_button),
                    v -> setOpened(!settleController.isSettled()));
            goButton.setSingleLine(true);
            TypedValue barSize = new TypedValue();
            int height = getContext().getTheme().resolveAttribute(android.R.attr.actionBarSize, barSize, true)
                    ? TypedValue.complexToDimensionPixelSize(barSize.data, getResources().getDisplayMetrics())
                    : ViewGroup.LayoutParams.WRAP_CONTENT;
            goButton.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height,
                    Gravity.END | Gravity.TOP));
            if (isAttachedToWindow()) {
                container.addView(goButton);
            }
            updateGoButton();
        }
    }

    private void removeGoButton() {
        if (goButton != null && goButton.getParent() instanceof ViewGroup) {
            ((ViewGroup) goButton.getParent()).removeView(goButton);
        }
    }

    private void updateGoButton() {
        if (goButton != null) {
            goButton.setVisibility(arrowVisible && isShown() ? VISIBLE : GONE);
        }
    }

    /** The bar stands at its place (closed: its height above the list's top), and the list moves below it, as its height is known. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        onPositionChanged(settleController.getPosition());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (goButton != null && goButton.getParent() == null && buttonContainer != null) {
            buttonContainer.addView(goButton);
        }
        updateGoButton();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeGoButton();
        super.onDetachedFromWindow();
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        updateGoButton();
    }

    public void setGoButtonListener(GoButtonListener listener) {
        this.goButtonListener = listener;
    }

    public void setScrollListener(ScrollCallback listener) {
        this.scrollListener = listener;
    }

    public void setOpened(boolean opened) {
        settleController.animateTo(opened, 0f);
    }

    public void setVisible(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
        setArrowVisible(visible);
    }

    public void setArrowVisible(boolean visible) {
        arrowVisible = visible;
        updateGoButton();
    }
}
