/*
 * Draws a vertical timeline scrubber as one row of markers per row height: a dot for an empty row,
 * a month label or a year label. populate turns a sparse array of dates, keyed by vertical
 * position, into the markers list. onDraw then paints the rows around the scroller's vertical
 * position, with a fixed accent line at 45% of the view's height. Touches and scrollTo go to the
 * inner TimelineScroller, which reports positions to the TimelineController, and the up and down
 * buttons ask that controller to jump to the start or end. The click handlers, onDown and
 * onPositionChanged use the controller without a null check, so setTimelineController must run
 * before any user interaction.
 */
package com.brirotix.ui.components.timeline;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.brirotix.orbic.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import unnamed.Analytics;
import unnamed.Animations;
import unnamed.AnimatorBuilder;
import unnamed.Logger5;
import unnamed.TimelineController;
import unnamed.TouchScroller;
import unnamed.TypefaceManager;
import unnamed.Utilities;

public class TimelineView extends FrameLayout {

    /**
     * One shared instance serves every empty row and every out-of-range lookup in getMarker.
     */
    public static final Marker SPACE_MARKER = new Marker(MarkerType.SPACE, null);

    /**
     * Index i is the marker for row i, and row i sits centred on the accent line when the
     * scroller's vertical position equals i * rowHeight.
     */
    public final ArrayList<Marker> markers = new ArrayList<>();
    public String[] monthNames;
    public int rowHeight;
    public int rightPadding;
    public int dotInset;
    public int dotRadius;
    public int lineHeight;
    public int textOffset;

    public Paint spacePaint;
    public Paint monthPaint;
    public Paint yearPaint;
    public Paint linePaint;

    public TimelineScroller scroller;
    public final AnimatorBuilder upButton;
    public final AnimatorBuilder downButton;

    /**
     * This is false from attach until the first onDraw, and it is passed to the button visibility
     * calls.
     */
    public boolean attached;
    public TimelineController controller;

    public enum MarkerType {
        SPACE, MONTH, YEAR
    }

    public static class Marker {
        public MarkerType type;

        public String label;

        public Marker(final MarkerType type, final String label) {
            this.type = type;
            this.label = label;
        }
    }

    public TimelineView(Context context) {
        this(context, null);
    }

    public TimelineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TimelineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // FrameLayout skips onDraw by default, so without this call no rows or line would be
        // painted.
        setWillNotDraw(false);
        inflate(getContext(), R.layout.timeline, this);

        final View upButtonView = findViewById(R.id.timeline_up);
        final View downButtonView = findViewById(R.id.timeline_down);

        upButton = new AnimatorBuilder(upButtonView, true)
            .setAnimatorFactory(visible -> fadeUp(upButtonView, visible))
            .setDuration(300L);
        downButton = new AnimatorBuilder(downButtonView, true)
            .setAnimatorFactory(visible -> fadeDown(downButtonView, visible))
            .setDuration(300L);

        // Both handlers dereference controller directly.
        upButtonView.setOnClickListener(v -> onUpClicked(v));
        downButtonView.setOnClickListener(v -> onDownClicked(v));

        scroller = new TimelineScroller(context);

        monthNames = context.getResources().getStringArray(R.array.stack_label_months_short);

        // All sizes are converted from dp once here; onDraw and populate assume rowHeight is
        // positive.
        rowHeight = Utilities.dpToPxContext(context, 16.0F);
        rightPadding = Utilities.dpToPxContext(context, 5.0F);
        dotInset = Utilities.dpToPxContext(context, 8.6F);
        dotRadius = Utilities.dpToPxContext(context, 2.0F);
        lineHeight = Utilities.dpToPxContext(context, 2.0F);
        textOffset = Utilities.dpToPxContext(context, 3.0F);

        spacePaint = new Paint();
        spacePaint.setColor(context.getResources().getColor(R.color.black_10));

        monthPaint = new Paint();
        monthPaint.setColor(context.getResources().getColor(R.color.text_dark_60));
        monthPaint.setTextAlign(Paint.Align.RIGHT);
        monthPaint.setTextSize(Utilities.dpToPxContext(context, 14.0F));
        monthPaint.setTypeface(TypefaceManager.getTypefaceLegacy(
            getResources(), 202));
        monthPaint.setAntiAlias(true);

