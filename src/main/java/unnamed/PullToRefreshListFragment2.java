/*
 * Base fragment that shows a ListView under a PullToRefreshLayout and drives three behaviours from
 * list callbacks. Releasing a pull past the top either triggers a refresh or snaps the list to the
 * refresh position or back; scrolling near the end can start a load; and when scrollUpdatesEnabled
 * is set, a header offset follows the scroll. onCreate reads pullThreshold and the other pixel
 * sizes, and onViewCreated finds the views and registers the listeners. Every start offset set on
 * the list is baseOffset plus an adjustment: zero, minus pullThreshold, minus the layout
 * threshold, or the layout's start offset. Hooks such as canLoadMore and canOverscroll default to
 * false, so subclasses opt in.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.PullToRefreshLayout;
import com.brirotix.ui.listview.ListView;

public abstract class PullToRefreshListFragment2<D> extends BaseFragment5 {

    public PullToRefreshLayout pullToRefreshLayout;
    public ListView listView;
    /**
     * Pixel distance the list must be pulled above baseOffset for a release to trigger a refresh;
     * read from resources in onCreate.
     */
    public int pullThreshold;
    public final OverscrollPolicy refreshConfig = OverscrollPolicy.getInstance();
    public int loadMoreDistance;
    public int loadMoreDeltaScroll;
    /**
     * Set in onStart2 so the first load check after a start needs no fresh scroll step; cleared
     * when a load check passes.
     */
    public boolean loadMorePending;
    public boolean scrollUpdatesEnabled = false;
    public ListViewController<D> dataSource = ListViewController.empty();
    public int bottomOffset;
    /**
     * Integer.MIN_VALUE marks that there is no earlier sample, so the first updatePullOffset call
     * uses a scroll delta of 0.
     */
    public int lastScrollY = Integer.MIN_VALUE;
    public boolean overscrolled = false;
    public int baseOffset;
    /**
     * Target of the last started offset animation; animateOffset compares against it so it does
     * not restart a running animation toward the same value.
     */
    public float lastAnimatedOffset = Float.MIN_VALUE;
    public ValueAnimator offsetAnimator;
    public boolean offsetLocked;

    /**
     * Posted by resetOffsetAfter to restore the plain baseOffset. resetOffset and resetOffsetAfter
     * remove any pending copy first, so at most one is queued.
     */
    public final Runnable resetOffsetTask = new Runnable() {
        @Override
        public void run() {
            PullToRefreshListFragment2.this.listView.setStartOffset(PullToRefreshListFragment2.this.baseOffset);
        }
    };

    public ListView.ScrollObserver scrollListener = new ListView.NoOpScrollObserver() {
        @Override
        public void onScrollChanged(int page, int pageCount, int numItemsOnPage, boolean immediate, int unseenScrollAmount) {
            // Runs on each scroll change in this order: report the position, test for loading
            // more, then move the header only if scroll updates are enabled.
            PullToRefreshListFragment2.this.onScrollPositionChanged(page, pageCount, numItemsOnPage, immediate, unseenScrollAmount);
            PullToRefreshListFragment2.this.checkLoadMore();
            if (PullToRefreshListFragment2.this.scrollUpdatesEnabled) {
                PullToRefreshListFragment2.this.updatePullOffset(page, pageCount, numItemsOnPage, immediate, unseenScrollAmount);
            }
        }

        @Override
        public void onFlingVelocity(float velocity) {
            PullToRefreshListFragment2.this.onOverscroll(velocity);
        }
    };

    public ListView.TouchListener touchListener = new ListView.TouchListener() {
        @Override
        public void onTouchStart(ListView listView) {
        }

        @Override
        public void onTouchEnd(ListView listView) {
            // A negative offset means the list is pulled past its top. With pullThreshold 100 and
            // baseOffset 0: a release at -150 triggers a refresh; at -60 the list snaps to -100,
            // because 120 is not below 100; at -40 it snaps back to 0. At exactly -100 neither
            // branch runs.
            int offset = listView.getScrollPosition() - PullToRefreshListFragment2.this.baseOffset;
            if (PullToRefreshListFragment2.this.pullThreshold < -offset) {
                PullToRefreshListFragment2.this.triggerRefresh();
            }
            if (offset < 0 && (-offset) < PullToRefreshListFragment2.this.pullThreshold) {
                listView.jumpToPosition(offset * -2 < PullToRefreshListFragment2.this.pullThreshold ? PullToRefreshListFragment2.this.baseOffset : PullToRefreshListFragment2.this.baseOffset - PullToRefreshListFragment2.this.pullThreshold, true);
            }
        }
    };

    private void checkLoadMore() {
        // Passes only when three things hold: the distance left to the end is within the
        // threshold; the load is pending or the last scroll step exceeds loadMoreDeltaScroll; and
        // canLoadMore() agrees. With the default canLoadMore, it never passes.
        if (this.listView.getScrollRange() - this.listView.getScrollPosition() <= getLoadMoreThreshold(this.loadMoreDistance) && ((this.loadMorePending || this.listView.getLastScrollDelta() > this.loadMoreDeltaScroll) && canLoadMore())) {
            this.loadMorePending = false;
            this.listView.resetScrollState();
        }
    }

    private void updatePullOffset(int page, int pageCount, int numItemsOnPage, boolean immediate, int unseenScrollAmount) {
        ToolbarView header = getDataSource();
        int height = header.getHeight();
        float offset = header.getOffset();
        int previousScrollY = this.lastScrollY;
        // The scroll delta is the change in numItemsOnPage since the previous call.
        int scrollDelta = previousScrollY != Integer.MIN_VALUE ? numItemsOnPage - previousScrollY : 0;
        boolean pastHeader = pageCount >= height;
        int remaining = unseenScrollAmount - numItemsOnPage;
        int pullDelta = remaining + scrollDelta;
        this.lastScrollY = numItemsOnPage;
        float pull = (float) pullDelta;
        // Only non-negative pulls are divided by 1.5; negative pulls pass through unchanged.
        if (pullDelta >= 0) {
            pull /= 1.5f;
        }
        float targetOffset = offset + pull;
        // Past the header, the offset is set directly instead of animated when the change is
        // immediate, or when there is a nonzero remaining amount whose target falls outside 0 to
        // height. Example: height 200, offset 50, scrollDelta 30 and page 300 give 50 + 30/1.5 =
        // 70, which is kept between 0 and min(page, height).
        if (pastHeader && (immediate || (pullDelta != scrollDelta && (targetOffset <= 0.0f || targetOffset >= ((float) height))))) {
            cancelOffsetAnimation();
            header.setOffset(Math.max(0.0f, Math.min(Math.min((float) page, (float) height), offset + (((float) scrollDelta) / 1.5f))));
            return;
        }
        boolean atEnd = pastHeader && (remaining + page) >= height;
        // Hysteresis example, with height 200 and bottomOffset 32, while atEnd holds. The header
        // becomes overscrolled only when its offset exceeds 168, and once overscrolled it stays so
        // while the offset exceeds 32.
        int limit = this.overscrolled ? this.bottomOffset : height - this.bottomOffset;
        this.overscrolled = atEnd && (offset > ((float) limit) || canOverscroll());
        // The header then animates to height when overscrolled, otherwise to 0.
        animateOffset(offset, this.overscrolled ? (float) height : 0.0f);
    }

    public final void animateOffset(float from, float to) {
        // Skips when there is nothing to move, or when a running animation already heads to the
        // same target.
        if (from != to && (!isOffsetAnimating() || this.lastAnimatedOffset != to)) {
            this.lastAnimatedOffset = to;
            // One animator is created lazily and reused; its listener writes each animated value
            // to the header from getDataSource().
            if (this.offsetAnimator == null) {
                this.offsetAnimator = ValueAnimator.ofFloat();
                this.offsetAnimator.setInterpolator(new PathInterpolator(0.4f, 0.0f, 0.2f, 1.0f));
                this.offsetAnimator.setDuration(300);
                this.offsetAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        PullToRefreshListFragment2.this.getDataSource().setOffset(((Float) valueAnimator.getAnimatedValue()).floatValue());
                    }
                });
            }
            // Setting new values and calling start restarts the 300 ms animation from the given
            // starting offset.
            this.offsetAnimator.setFloatValues(new float[]{from, to});
            this.offsetAnimator.start();
        }
    }

    public final void cancelOffsetAnimation() {
        if (this.offsetAnimator != null) {
            this.offsetAnimator.cancel();
        }
    }

    public void onScrollPositionChanged(int page, int pageCount, int numItemsOnPage, boolean immediate, int unseenScrollAmount) {
        if (this.pullToRefreshLayout != null) {
            // The layout receives the position relative to baseOffset, the same measure the touch
            // release uses.
            this.pullToRefreshLayout.setScrollPosition(page - this.baseOffset);
        }
    }

    public boolean canOverscroll() {
        return false;
    }

    public void onOverscroll(float velocity) {
    }

    /**
     * Returns loadMoreDistance whatever the argument is; subclasses can override it to use the
     * argument.
     */
    public int getLoadMoreThreshold(int distance) {
        return this.loadMoreDistance;
    }

    public boolean canLoadMore() {
        return false;
    }

    @Override
    public void onStart2() {
        super.onStart2();
        // Arms loadMorePending so the next check near the end can load without a fresh scroll
        // step.
        this.loadMorePending = true;
    }

    public boolean getPullState() {
        return false;
    }

    public final void resetOffset(boolean scrollToTop) {
        this.offsetLocked = true;
        this.listView.removeCallbacks(this.resetOffsetTask);
        // With scrollToTop the start offset is baseOffset alone; otherwise it is baseOffset minus
        // pullThreshold, the same position a short release snaps to.
        this.listView.setStartOffset(this.baseOffset + (scrollToTop ? 0 : -this.pullThreshold));
        if (scrollToTop) {
            this.listView.jumpToPosition(0, false);
        }
    }

    public final void pullToRefresh() {
        resetOffset(false);
        // Jumping to that same position afterwards moves the list to the start offset just set.
        this.listView.jumpToPosition(this.baseOffset - this.pullThreshold, true);
    }

    public final void resetOffsetDelayed() {
        resetOffsetAfter(1500);
    }

    public final void resetOffsetAfter(long delayMillis) {
        this.offsetLocked = false;
        this.listView.removeCallbacks(this.resetOffsetTask);
        // Applies the reset at once when the fragment is not shown or the delay is not positive,
        // so resetOffsetAfter(0) acts immediately.
        if (isShownToUser() && delayMillis > 0) {
            this.listView.postDelayed(this.resetOffsetTask, delayMillis);
        } else {
            this.listView.setStartOffset(this.baseOffset);
        }
    }

    public final boolean isOffsetAnimating() {
        return this.offsetAnimator != null && this.offsetAnimator.isRunning();
    }

    public final void invalidateData() {
        this.dataSource.stopRefreshing();
    }

    public void triggerRefresh() {
        if (isPullToRefreshEnabled() && this.listView != null && this.pullToRefreshLayout != null) {
            // Uses the layout's own threshold rather than pullThreshold.
            this.listView.setStartOffset(this.baseOffset - this.pullToRefreshLayout.getThreshold(), true);
        }
    }

    @Override
    public void updatePullState() {
        super.updatePullState();
        if (isPullToRefreshEnabled() && this.pullToRefreshLayout != null) {
            // Refresh is reported as enabled only when refreshConfig is available and
            // isRefreshEnabled() is true, which by default it is not.
            this.pullToRefreshLayout.setState(getPullState(), this.refreshConfig.isAvailable() && isRefreshEnabled());
            getListView().setStartOffset(this.baseOffset + this.pullToRefreshLayout.getStartOffset(), isShownToUser());
        }
    }

    @Override
    public boolean onOptionsItemSelected(int itemId) {
        if (itemId != R.id.action_bar_scroll_to_top) {
            return super.onOptionsItemSelected(itemId);
        }
        // The item is consumed even when the list is already at the top.
        if (this.listView != null && this.listView.getScrollPosition() > 0) {
            this.listView.jumpToPosition(0, true);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.pullThreshold = getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_threshold);
        this.loadMoreDistance = getResources().getDimensionPixelSize(R.dimen.load_more_distance);
        this.loadMoreDeltaScroll = getResources().getDimensionPixelSize(R.dimen.load_more_delta_scroll);
        // 32 dp in pixels, the margin used by the overscroll hysteresis in updatePullOffset.
        this.bottomOffset = Utilities.dpToPx(getResources(), 32.0f);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.list, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.listView = view.findViewById(R.id.list);
        // Without a list view nothing is registered and pullToRefreshLayout stays null, which the
        // refresh methods check before use.
        if (this.listView != null) {
            this.listView.setTouchListener(this.touchListener);
            this.listView.addScrollObserver(this.scrollListener);
            this.pullToRefreshLayout = view.findViewById(R.id.pull_to_refresh);
            if (isPullToRefreshEnabled() && this.pullToRefreshLayout != null) {
                // Pull-to-refresh wiring happens only when the subclass enables it and the layout
                // exists.
                this.listView.setOverscroll(this.refreshConfig.isSupported(), false);
                this.pullToRefreshLayout.setListener(this::invalidate);
            }
            ScrollToggleListener.attach(this, this.listView);
        }
    }

    @Override
    public void onChildAttached(View view, int flags, boolean attached) {
        super.onChildAttached(view, flags, attached);
        // Only an attach whose flags share a bit with the mask 3072 sets the view as the layout's
        // placeholder.
        if ((flags & 3072) != 0 && this.pullToRefreshLayout != null && attached) {
            this.pullToRefreshLayout.setPlaceholderView(view);
        }
    }

    public void setDataSource(AnchorScrollHelper<D> anchorScrollHelper) {
        // Needs listView, so call this after onViewCreated; until then, data calls go to the empty
        // controller.
        this.dataSource = this.listView.attachLayoutBuilder(anchorScrollHelper);
    }

    public void setData(D item) {
        this.dataSource.addItem(item, false);
    }

    public final void setDataAnimated(D item, boolean animate) {
        this.dataSource.addItem(item, animate);
    }

    public void clearData() {
        this.dataSource.clearAdapter();
    }

    public void setLoadListener(ViewHolderAdapter<?, ?> viewHolderAdapter) {
        this.dataSource.setAdapter(viewHolderAdapter);
    }

    public abstract boolean isPullToRefreshEnabled();

    public final PullToRefreshLayout getPullToRefreshLayout() {
        return this.pullToRefreshLayout;
    }

    public boolean isRefreshEnabled() {
        return false;
    }

    public final void setStartOffset2(int offset, boolean animate, boolean notify) {
        int layoutOffset = 0;
        // baseOffset is stored first, so later touch and scroll math measures from the new value.
        this.baseOffset = offset;
        if (isPullToRefreshEnabled() && this.pullToRefreshLayout != null) {
            layoutOffset = this.pullToRefreshLayout.getStartOffset();
        }
        getListView().setStartOffset(offset + layoutOffset, animate, notify);
    }

    /** The placeholder to show (BaseFragment5's getPlaceholderType). */
    @Override
    public int getPlaceholderType() {
        return getFlags();
    }

    /**
     * getPlaceholderType routes through this method, so overriding it changes the placeholder
     * type; by default the type still comes from the base class.
     */
    public int getFlags() {
        return super.getPlaceholderType();
    }

    public final ListView getListView() {
        return this.listView;
    }
}
