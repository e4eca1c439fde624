/*
 * Couples a TimelineView with a ListView. A position from 0 to 1 tells how far the timeline slides
 * in, and applyPosition translates it while scaling the list so it fits beside it. Scrolling is
 * mirrored both ways with a factor of 64, and the scrollingFromList and scrollingFromTimeline
 * flags record which side started a scroll so the mirrored scroll does not bounce back. After
 * scrolling stops, a main-thread handler closes the timeline after 5 seconds. attach must be used
 * so both views hold the controller.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Property;
import android.util.SparseArray;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.timeline.TimelineView;
import com.brirotix.ui.listview.ListView;

import java.util.Date;

public class TimelineController {

    /**
     * Read from a dimension resource in pixels; at position 1 the full width is shown.
     */
    public final float timelineWidth;
    public final TimelineView timelineView;
    public final ListView listView;
    public boolean enabled = true;
    public boolean scrollingFromList;
    public boolean scrollingFromTimeline;
    /**
     * Kept between 0 and 1 by applyPosition; 0 means hidden.
     */
    public float position;
    /**
     * Upper bound for list scrolling in onTimelineScrolled; stays 0 until updateSections runs.
     */
    public int maxScrollOffset;
    public ObjectAnimator animator;
    public Handler handler;
    public Runnable onFinished;
    /**
     * Posted with a 5000 ms delay by the auto-hide methods, and closes the timeline with
     * animation.
     */
    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setOpen(false, true);
        }
    };
    /**
     * Lets ObjectAnimator drive applyPosition.
     */
    public static final Property<TimelineController, Float> POSITION = new Property<TimelineController, Float>(Float.class, "position") {
        @Override
        public Float get(TimelineController controller) {
            return controller.getPosition();
        }

        @Override
        public void set(TimelineController controller, Float position) {
            controller.applyPosition(position);
        }
    };

    public TimelineController(Context context, TimelineView timelineView, ListView listView) {
        position = 0;
        scrollingFromList = false;
        scrollingFromTimeline = false;
        // Bound to the main looper, so the hide runnable runs on the UI thread.
        handler = new Handler(Looper.getMainLooper());
        this.timelineView = timelineView;
        this.listView = listView;
        timelineWidth = context.getResources().getDimension(R.dimen.timeline_width);
    }

    public static TimelineController attach(Context context, ListView listView, TimelineView timelineView) {
        TimelineController controller = new TimelineController(context, timelineView, listView);
        timelineView.setTimelineController(controller);
        listView.setTimelineController(controller);
        // A top-left pivot makes scaling shrink the list toward that corner, which leaves the
        // right-hand strip for the timeline.
        listView.setPivotX(0);
        listView.setPivotY(0);
        return controller;
    }

    public final void animateTo(float position) {
        if (this.position == position) {
            return;
        }
        if (animator == null) {
            // Created once and reused. The initial value is replaced by setFloatValues before each
            // start.
            animator = ObjectAnimator.ofFloat(this, POSITION, 0);
            animator.setDuration(300);
        }
        // Starts from the current position, so a restart in mid-animation carries on from where it
        // is.
        animator.setFloatValues(this.position, position);
        animator.start();
    }

    public int scrollOffsetFor(int containerWidth, int totalScrollOffset) {
        float scale = computeScale(containerWidth, 1);
        // Example: width 1000 and timelineWidth 200 give scale 0.8, and 1/0.8-1 = 0.25, so a total
        // of 400 yields 100.
        return (int) (totalScrollOffset * (1f / scale - 1));
    }

    public final float computeScale(int containerWidth, float position) {
        // Example: width 1000, timelineWidth 200 and position 0.5 give (1000-100)/1000 = 0.9;
        // position 0 always gives 1.
        return (containerWidth - timelineWidth * position) / containerWidth;
    }

    public int toScrollOffset(float scaleSum, float scaleNow) {
        // Example: scaleSum 100 and scaleNow 0.5 give -50. The result is negative whenever
        // scaleNow is below 1.
        return (int) (scaleSum * (scaleNow - 1));
    }

    public float getPosition() {
        return position;
    }

    public boolean isActive() {
        return scrollingFromList || scrollingFromTimeline;
    }

    public boolean isOpen() {
        // Any value above 0.99 counts as open.
        return position > 0.99f;
    }

    public void refresh() {
        applyPosition(position);
    }

    public void scheduleAutoHide() {
        // Clears the timeline flag. The hide is scheduled only if the list flag is clear too, and
        // removing the old callback restarts the 5-second countdown.
        if (!scrollingFromTimeline) {
            return;
        }
        scrollingFromTimeline = false;
        if (scrollingFromList) {
            return;
        }
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 5000);
    }

    public void scheduleAutoHideAfterUserScroll() {
        if (!scrollingFromList) {
            return;
        }
        scrollingFromList = false;
        if (scrollingFromTimeline) {
            return;
        }
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, 5000);
    }

    public void toggle() {
        if (!enabled) {
            return;
        }
        // Snaps to the nearer end: 0.3 animates to 0, 0.7 animates to 1.
        animateTo(position < 0.5f ? 0 : 1);
    }

    public void restoreState(Bundle savedInstanceState) {
        // Needs a non-null bundle. A missing key reads as false, so the timeline restores closed,
        // without animation.
        applyPosition(savedInstanceState.getBoolean("timelineOpened") ? 1f : 0f);
    }

    public void saveState(Bundle outState) {
        outState.putBoolean("timelineOpened", isOpen());
    }

    public void onDrag(float deltaX) {
        // Example: dragging 100 px with a width of 200 adds 0.5; applyPosition clamps the sum.
        float position = this.position + deltaX / timelineWidth;
        applyPosition(position);
    }

    public void onListScrolled(int dy, boolean endless) {
        if (!enabled) {
            return;
        }
        // An endless scroll clears the list flag so this scroll is always mirrored to the
        // timeline.
        if (endless) {
            scrollingFromList = false;
        }
        if (!scrollingFromList) {
            scrollingFromTimeline = true;
            handler.removeCallbacks(hideRunnable);
            // Integer division: dy 100 gives 1, and any dy under 64 gives 0. This mirrors the ×64
            // in onTimelineScrolled.
            timelineView.scrollTo(0, dy / 64);
        }

        int scrollPosition = listView.getTargetScrollPosition();
        int end = listView.getScrollRange() + listView.getStartOffset();
        // The start button shows once scrolled past 0, the end button while short of scroll range
        // plus start offset.
        timelineView.setScrollToStartVisible(scrollPosition > 0);
        timelineView.setScrollToEndVisible(scrollPosition < end);
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        timelineView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (!enabled) {
            // Disabling closes at once, without animation.
            setOpen(false, false);
        }
    }

    public void setOpen(boolean open, boolean animate) {
        final float position = open ? 1 : 0;

        // Exact comparison; during an animation the position is in between, so the call goes
        // ahead.
        if (this.position == position) {
            return;
        }
        if (animate) {
            animateTo(position);
        } else {
            // Cancelled so a running animation cannot overwrite the jump.
            if (animator != null) {
                animator.cancel();
            }
            applyPosition(position);
        }
    }

    public void applyPosition(float position) {
        // Disabled forces 0; otherwise e.g. 1.3 is clamped to 1.
        position = enabled ? Math.max(0, Math.min(1f, position)) : 0;
        this.position = position;
        timelineView.setTranslationX(timelineWidth * (1 - position));
        // The timeline moves even before layout, but list scaling waits for a size because
        // computeScale divides by the width. refresh can apply it later.
        if (listView.getWidth() <= 0 || listView.getHeight() <= 0) {
            return;
        }
        final float scale = enabled ? computeScale(listView.getWidth(), position) : 1;
        listView.setScaleX(scale);
        listView.setScaleY(scale);
        // Example: paddingTop 50 and scale 0.8 give an offset of 10.
        final int scrollOffset = enabled ? (int) (listView.getPaddingTop() * (1 - scale)) : 0;
        listView.setScrollOffset(scrollOffset);
        listView.setGlowStartOffset(scrollOffset);

        // The share of list width still covered by the hidden part of the timeline: 0 at position
        // 1, timelineWidth/width at position 0.
        float scaleEnd = (timelineWidth * (1 - position)) / listView.getWidth();
        int paddingOffset = (int) (scaleEnd * (listView.getHeight() - listView.getPaddingBottom()));
        listView.setEndOffset(scrollOffset + paddingOffset, false);
        listView.setGlowEndOffset(-paddingOffset);
    }

    public void scrollToEnd() {
        // onFinished runs straight after the jump is requested.
        listView.jumpToPosition(listView.getScrollRange(), true);
        if (onFinished != null) {
            onFinished.run();
        }
    }

    public void scrollToStart() {
        listView.jumpToPosition(0, true);
        if (onFinished != null) {
            onFinished.run();
        }
    }

    public void setOnFinished(Runnable onFinished) {
        this.onFinished = onFinished;
    }

    public void updateSections(SparseArray<Date> sections, LayoutState layoutState) {
        float scaleStart = computeScale(listView.getWidth(), 1);
        // toScrollOffset is negative here, so this adds paddingTop*(1-scale): paddingTop 50 at
        // scale 0.8 adds 10.
        maxScrollOffset = listView.computeContentExtent(layoutState) + -toScrollOffset(listView.getPaddingTop(), scaleStart);
        timelineView.populate(sections, maxScrollOffset);
    }

    public void onTimelineScrolled(int scrollY, boolean requestWinner) {
        if (!enabled) {
            return;
        }
        // Clears the timeline flag so this scroll is applied to the list, and runs onFinished.
        if (requestWinner) {
            scrollingFromTimeline = false;
            if (onFinished != null) {
                onFinished.run();
            }
        }
        if (!scrollingFromTimeline) {
            scrollingFromList = true;
            handler.removeCallbacks(hideRunnable);
            // Clamped to the range 0 to maxScrollOffset before scrolling the list.
            int listScrollY = scrollY * 64;
            if (listScrollY < 0) {
                listScrollY = 0;
            } else if (listScrollY > maxScrollOffset) {
                listScrollY = maxScrollOffset;
            }
            listView.scrollTo(0, listScrollY);
        }
    }
}