        yearPaint = new Paint();
        yearPaint.setColor(context.getResources().getColor(R.color.text_dark));
        yearPaint.setTextAlign(Paint.Align.RIGHT);
        yearPaint.setTextSize(Utilities.dpToPxContext(context, 14.0F));
        yearPaint.setTypeface(TypefaceManager.getTypefaceLegacy(
            getResources(), 202));
        yearPaint.setAntiAlias(true);

        linePaint = new Paint();
        linePaint.setColor(context.getResources().getColor(R.color.accent_50));
    }

    public void setTimelineController(TimelineController controller) {
        this.controller = controller;
    }

    public final void onUpClicked(View v) {
        controller.scrollToStart();
    }

    public final void onDownClicked(View v) {
        controller.scrollToEnd();
    }

    @Override
    public void scrollTo(int x, int y) {
        // The view's own scroll offset is never changed, and drawing reads the position from the
        // scroller instead.
        scroller.moveTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return scroller.handleTouch(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Set once the view has drawn; reset when it gets attached again.
        attached = true;

        // Example: a height of 400 gives offset 180, so a scroller position of 500 becomes
        // position 320.
        int offset = (int)(getHeight() * 0.45f);
        int position = scroller.getVerticalPosition() - offset;

        // Compute the row offset and the first row index from the scroll position.
        int rowOffset = -(position % rowHeight);
        // Java's % and / truncate toward zero, so with rowHeight 16 and position 320 the first row
        // is 20, and startOffset is 0 - 8 = -8.
        int startIndex = position / rowHeight;
        int startOffset = rowOffset - rowHeight / 2;

        // Step back one row if the first row would start below the top edge.
        if (startOffset > 0) {
            startOffset -= rowHeight;
            --startIndex;
        }

        int y = startOffset;

        // Draw dots and month/year labels.
        while (y < getHeight()) {
            final Marker marker = getMarker(startIndex);
            switch (marker.type) {
            case SPACE: drawDot(canvas, y); break;
            case MONTH: drawMonthLabel(canvas, y, marker.label); break;
            case YEAR:  drawYearLabel(canvas, y, marker.label); break;
            }
            y += rowHeight;
            ++startIndex;
        }

        // Draw timeline value at the offset (note: it is centered at 0.45f height of this view).
        drawLine(canvas, offset);
    }

    /**
     * Draws a full-width bar lineHeight tall, centred on offset; lineHeight / 2 is integer
     * division.
     */
    public final void drawLine(Canvas canvas, float offset) {
        int l = 0;
        float t = offset - lineHeight / 2;
        int r = getWidth();
        float b = t + lineHeight;
        canvas.drawRect(l, t, r, b, linePaint);
    }

    public final void drawLabel(Canvas canvas, int y, String label, Paint paint) {
        // Both label paints align right, so x is the text's right edge and the baseline sits
        // textOffset above the row's bottom.
        int x = getWidth() - rightPadding;
        y = y + rowHeight - textOffset;
        canvas.drawText(label, x, y, paint);
    }

    public final void drawMonthLabel(Canvas canvas, int y, String label) {
        drawLabel(canvas, y, label, monthPaint);
    }

    public final void drawDot(Canvas canvas, int y) {
        // The circle's centre is dotInset + dotRadius in from the right edge and half a row down.
        int x = getWidth() - dotInset - dotRadius;
        y += rowHeight / 2;
        canvas.drawCircle(x, y, dotRadius, spacePaint);
    }

    public final void drawYearLabel(Canvas canvas, int y, String label) {
        drawLabel(canvas, y, label, yearPaint);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = false;
    }

    // Rebuilds the markers, one per row, from the dates keyed by their vertical position.
    public void populate(SparseArray<Date> rows, int paddedWidth) {
        // Markers are cleared first, so empty input leaves only dots, after the scroll bounds are
        // still updated.
        markers.clear();
        invalidate();

        // Example: paddedWidth 64001 gives a maximum of 1000, bounds ending at 1001, and with
        // rowHeight 16 a total of 63 rows. hasDateAt multiplies row centres by the same 64 before
        // comparing them with keys.
        int contentWidth = paddedWidth - 1;
        int maxHorizontalPosition = contentWidth / 64;
        scroller.setBoundsNoSnap(0, 0, 0, maxHorizontalPosition + 1);
        if (rows.size() == 0) return;

        int numRows = maxHorizontalPosition / rowHeight + 1;

        markers.ensureCapacity(numRows);

        Calendar calendar = Calendar.getInstance(Locale.US);
        // Row 0 always starts from the first date. hasDateAt is false for row 0, so later rows
        // change the calendar only when they move pos to a later date.
        calendar.setTime(rows.get(rows.keyAt(0)));

        MarkerType last = MarkerType.YEAR;
        int month = -1;
        int year = -1;
        int pos = 0;

        for (int i = 0; i < numRows; ++i) {
            boolean reachedSoonerThanExpected = hasDateAt(i, pos, rows);
            while (hasDateAt(i, pos, rows)) {
                pos++;
            }

            if(reachedSoonerThanExpected){
               calendar.setTime(rows.get(rows.keyAt(pos)));
            }
            // year is updated even when its label is skipped, so a skipped year never gets a label
            // in a later row.
            if (calendar.get(Calendar.YEAR) != year) { // new year
                year = calendar.get(Calendar.YEAR);
                // Resetting month makes the row after a year change enter the month branch, which
                // may put a month label directly below the year.
                month = -1;
                if (yearOverflows(i, year, pos, numRows, rows)) {
                    Logger5.debug("TimelineView", "Skipped year " + year);
                    addSpace();
                } else {
                    last = MarkerType.YEAR;
                    addYear(calendar);
                }
            } else if (calendar.get(Calendar.MONTH) != month)  {
                // month is updated before deciding, so a skipped month is not retried on the
                // following rows.
                month = calendar.get(Calendar.MONTH);
                // The label is skipped when the previous row already holds a month label, when the
                // month ends within three rows, or when isMonthFinished says so.
                if (!isMonthStart(i) && !shouldSkipMonth(i, calendar, pos, numRows, rows, last)) {
                    last = MarkerType.MONTH;
                    addMonth(calendar);
                } else {
                    Logger5.debug("TimelineView", "Skipped month " + year + " - " + monthNames[month]);
                    addSpace();
                }
            } else {
                addSpace();
            }
        }
    }

    public final boolean hasDateAt(int rowPos, int rowsPos, SparseArray<Date> rows) {
        // Row 0 and any earlier row never pass a date, which keeps the loop at index 0 for the
        // first row.
        if (rowPos <= 0) {
            return false;
        }
        // This only advances the local copy; callers move their own index in a loop.
        rowsPos++;
        // Example: rowHeight 16 and row 2 give (32 + 8) * 64 = 2560, so a next key of 2000 counts
        // as reached and a key of 3000 does not.
        return (rowsPos < rows.size() && (rowHeight * rowPos + rowHeight * 0.5f) * 64 > rows.keyAt(rowsPos));
    }

    public final boolean yearOverflows(int pos, int year, int rowsPos, int numRows, SparseArray<Date> rows) {
        // This checks only the next row. A year whose dates have moved on by then, or one that
        // falls on the last row, is shown as a dot.
        pos++;
        if (pos >= numRows) {
            return true;
        }
        boolean reachedSoonerThanExpected = hasDateAt(pos, rowsPos, rows);
        while (hasDateAt(pos, rowsPos, rows)) {
            rowsPos++;
        }
        if(reachedSoonerThanExpected) {
                Date d = rows.get(rows.keyAt(rowsPos));
                Calendar calendar = Calendar.getInstance(Locale.US);
                calendar.setTime(d);

                return calendar.get(Calendar.YEAR) != year;

        }
        return false;
    }

    public final boolean isMonthStart(int pos) {
        return getMarker(pos - 1).type == MarkerType.MONTH;
    }

    public final boolean shouldSkipMonth(int pos, Calendar calendar,
                                    int rowsPos, int numRows, SparseArray<Date> rows, MarkerType last) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        return hasMonthOverflow(pos, year, month, rowsPos, numRows, rows) ||
               isMonthFinished(year, month, rowsPos, rows, last);
    }

    public final boolean hasMonthOverflow(int rowPos, int year, int month, int rowsPos,
                                      int numRows, SparseArray<Date> rows) {
        // This is the same check three rows ahead: the month keeps its label only if no date
        // reached by that row leaves the month and the table has those rows.
        rowPos += 3;
        if(rowPos >= numRows) {
            return true;
        }

        boolean reachedSoonerThanExpected = hasDateAt(rowPos, rowsPos, rows);
        while (hasDateAt(rowPos, rowsPos, rows)) {
            rowsPos++;
        }
        if(reachedSoonerThanExpected) {
            Date d = rows.get(rows.keyAt(rowsPos));
            Calendar calendar = Calendar.getInstance(Locale.US);
            calendar.setTime(d);
            return !(calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) == month);
        }
        return false;
    }

    public final boolean isMonthFinished(int year, int month,
                                    int rowsPos, SparseArray<Date> rows, MarkerType last) {
        // After a month label this check is skipped; otherwise it applies after a year label or at
        // the start.
        if (last == MarkerType.MONTH) {
            return false;
        }
        Date d = rows.get(rows.keyAt(rowsPos));
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTime(d);

        // This scans forward past entries in the same year and month. It returns true if the run
        // ends in another year or runs to the last entry. For example, after a year label, the
        // dates Mar, Mar, Apr, May in one year stop at index 2 of 4, so the result is false and
        // March is labelled.
        while (rowsPos < rows.size() - 1 && calendar.get(Calendar.YEAR) == year &&
               calendar.get(Calendar.MONTH) == month) {
            rowsPos++;
            calendar.setTime(rows.get(rows.keyAt(rowsPos)));
        }
        return calendar.get(Calendar.YEAR) != year || rowsPos >= rows.size() - 1;
    }

    public final void addSpace() {
        markers.add(SPACE_MARKER);
    }

    public final void addYear(Calendar calendar) {
        markers.add(new Marker(MarkerType.YEAR, String.valueOf(calendar.get(Calendar.YEAR))));
    }

    public final void addMonth(Calendar calendar) {
        markers.add(new Marker(MarkerType.MONTH, monthNames[calendar.get(Calendar.MONTH)].toUpperCase()));
    }

    public final Marker getMarker(int index) {
        if (index < 0 || index >= markers.size()) {
            // Out-of-range rows act as empty, so onDraw can paint beyond both ends and
            // isMonthStart(0) can look at row -1.
            return SPACE_MARKER;
        }
        return markers.get(index);
    }

    public void setScrollToStartVisible(boolean showUp) {
        // The second argument tells the builder whether the view has drawn since it was last
        // attached.
        upButton.setVisible(showUp, attached);
    }

    public void setScrollToEndVisible(boolean showDown) {
        downButton.setVisible(showDown, attached);
    }

    public static Animator fadeUp(View v, Boolean show) {
        // show picks 1 or 0 as the last argument.
        return Animations.animateAlpha(v, 0, show ? 1 : 0);
    }

    public static Animator fadeDown(View v, Boolean show) {
        return Animations.animateAlpha(v, 0, show ? 1 : 0);
    }

    @Override
    public void computeScroll() {
        // This runs during each draw pass and asks the controller to refresh only once the
        // scroller reports idle.
        scroller.settleAnimations();
        if (controller != null && scroller.isIdle()) {
            controller.refresh();
        }
    }

    public class TimelineScroller extends TouchScroller {

        /**
         * Set when a fling begins and consumed at the end of the gesture.
         */
        public boolean pendingSync = false;
        public int gestureCount = 0;

        public TimelineScroller(Context context) {
            super(context);
        }

        @Override
        public void onPositionChanged(int pos, int newPos, boolean immediate) {
            // The controller hears each new position before the view redraws.
            controller.onTimelineScrolled(newPos, immediate);
            TimelineView.this.invalidate();
        }

        @Override
        public void onScrollOffset(float dx, float dy) {
            // Scrolling starts only after vertical movement passes the touch slop, so small
            // jitters and sideways drags do not scroll.
            if (Math.abs(dy) > getTouchSlop()) {
                startScroll();
            }
        }

        @Override
        public boolean forceScrollStart() {
            return controller != null && controller.isActive();
        }

        @Override
        public void onDown(MotionEvent e) {
            super.onDown(e);

            // While the controller is active, a touch starts scrolling at once and reports the
            // current position immediately.
            if (controller.isActive()) {
                startScroll();
                controller.onTimelineScrolled(getVerticalPosition(), true);
            }
        }

        @Override
        public void onFlingBegin() {
            pendingSync = true;
        }

        @Override
        public void onSettled() {
            TimelineView.this.invalidate();
        }

        @Override
        public void onGestureEnd(MotionEvent event) {

            if (pendingSync) {
                pendingSync = false;
                // This animates to the position whose content lay under the last touch y, which
                // brings that point onto the accent line at 45% height.
                animateTo(0.0F, getVerticalPosition() - TimelineView.this.getHeight() * 0.45F + event.getY());
            }
            gestureCount++;
            // The counter resets after every fifth gesture end, so the event is logged once per
            // five gestures.
            if (gestureCount == 5) {
                gestureCount = 0;
                Analytics.getInstance(TimelineView.this.getContext()).getTracker().logEvent("GalleryScrollTimeLineView5Times");
            }
        }

    }
}
