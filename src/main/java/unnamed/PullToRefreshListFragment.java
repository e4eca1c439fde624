/*
 * Deprecated base fragment that wires a ListView found by @id/list to pull-to-refresh, load-more
 * and a toolbar offset that follows scrolling. onCreateView, or failing that refreshContent,
 * attaches the touch listener and scroll observer. refreshContent then reads the pixel thresholds
 * from resources, so those fields are zero until it runs. Each scroll event flows through the
 * observer into the subclass hooks, then loadMoreIfNeeded, and optionally onScrolled, which either
 * moves the toolbar offset directly or animates it to a resting point. Touch release chooses
 * between a refresh and a snap back, and refreshState debounces onRefreshTriggered through the
 * handler.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.ContentFrame;
import com.brirotix.ui.listview.ListView;

import java.util.concurrent.TimeUnit;

/**
 * Base fragment for a list view with pull to refresh, load more and toolbar offset handling.
 * <p></p>
 * NOTE: The layout must contain the list view with the @id/list id.
 *
 * @param <D> Type of the list items.
 */
@Deprecated
public class PullToRefreshListFragment<D> extends SidebarBaseFragment implements DialogResultListener {
    /**
     * Base delay passed to getRefreshDelay each time refreshState posts the refresh task.
     */
    public static final long ONE_SECOND_MILLIS = TimeUnit.SECONDS.toMillis(1L);
    public ValueAnimator offsetAnimator;
    public int pullThreshold;
    public int minOffsetPx;
    public int loadMoreDistance;
    public int loadMoreDeltaScroll;
    /**
     * Off by default, so onScrolled and its toolbar offset handling run only after a subclass sets
     * this to true.
     */
    public boolean scrollCallbackEnabled = false;
    /**
     * Posted by scheduleOffsetReset; it reaches the list through the static getListView accessor
     * to clear the start offset.
     */
    public final Runnable resetOffsetTask = new Runnable() {
        @Override
        public void run() {
            getListView(PullToRefreshListFragment.this).setStartOffset(0);
        }
    };
    public ListView listView;
    /**
     * Starts as an empty controller so addData and clearData have a target before bindDataSource
     * replaces it.
     */
    public ListViewController<D> dataHolder = ListViewController.empty();
    public boolean loadMoreEnabled = true;
    /**
     * Integer.MIN_VALUE means there is no previous sample, which makes the first onScrolled delta
     * zero.
     */
    public int lastScrollPosition = Integer.MIN_VALUE;
    /**
     * Remembers whether the offset last snapped to the full toolbar height, which gives
     * onScrolled's snap decision hysteresis.
     */
    public boolean wasPastThreshold = false;
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            onRefreshTriggered();
        }
    };
    /**
     * For each scroll event the order is: subclass hooks first, then the load-more check, then the
     * optional toolbar offset update.
     */
    public ListView.ScrollObserver scrollListener = new ListView.NoOpScrollObserver() {
        @Override
        public void onScrollChanged(int currentPosition, int scrollRangeDelta, int scrollPosition, boolean isMoving, int absDeltaY) {
            onScrollStart();

            onScrollDelta(currentPosition, scrollRangeDelta, scrollPosition, isMoving, absDeltaY);
            loadMoreIfNeeded();

            if (scrollCallbackEnabled) {
                onScrolled(currentPosition, scrollRangeDelta, scrollPosition, isMoving, absDeltaY);
            }
        }

        @Override
        public void onFlingVelocity(float velocity) {
            // Fling velocity is forwarded to onPullOffset, so that hook's offset parameter
            // receives a velocity on this path.
            onPullOffset(velocity);
        }
    };
    public ListView.TouchListener touchListener = new ListView.TouchListener() {
        @Override
        public void onTouchStart(ListView lv) {

        }

        @Override
        public void onTouchEnd(ListView lv) {
            // A negative scroll position is an overscroll pull. Refresh fires once the pull
            // reaches pullThreshold; for example, threshold 100 and position -120 gives 120 >=
            // 100.
            if (pullThreshold <= -lv.getScrollPosition()) {
                onPullRefresh();
            }

            // A partial pull with a start offset set snaps to the nearer rest point. With
            // threshold 100, position -30 gives 60 < 100 and snaps to 0, while -70 gives 140 and
            // snaps to -100.
            if (lv.getStartOffset() != 0 && -lv.getScrollPosition() > 0 && -lv.getScrollPosition() < pullThreshold) {
                int startOffset;
                if (lv.getScrollPosition() * -2 < pullThreshold) {
                    startOffset = 0;
                } else {
                    startOffset = -pullThreshold;
                }

                lv.jumpToPosition(startOffset, true);
            }
        }
    };

    /**
     * Lazily builds one reusable 300 ms animator whose updates write the animated value into the
     * toolbar offset. Each call restarts it from currentOffset.
     */
    private void animateOffset(float currentOffset, float newOffset) {
        if (currentOffset == newOffset) {
            return;
        }

        if (offsetAnimator == null) {
            offsetAnimator = ValueAnimator.ofFloat();
            offsetAnimator.setInterpolator(new PathInterpolator(0.4f, 0f, 0.2f, 1f));
            offsetAnimator.setDuration(300L);
            offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    getDataSource().setOffset((Float) animation.getAnimatedValue());
                }
            });
        }

        offsetAnimator.setFloatValues(currentOffset, newOffset);
        offsetAnimator.start();
    }

    private void cancelOffsetAnimation() {
        if (offsetAnimator != null) {
            offsetAnimator.cancel();
        }
    }

    private boolean isAnimating() {
        return offsetAnimator != null && offsetAnimator.isRunning();
    }

    private void postRefreshTask() {
        postDelayedToHandler(refreshTask, getRefreshDelay(ONE_SECOND_MILLIS));
    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        super.onVisibilityChanged(visibility);
        refreshState();
    }

    @Override
    public void refreshContent() {
        if (listView == null && getView() != null) {
            final ListView view = (ListView) getView().findViewById(R.id.list);
            this.listView = view;
            view.setTouchListener(touchListener);
            listView.addScrollObserver(scrollListener);
        }

        if (listView == null) {
            throw new IllegalStateException("ListView @id/list was not found in layout");
        }

        // These dimensions are reread on every call and stay zero until refreshContent has run at
        // least once.
        pullThreshold = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_threshold);
        loadMoreDistance = getResources().getDimensionPixelSize(R.dimen.load_more_distance);
        loadMoreDeltaScroll = getResources().getDimensionPixelSize(R.dimen.load_more_delta_scroll);
        loadMoreEnabled = allowsBackNavigation();
        // 32 dp converted to pixels; onScrolled uses it as the snap margin at each end of the
        // toolbar height.
        minOffsetPx = Utilities.dpToPx(getResources(), 32f);
        super.refreshContent();
    }

    public void loadMoreIfNeeded() {
        // Fires when the remaining distance is within the threshold and either the one-shot flag
        // is still set or the last scroll moved more than loadMoreDeltaScroll. For example, range
        // 2000, position 1700 and distance 400 give 300 <= 400.
        if ((listView.getScrollRange() - listView.getScrollPosition() <= getLoadMoreThreshold(loadMoreDistance)
                && (loadMoreEnabled || listView.getLastScrollDelta() > loadMoreDeltaScroll))
                && hasMoreItems()) {
            // Clearing the flag means later triggers need a fast scroll until refreshContent sets
            // the flag again.
            loadMoreEnabled = false;
            listView.resetScrollState();
        }
    }

    public int getLoadMoreThreshold(int loadMoreDistance) {
        // The base version returns the loadMoreDistance field read from resources.
        return this.loadMoreDistance;
    }

    public long getRefreshDelay(long delay) {
        return delay;
    }

    public int getLayoutRes() {
        return R.layout.list;
    }

    public void onScrolled(int sw, int scrollRangeDelta, int scrollPosition, boolean isMoving, int absDeltaY) {
        ToolbarView dataSource = getDataSource();
        int toolbarHeight = dataSource.getHeight();
        float offset = dataSource.getOffset();
        // The per-sample delta is measured from the previous call; positive absScrollDelta is
        // damped by 1.5 before newOffset is compared with the toolbar bounds.
        int delta = lastScrollPosition != Integer.MIN_VALUE ? (scrollPosition - lastScrollPosition) : 0;
        final boolean isScrollable = scrollRangeDelta >= toolbarHeight;
        int absScrollDelta = (absDeltaY - scrollPosition) + delta;
        lastScrollPosition = scrollPosition;

        float newOffset = offset + ((absScrollDelta >= 0) ? (absScrollDelta / 1.5f) : absScrollDelta);
        if (isScrollable && (isMoving || absScrollDelta != delta && (newOffset <= 0 || newOffset >= toolbarHeight))) {
            // user scrolls or a scroll animation is present => listview scroll delta should be shown
            // to support fluid scrolling behavior
            cancelOffsetAnimation();
            // The offset is clamped to 0..min(sw, toolbarHeight). For example, height 150, offset
            // 30 and delta 45 give 30 + 30 = 60, which is applied directly.
            dataSource.setOffset(Math.max(0, Math.min(Math.min(sw, toolbarHeight),
                    offset + (((float) delta) / 1.5f))));
        } else if (!isAnimating()) {
            // user scroll has ended. Start offset reevaluation or skip if animation is present
            boolean isBottom = isScrollable && sw + (absDeltaY - scrollPosition) >= toolbarHeight;
            // With height 150 and minOffsetPx 48, the offset must exceed 48 to snap to the full
            // height, but once there it keeps snapping there only while above 102. When isBottom
            // is false, the offset always animates to 0.
            int animationStart = (int) (wasPastThreshold ? (toolbarHeight - minOffsetPx) : minOffsetPx);
            wasPastThreshold = isBottom && offset > animationStart;
            animateOffset(offset, wasPastThreshold ? toolbarHeight : 0f);
        }
    }

    /**
     * Reset offset to zero after a default delay.
     *
     * @see #resetOffsetTask
     * @see #scheduleOffsetReset(long)
     */
    public void scheduleDefaultOffsetReset() {
        scheduleOffsetReset(1500L);
    }

    /**
     * Reset offset to zero after the given delay.
     *
     * @see #resetOffsetTask
     */
    public void scheduleOffsetReset(long delay) {
        // cancel pending request
        listView.removeCallbacks(resetOffsetTask);

        // either we can schedule a task or we can do it immediately
        if (!isVisibleToUser() || delay <= 0) {
            listView.setStartOffset(0);
        } else {
            // Posted on the list view itself, matching the removeCallbacks target, so only the
            // latest request stays pending.
            listView.postDelayed(resetOffsetTask, delay);
        }
    }

    @Override
    public boolean forwardToChild(int id) {
        if (id != R.id.action_bar_scroll_to_top) {
            return super.forwardToChild(id);
        }

        // Returns true even when the list is already at the top, so the action is consumed without
        // scrolling.
        if (listView.getScrollPosition() > 0) {
            listView.jumpToPosition(0, true);
        }

        return true;
    }

    public void onPullOffset(float offset) {
    }

    /**
     * Returning false keeps loadMoreIfNeeded inert until a subclass reports more items.
     */
    public boolean hasMoreItems() {
        // no load more support by default
        return false;
    }

    public void onPullRefresh() {
    }

    public void onScrollStart() {
    }

    public void onScrollDelta(int currentPosition, int scrollRangeDelta, int scrollPosition, boolean isMoving, int absDeltaY) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout root must be a ContentFrame, and any getLayoutRes override must still contain
        // @id/list.
        ContentFrame root = (ContentFrame) inflater.inflate(getLayoutRes(), container, false);
        listView = (ListView) root.findViewById(R.id.list);
        listView.setTouchListener(touchListener);
        listView.addScrollObserver(scrollListener);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshState();
    }

    public void bindDataSource(AnchorScrollHelper<D> dataBuilder) {
        // Needs listView, so call it only after onCreateView. The returned controller receives all
        // later addData and clearData calls.
        dataHolder = listView.attachLayoutBuilder(dataBuilder);
    }

    public void onRefreshTriggered() {
    }

    public void refreshState() {
        // Removing before posting collapses calls from onResume, visibility changes and
        // resetChildRoutes into one onRefreshTriggered after the delay.
        removeCallbacksFromHandler(refreshTask);
        postRefreshTask();
    }

    public void addData(D data) {
        dataHolder.addItem(data);
    }

    public void clearData() {
        dataHolder.clearAdapter();
    }

    @Override
    public void onDialogDismissed(String action) {
    }

    @Override
    public void resetChildRoutes() {
        super.resetChildRoutes();
        refreshState();
    }

    /**
     * Static accessor that resetOffsetTask uses to reach the list field.
     */
    public static ListView getListView(PullToRefreshListFragment fragment) {
        return fragment.listView;
    }
}
