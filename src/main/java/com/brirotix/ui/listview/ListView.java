/*
 * A scrolling ViewGroup that shows a list computed by an attached layout builder, with one child
 * view for each layout entry inside the visible window and child views reused from frame to frame.
 * setData stores the data and requests layout. computeScroll then rebuilds the LayoutState when
 * the data changed, runs any queued scroll request, collects the entries that intersect the
 * window, matches children to them through reconcileViews and bindPendingItems, rebinds locked
 * holders and places each bound child from its layout bounds minus the scroll position. Scroll
 * requests such as scrollToItem only record a pending action and invalidate, so they take effect
 * on a later computeScroll once a layout is attached. Touch goes to the inner ListScroller, which
 * drives the edge glows, the observer groups, the timeline controller and the pinch callbacks;
 * every public addView and removeView overload throws, so children join only through
 * attachChildView.
 */
package com.brirotix.ui.listview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EdgeEffect;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.ContentFrame;

import java.util.ArrayList;

import unnamed.AnchorScrollHelper;
import unnamed.Consumer2;
import unnamed.Disposable;
import unnamed.ItemListener;
import unnamed.LayoutEntry;
import unnamed.LayoutState;
import unnamed.ListItemHolder;
import unnamed.ListViewController;
import unnamed.Logger5;
import unnamed.ResourceAttributes;
import unnamed.StringUtils;
import unnamed.TimelineController;
import unnamed.TouchScroller;
import unnamed.ValueComputer;
import unnamed.ViewEventListener;
import unnamed.ViewHolderAdapter;
import unnamed.ViewInvalidator;
import unnamed.ViewRecycler;

public class ListView extends ViewGroup {

    
    /**
     * Receives the scroll position from dispatchScrollChanged on every computeScroll pass.
     * onScrollSettled is called whenever computeScroll or ListScroller.onReset finds the scroller
     * idle and not scrolling, so it can fire on many frames in a row.
     */
    public interface ScrollCallback {
        void onScrolled(ListView listView, int position);

        @Deprecated
        void onScrollSettled();
    }


    /**
     * onTouchStart comes from ListScroller.onDown and onTouchEnd from onGestureEnd; a cancelled
     * touch reaches onTouchCancelled, which does not call onTouchEnd.
     */
    public interface TouchListener {
        void onTouchStart(ListView listView);

        void onTouchEnd(ListView listView);
    }

    /**
     * Called from ListScroller.onPinch once the span has moved more than 100 from the span
     * recorded at pinch start: zoom in when progress is above 1.01, zoom out when it is below
     * 0.99, nothing in between.
     */
    public interface PinchListener {
        void onZoomIn();

        void onZoomOut();
    }

    /**
     * scrollPosition and lastTarget arrive from dispatchScrollChanged with the accumulated
     * relayout shift in scrollDelta already subtracted. onFlingVelocity gets the axis velocity of
     * the first fling frame after a touch, or 0 when the touch ends or is cancelled before any
     * fling frame.
     */
    public interface ScrollObserver {
        void onScrollChanged(int scrollPosition, int scrollRange, int scrollDelta, boolean tracking, int lastTarget);

        void onFlingVelocity(float velocity);
    }

    public static class NoOpScrollObserver implements ScrollObserver {
        @Override
        public void onScrollChanged(int scrollPosition, int scrollRange, int scrollDelta, boolean tracking, int lastTarget) {
        }

        @Override
        public void onFlingVelocity(float velocity) {
        }
    }

    /**
     * Sends each callback to all added observers in the order they were added; adding one observer
     * twice calls it twice, and removeObserver removes one occurrence. Observers must not be added
     * or removed from inside a callback, since the for-each loop over the ArrayList would throw
     * ConcurrentModificationException.
     */
    public static class ScrollObserverGroup implements ScrollObserver {

        public final ArrayList<ScrollObserver> observers = new ArrayList<>();

        public void addObserver(ScrollObserver observer) {
            observers.add(observer);
        }

        public void removeObserver(ScrollObserver observer) {
            observers.remove(observer);
        }

        @Override
        public void onScrollChanged(int scrollPosition, int scrollRange, int scrollDelta, boolean tracking, int lastTarget) {
            for (ScrollObserver observer : observers) {
                observer.onScrollChanged(scrollPosition, scrollRange, scrollDelta, tracking, lastTarget);
            }
        }

        @Override
        public void onFlingVelocity(float velocity) {
            for (ScrollObserver observer : observers) {
                observer.onFlingVelocity(velocity);
            }
        }
    }

    public interface LayoutObserver {
        void onLayoutComputed(LayoutState layout);
    }

    public static class LayoutObserverGroup implements LayoutObserver {

        public final ArrayList<LayoutObserver> observers = new ArrayList<>();

        public void addObserver(LayoutObserver observer) {
            observers.add(observer);
        }

        @Override
        public void onLayoutComputed(LayoutState layout) {
            for (LayoutObserver observer : observers) {
                observer.onLayoutComputed(layout);
            }
        }
    }

    /**
     * Receives the scroll position on the list axis both from ListScroller.onPositionChanged and
     * from dispatchScrollChanged, so one frame can deliver the same value more than once.
     */
    public static class PositionObserverGroup implements Consumer2<Integer> {

        public final ArrayList<Consumer2<Integer>> observers = new ArrayList<>();

        @Override
        public void accept(Integer value) {
            for (Consumer2<Integer> observer : observers) {
                observer.accept(value);
            }
        }

        /**
         * Returns a handle whose first dispose call removes this observer and whose later calls do
         * nothing. If the same observer was added twice, each handle removes one occurrence.
         */
        public Disposable addPositionObserver(final Consumer2<Integer> observer) {
            observers.add(observer);
            return new Disposable() {
                public boolean disposed;

                @Override
                public boolean isDisposed() {
                    return disposed;
                }

                @Override
                public void dispose() {
                    if (!disposed) {
                        disposed = true;
                        observers.remove(observer);
                    }
                }
            };
        }
    }

    /**
     * A discrete scroll stop at the given position, passed in arrays to setDiscreteData and
     * returned by getCurrentDiscreteItem.
     */
    public static class DiscreteItem {

        public final int position;
        public final ViewHolderAdapter<?, ?> itemType = null;
        public final Object payload = null;

        public DiscreteItem(int position) {
            this.position = position;
        }
    }

    /**
     * Bridges TouchScroller gesture callbacks to the enclosing ListView: it reads the list's state
     * through the static peek helpers and forwards events to the edge glows, the observer groups,
     * the listeners and the timeline controller.
     */
    public class ListScroller extends TouchScroller {

        /**
         * The span recorded by onPinchStart; onPinch compares each later span against it, and
         * onPinch itself never updates it.
         */
        public float pinchSpan2 = 0f;
        /**
         * Set on touch down and cleared by the first fling frame, the gesture end or a cancel, so
         * a velocity reaches the scroll observers at most once per touch.
         */
        public boolean touchActive = false;

        public ListScroller(Context context) {
            super(context);
        }

        /**
         * Starts scrolling once the move passes the touch slop along the scroll axis,
         * or horizontally in the direction the timeline can move.
         */
        @Override
        public void onScrollOffset(float dx, float dy) {
            // Example: in a vertical list with an open timeline, a leftward move of dx -20 past
            // the slop gives isOpen() true equal to (dx < 0) true, so nothing starts; a rightward
            // move past the slop starts the scroll.
            if (Math.abs(peekHorizontal(ListView.this) ? dx : dy) > getTouchSlop()
                    || peekTimelineController(ListView.this) != null
                    && Math.abs(dx) > getTouchSlop()
                    && peekTimelineController(ListView.this).isOpen() != (dx < 0.0F)) {
                startScroll();
            }
        }

        /**
         * Feeds the fling velocity into the glow at the edge that was reached, chosen by the sign
         * of the axis component: a negative value goes to the start glow, a positive one to the
         * end glow. With no scroll range nothing happens.
         */
        @Override
        public void onEdgeReached(int startVelocity, int horizontal, int vertical) {
            if (peekScrollRange(ListView.this) > 0) {
                int dist = peekHorizontal(ListView.this) ? horizontal : vertical;
                if (dist < 0) {
                    if (peekEndEdgeEffect(ListView.this) != null) {
                        peekStartEdgeEffect(ListView.this).onAbsorb(startVelocity);
                        ListView.this.invalidate();
                    }
                } else if (dist > 0) {
                    if (peekEndEdgeEffect(ListView.this) != null) {
                        peekEndEdgeEffect(ListView.this).onAbsorb(startVelocity);
                        ListView.this.invalidate();
                    }
                }
            }
        }

        @Override
        public void onScrolled(int dx, int dy) {
            // Turns overscroll into a glow pull. The pull amount is the axis delta as a fraction
            // of the view size; for example, a vertical list 1000 high pulled by dy 50 gives 0.05.
            // The second argument places the pull along the edge from the scroller's last
            // cross-axis coordinate, and the end glow gets 1 minus that fraction because draw
            // rotates it.
            if (peekScrollRange(ListView.this) > 0) {
                int dist = peekHorizontal(ListView.this) ? dx : dy;
                float height = peekHorizontal(ListView.this)
                        ? (float) peekScroller(ListView.this).getLastY() / ListView.this.getHeight()
                        : (float) peekScroller(ListView.this).getLastX() / ListView.this.getWidth();
                if (dist < 0) {
                    if (peekStartEdgeEffect(ListView.this) != null) {
                        peekStartEdgeEffect(ListView.this).onPull((float) -dist / (peekHorizontal(ListView.this) ? ListView.this.getWidth() : ListView.this.getHeight()), height);
                        ListView.this.invalidate();
                    }
                } else if (dist > 0) {
                    if (peekEndEdgeEffect(ListView.this) != null) {
                        peekEndEdgeEffect(ListView.this).onPull((float) dist / (peekHorizontal(ListView.this) ? ListView.this.getWidth() : ListView.this.getHeight()), 1f - height);
                        ListView.this.invalidate();
                    }
                }
            }
        }

        @Override
        public void onSettled() {
            // Invalidating runs computeScroll again, so the settled state gets handled there as
            // well.
            ListView.this.invalidate();
        }

        @Override
        public void onReset() {
            // The settle work runs only when no drag and no animation is active: the scroll
            // listener is told, both glows are released so they fade over the next animation
            // frames, and the timeline controller toggles.
            if (!isScrolling() && peekScroller(ListView.this).isIdle()) {
                if (peekScrollListener(ListView.this) != null) {
                    peekScrollListener(ListView.this).onScrollSettled();
                }
                if (peekStartEdgeEffect(ListView.this) != null) {
                    peekStartEdgeEffect(ListView.this).onRelease();
                    ViewInvalidator.postInvalidateOnAnimation(ListView.this);
                }
                if (peekEndEdgeEffect(ListView.this) != null) {
                    peekEndEdgeEffect(ListView.this).onRelease();
                    ViewInvalidator.postInvalidateOnAnimation(ListView.this);
                }
                if (peekTimelineController(ListView.this) != null) {
                    peekTimelineController(ListView.this).toggle();
                }
            }
        }

        @Override
        public void onScrollStart() {
            // Once the list starts scrolling, ancestors may no longer intercept the rest of the
            // gesture.
            ListView.this.getParent().requestDisallowInterceptTouchEvent(true);
        }

        /**
         * Scrolling starts right away while the timeline is active.
         */
        @Override
        public boolean forceScrollStart() {
            // While this returns true the scroller begins scrolling without waiting for the touch
            // slop.
            return peekTimelineController(ListView.this) != null && peekTimelineController(ListView.this).isActive();
        }

        @Override
        public void onPositionChanged(int x, int y, boolean tracking) {
            // Position observers get the coordinate on the list axis, but the timeline controller
            // always gets the vertical coordinate plus startOffset, even in a horizontal list.
            peekPositionObservers(ListView.this).accept(peekHorizontal(ListView.this) ? x : y);
            tryAwakenScrollBars(ListView.this);
            if (peekTimelineController(ListView.this) != null) {
                peekTimelineController(ListView.this).onListScrolled(peekStartOffset(ListView.this) + y, tracking);
            }
            ListView.this.invalidate();
        }

        @Override
        public void onDown(MotionEvent e) {
            // While the timeline is active the drag starts at once, and the timeline is told the
            // current vertical position as a tracking update.
            touchActive = true;
            if (peekTouchListener(ListView.this) != null) {
                peekTouchListener(ListView.this).onTouchStart(ListView.this);
            }
            if (peekTimelineController(ListView.this) != null && peekTimelineController(ListView.this).isActive()) {
                startScroll();
                peekTimelineController(ListView.this).onListScrolled(getVerticalPosition(), true);
            }
        }

        @Override
        public void onFlingFrame(float velX, float velY, float distX, float distY) {
            // Only the first fling frame after a touch reports its velocity; clearing touchActive
            // here also keeps onGestureEnd and onTouchCancelled from reporting 0 afterwards.
            if (touchActive) {
                touchActive = false;
                float velocity = peekHorizontal(ListView.this) ? velX : velY;
                peekScrollObservers(ListView.this).onFlingVelocity(velocity);
                if (peekTimelineController(ListView.this) != null) {
                    float distance = Math.abs(distY);
                    // The timeline opens on a vertical fling that travels further than 1000 ×
                    // density, for example above 3000 on a density-3 screen.
                    float minOpen = ListView.this.getResources().getDisplayMetrics().density * 1000;
                    if (distance > minOpen) {
                        peekTimelineController(ListView.this).setOpen(true, true);
                    }
                }
            }
        }

        @Override
        public void onGestureEnd(MotionEvent e) {
            // The touch listener hears of every gesture end; a zero velocity goes to the scroll
            // observers only when no fling frame reported one first.
            if (peekTouchListener(ListView.this) != null) {
                peekTouchListener(ListView.this).onTouchEnd(ListView.this);
            }
            if (touchActive) {
                touchActive = false;
                peekScrollObservers(ListView.this).onFlingVelocity(0);
            }
            if (peekTimelineController(ListView.this) != null) {
                peekTimelineController(ListView.this).toggle();
            }
        }

        @Override
        public void onScrollPosition(float fx, float fy, float dx, float dy) {
            // During an active scroll, mostly horizontal moves drag the timeline by dx; a move
            // with |dx| equal to |dy| does not.
            if (peekScroller(ListView.this).isScrolling()) {
                if (peekTimelineController(ListView.this) != null) {
                    if (Math.abs(dx) > Math.abs(dy)) {
                        peekTimelineController(ListView.this).onDrag(dx);
                    }
                }
            }
        }

        @Override
        public void onTouchCancelled(MotionEvent e) {
            // Unlike onGestureEnd, a cancel toggles the timeline only when no fling frame has run
            // since touch down, and the touch listener gets no onTouchEnd.
            if (touchActive) {
                touchActive = false;
                peekScrollObservers(ListView.this).onFlingVelocity(0);
                if (peekTimelineController(ListView.this) != null) {
                    peekTimelineController(ListView.this).toggle();
                }
            }
        }

        @Override
        public void onPinch(float progress, PointF midpoint, float span) {
            if (peekPinchListener(ListView.this) != null) {
                // Example: a pinch that started at span 400 and is now at 520 gives delta 120,
                // above 100, so with progress 1.3 onZoomIn fires. pinchSpan2 stays fixed during
                // the gesture, so every later pinch callback past the threshold fires again.
                float delta = Math.abs(span - pinchSpan2);
                boolean threshold = delta > 100;
                if (threshold) {
                    if (progress > 1.01f) {
                        peekPinchListener(ListView.this).onZoomIn();
                    } else if (progress < 0.99f) {
                        peekPinchListener(ListView.this).onZoomOut();
                    }
                }
            }
        }

        @Override
        public void onPinchStart(float span) {
            pinchSpan2 = span;
        }

        @Override
        public void onGestureConsumed() {
            // Same as onScrollStart: once the scroller takes the gesture, ancestors must stop
            // intercepting it.
            ListView.this.getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Codes for pendingAction. ACTION_VISIBLE, ACTION_OFFSET, ACTION_CENTER and ACTION_ALIGN_END
     * need pendingKey to look up an item in the layout, while ACTION_JUMP and ACTION_END work on
     * plain positions with pendingKey null.
     */
    private static final int NO_SCROLL = 0;
    private static final int ACTION_VISIBLE = 1;
    private static final int ACTION_OFFSET = 2;
    private static final int ACTION_CENTER = 3;
    private static final int ACTION_JUMP = 4;
    private static final int ACTION_END = 5;
    private static final int ACTION_ALIGN_END = 6;

    /**
     * Used by bindItem to inflate the view of each new holder.
     */
    public LayoutInflater inflater;

    /**
     * Layout entries that intersect the fill window, refilled by fillViews. reconcileViews sets
     * the slot of each entry it matches to an existing child to null, so bindPendingItems binds
     * only the entries still unmatched.
     */
    public final ArrayList<LayoutEntry> pendingItems = new ArrayList<>();
    /**
     * Keeps the drawing order of the children; it is re-sorted with childOrderComparator after
     * fillViews changes children or when needsRecycle is set.
     */
    public final ViewRecycler recycler = new ViewRecycler();

    /**
     * Both are null when the edge effect attribute is false and both are created otherwise.
     */
    public EdgeEffect startEdgeEffect, endEdgeEffect;
    /**
     * setHorizontal replaces it with a new instance, so a reference obtained earlier from
     * getScroller no longer drives the list after the axis flips.
     */
    public ListScroller scroller;
    public final ScrollObserverGroup scrollObservers = new ScrollObserverGroup();
    public final LayoutObserverGroup layoutObservers = new LayoutObserverGroup();
    public final PositionObserverGroup positionObservers = new PositionObserverGroup();
    /**
     * Inner size seen by the last onLayout; a change resizes the glows and sets needsLayout.
     */
    public int lastInnerWidth;
    public int lastInnerHeight;
    /**
     * Sees every event passed to onInterceptTouchEvent before the scroller does, without affecting
     * whether the list intercepts.
     */
    public Consumer2<MotionEvent> touchInterceptor;

    /**
     * Gets bound, unbound and moved-bounds callbacks while animateChanges is true, and
     * computeScroll sets that only when this is non-null and a previous layout exists.
     */
    public ViewEventListener itemAnimator;
    /**
     * The layout before the latest rebuild in layoutChildren; used to find the old bounds of items
     * for animations and by computeTargetPosition to keep the scroll anchored across layouts.
     */
    public LayoutState previousLayout;
    /**
     * Scratch rectangles reused for every animator call; each call overwrites them, so an animator
     * that keeps a reference sees later values.
     */
    public final Rect oldRect = new Rect(), newRect = new Rect();


    /**
     * Forces the drawing order to be re-sorted on the next computeScroll even if fillViews changed
     * nothing; it is cleared there.
     */
    public boolean needsRecycle = false;

    /**
     * savedScrollState feeds computeScrollPosition on the first builder layout after a restore.
     * savedLayoutState is held until a layout builder is attached and can restore it.
     */
    public Bundle savedScrollState = null;
    public Bundle savedLayoutState = null;

    public boolean horizontal = false;
    /**
     * When true, computeScroll snaps an idle scroller that has discrete items to its current stop.
     */
    public boolean discreteScrollEnabled = true;

    public ScrollCallback scrollListener = null;
    public TouchListener touchListener = null;
    public PinchListener pinchListener = null;
    /**
     * Optional; when set it takes part in horizontal scroll checks, the measured height, touch
     * start, fling, gesture end and instance state.
     */
    public TimelineController timelineController = null;

    /**
     * Set once by attachLayoutBuilder; it turns layoutData into the LayoutState and maps scroll
     * positions between layouts and saved state.
     */
    public AnchorScrollHelper<Object> layoutBuilder = null;
    public Object layoutData = null;
    /**
     * The current computed layout; once a builder layout has been computed, layoutChildren
     * replaces it with a new instance and keeps the old one in previousLayout.
     */
    public LayoutState layout = new LayoutState();
    /**
     * Becomes true on the first layoutChildren with a builder; it gates pending scroll requests
     * and decides whether onSaveInstanceState asks the builder or passes the restored bundles
     * through.
     */
    public boolean layoutAttached = false;

    /**
     * computeScroll rebuilds the layout only when needsLayout and dataChanged are both set;
     * needsLayout alone, as set by onLayout or invalidateLayout, does not rebuild.
     */
    public boolean dataChanged = false;
    public boolean needsLayout = false;
    public boolean animateOnLayout = false;
    /**
     * Scrollable length along the axis beyond one view, from computeContentExtent; it is negative
     * when the content is shorter than the view, and the clamps max(0, min(scrollRange, x)) then
     * give 0.
     */
    public int scrollRange = 0;
    /**
     * startOffset moves the start scroll bound and is subtracted from the range; endOffset extends
     * the end bound only.
     */
    public int startOffset = 0;
    public int endOffset = 0;
    /**
     * Extra shift along the axis, added to child placement and subtracted from the top of the fill
     * window.
     */
    public int scrollOffset = 0;
    /**
     * Move the drawn start and end glows along the axis.
     */
    public int startGlowOffset = 0;
    public int endGlowOffset = 0;
    /**
     * Added to the measured height by onMeasure from the timeline controller; getOnScreenHeight
     * subtracts it again.
     */
    public int bottomInset = 0;
    /**
     * When set, a layout with no anchor starts at scrollRange instead of 0, and an anchored
     * relayout is clamped to the bounds afterwards.
     */
    public boolean scrollFromEnd = false;

    /**
     * Request recorded by the scroll methods and consumed by applyPendingAction; a newer request
     * overwrites one that has not run yet, and pendingOffset is shared by jump, offset and
     * align-end requests.
     */
    public ViewHolderAdapter<?, ?> pendingKey = null;
    public Object pendingValue = null;
    public int pendingOffset = 0;
    public int pendingAction = NO_SCROLL;
    public boolean pendingAnimate = false;
    /**
     * For ACTION_JUMP, a nonzero value is passed as the third argument of animateToWithDuration;
     * zero means a plain scrollToPosition.
     */
    public int pendingExtraOffset = 0;

    /**
     * Margin added to both ends of the fill window. With fillExtraEnabled false it is always
     * added; with it true it is added only on frames where the scroller was idle before and after
     * settleAnimations.
     */
    public boolean fillExtraEnabled;
    public int fillExtra = 0;
    /**
     * True while computeScroll binds and places children; setData logs a warning if it is called
     * then.
     */
    public boolean inLayout = false;
    /**
     * Set after a layout rebuild and cleared after the following fillViews, so item animations are
     * reported only on that one frame.
     */
    public boolean animateChanges;
    /**
     * Scroll shift caused by the latest rebuild in layoutChildren; added to old bounds before they
     * are handed to the animator.
     */
    public int animDeltaX;
    public int animDeltaY;

    /**
     * Running total of the scroll shifts made by layoutChildren when it re-anchors; subtracting it
     * from the reported values keeps scroll observers from seeing those relayout jumps.
     */
    public int scrollDelta = 0;

    /**
     * Given the new layout config after every builder layout; entries whose target is null are
     * skipped.
     */
    public ArrayList<ItemListener> layoutCallbacks = null;

    @Deprecated
    public int getItemIndex(int childIndex) {
        // legacyOffset is the bound entry's offset, or Integer.MAX_VALUE after reconcileViews
        // unbinds the holder.
        return getItemParams(childIndex).legacyOffset;
    }

    public ListView(Context context) {
        this(context, null, R.attr.listViewStyle);
    }

    public ListView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.listViewStyle);
    }

    /**
     * Reads attribute index 1 of ResourceAttributes.ListView as the horizontal flag and index 0 as
     * whether to create edge effects, defaulting to vertical with glows.
     */
    public ListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        boolean showEdgeEffects = true;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceAttributes.ListView, defStyleAttr, 0);
            horizontal = a.getBoolean(1, horizontal);
            showEdgeEffects = a.getBoolean(0, true);
            a.recycle();
        }

        scroller = new ListScroller(context);
        setClipToPadding(false);
        setWillNotDraw(false);
        // Drawing order is taken from getChildDrawingOrder, and setWillNotDraw(false) makes draw
        // run so the glows get painted.
        setChildrenDrawingOrderEnabled(true);

        setHorizontalScrollBarEnabled(horizontal);
        setVerticalScrollBarEnabled(!horizontal);

        inflater = LayoutInflater.from(context);

        if (showEdgeEffects) {
            startEdgeEffect = new EdgeEffect(context);
            endEdgeEffect = new EdgeEffect(context);
            startEdgeEffect.setColor(getResources().getColor(R.color.text_dark));
            endEdgeEffect.setColor(getResources().getColor(R.color.text_dark));
        }
    }

    /**
     * Static accessors through which ListScroller reads the enclosing list's fields.
     */
    public static EdgeEffect peekEndEdgeEffect(ListView list) {
        return list.endEdgeEffect;
    }

    public static EdgeEffect peekStartEdgeEffect(ListView list) {
        return list.startEdgeEffect;
    }

    public static ScrollObserverGroup peekScrollObservers(ListView list) {
        return list.scrollObservers;
    }

    public static boolean peekHorizontal(ListView list) {
        return list.horizontal;
    }

    public static PositionObserverGroup peekPositionObservers(ListView list) {
        return list.positionObservers;
    }

    public static PinchListener peekPinchListener(ListView list) {
        return list.pinchListener;
    }

    public static ScrollCallback peekScrollListener(ListView list) {
        return list.scrollListener;
    }

    public static int peekScrollRange(ListView list) {
        return list.scrollRange;
    }

    public static ListScroller peekScroller(ListView list) {
        return list.scroller;
    }

    public static int peekStartOffset(ListView list) {
        return list.startOffset;
    }

    public static TimelineController peekTimelineController(ListView list) {
        return list.timelineController;
    }

    public static TouchListener peekTouchListener(ListView list) {
        return list.touchListener;
    }

    /**
     * Lets ListScroller call the protected awakenScrollBars on the list.
     */
    public static boolean tryAwakenScrollBars(ListView list) {
        return list.awakenScrollBars();
    }

    /**
     * Asks the nearest ListView ancestor of the given view not to intercept touch events.
     */
    public static void requestParentNoIntercept(View child) {
        // Only the first ListView found walking up is asked; its override cancels its own touch
        // tracking, and ViewGroup passes the request on to its ancestors.
        for (ViewParent viewParent = child.getParent(); viewParent != null; viewParent = viewParent.getParent()) {
            if (viewParent instanceof ListView) {
                viewParent.requestDisallowInterceptTouchEvent(true);
                return;
            }
        }
    }

    /**
     * Looks up the item of the given type at the point in the current LayoutState, not among the
     * child views.
     */
    public <D> D getItemAt(Class<D> type, Point point) {
        return layout.findAt(type, point);
    }

    public boolean isHorizontalScroll() {
        return horizontal;
    }

    public boolean isItemAnimating(int index) {
        // Reports the deleted flag of the holder for the child at that index.
        return getItemParams(index).deleted;
    }

    public boolean isFlinging() {
        return scroller.isScrolling();
    }

    public void removeScrollObserver(ScrollObserver observer) {
        scrollObservers.removeObserver(observer);
    }

    /**
     * Called at the end of every computeScroll. Example: with position 500, target 600 and a
     * scrollDelta of 200 from relayouts, the observers get 300 as the position and 400 as the
     * target.
     */
    public final void dispatchScrollChanged() {
        if (scrollListener != null) scrollListener.onScrolled(this, getScrollPosition());
        scrollObservers.onScrollChanged(getScrollPosition(), getScrollRange(), getScrollPosition() - scrollDelta, scroller.isScrolling(), getTargetScrollPosition() - scrollDelta);
        positionObservers.accept(getScrollPosition());
    }

    /**
     * Resets the travel counter on the list axis that getLastScrollDelta reads.
     */
    public void resetScrollState() {
        if (horizontal) {
            scroller.resetHorizontalTravel();
        } else {
            scroller.resetVerticalTravel();
        }
    }

    /**
     * Requests without a key, jump and end, run from the first branch; keyed requests look up
     * their item in the current layout. The keyed fields are cleared even when the item is not
     * found, so a request for an item absent from the layout is dropped.
     */
    public final void applyPendingAction() {
        if (pendingAction == NO_SCROLL || pendingKey == null) {
            if (pendingAction == ACTION_JUMP) {
                pendingAction = NO_SCROLL;
                // Stops a running fling or animation so the jump starts from rest.
                if (!scroller.isIdle()) {
                    scroller.stopAll();
                }
                if (pendingExtraOffset != 0) {
                    // Only the list axis moves to pendingOffset; the other axis keeps its current
                    // position.
                    int dx = horizontal ? pendingOffset : scroller.getHorizontalPosition();
                    int dy = horizontal ? scroller.getVerticalPosition() : pendingOffset;
                    scroller.animateToWithDuration(dx, dy, pendingExtraOffset);
                } else {
                    scrollToPosition(pendingOffset, pendingAnimate);
                }
            } else if (pendingAction == ACTION_END) {
                pendingAction = NO_SCROLL;
                if (!scroller.isIdle()) {
                    scroller.stopAll();
                }
                // scrollRange is the end of the content.
                scrollToPosition(scrollRange, pendingAnimate);
            }
            return;
        }

        LayoutEntry entry = layout.findItem(pendingKey, pendingValue);
        int action = pendingAction;

        pendingAction = NO_SCROLL;
        pendingKey = null;
        pendingValue = null;

        if (entry != null) {
            switch (action) {
                case ACTION_VISIBLE:
                    ensureItemVisible(entry, pendingAnimate);
                    break;
                case ACTION_OFFSET:
                    scrollItemToOffset(entry, pendingOffset, pendingAnimate);
                    break;
                case ACTION_CENTER:
                    scrollItemToCenter(entry, pendingAnimate);
                    break;
                case ACTION_ALIGN_END:
                    scrollItemEndTo(entry, pendingOffset, pendingAnimate);
                    break;
            }
        }
    }

    /**
     * Matches each unpinned child to a pending entry with the same adapter and equal data,
     * claiming that entry by setting its slot to null. A bound child without a match is unbound,
     * an unbound child with a match is bound, and a bound child with a match is updated in place.
     * Returns true when a child is newly bound or changes position.
     */
    public final boolean reconcileViews(View[] origViews) {
        boolean changed = false;

        for (View view : origViews) {
            ListItemHolder holder = (ListItemHolder) view.getLayoutParams();
            if (holder.pinned) continue;

            LayoutEntry replacement = null;

            for (int j = 0; j < pendingItems.size(); j++) {
                LayoutEntry entry = pendingItems.get(j);
                if (entry != null && entry.adapter == holder.adapter && StringUtils.equal(entry.data, holder.getData())) {
                    replacement = entry;
                    pendingItems.set(j, null);
                    break;
                }
            }

            // A bound child whose item is no longer in the fill window; when animating and the
            // item is still in the new layout, its bounds move to the new ones first.
            if (holder.expanded && replacement == null) {
                if (animateChanges && holder.getData() != null) {
                    LayoutEntry entry = layout.findItem(holder.adapter, holder.getData());
                    if (entry == null) {
                        itemAnimator.onViewUnbound(0, view, getDrawingTime());
                    } else if (holder.getLeft() != entry.left
                            || holder.getTop() != entry.top
                            || holder.getRight() != entry.right
                            || holder.getBottom() != entry.bottom) {
                        if (animateChanges && holder.getData() != null) {
                            oldRect.set(holder.getLeft(), holder.getTop(), holder.getRight(), holder.getBottom());
                            oldRect.offset(animDeltaX, animDeltaY);
                            newRect.set(entry.left, entry.top, entry.right, entry.bottom);
                            itemAnimator.onViewBounds(0, view, getDrawingTime(), oldRect, newRect);
                        }
                        holder.setLeft(entry.left);
                        holder.setTop(entry.top);
                        holder.setRight(entry.right);
                        holder.setBottom(entry.bottom);
                        requestLayout();
                    }
                }
                // The view is unbound only when it is not marked deleted, has no running
                // animation, is not laid out according to ViewInvalidator.isLaidOut and has no
                // focus; otherwise it stays bound for this pass.
                if (!holder.deleted
                        && view.getAnimation() == null
                        && !ViewInvalidator.isLaidOut(view)
                        && !view.hasFocus()) {
                    holder.refreshView();
                    holder.expanded = false;
                    holder.setData(null);
                    // Integer.MAX_VALUE is what getItemIndex reports for an unbound holder.
                    holder.legacyOffset = Integer.MAX_VALUE;
                }

            } else if (!holder.expanded && replacement != null) {
                if (animateChanges && replacement.data != null) {
                    // The holder's current data is looked up in the previous layout, so a known
                    // item animates from its old bounds and an unknown one gets a bound callback.
                    LayoutEntry entry = previousLayout.findItem(holder.adapter, holder.getData());
                    if (entry == null) {
                        itemAnimator.onViewBound(0, view, getDrawingTime());
                    } else {
                        oldRect.set(entry.left, entry.top, entry.right, entry.bottom);
                        oldRect.offset(animDeltaX, animDeltaY);
                        newRect.set(replacement.left, replacement.top, replacement.right, replacement.bottom);
                        itemAnimator.onViewBounds(0, view, getDrawingTime(), oldRect, newRect);
                    }
                }
                holder.setData(replacement.data);
                holder.expanded = true;
                holder.setLeft(replacement.left);
                holder.setTop(replacement.top);
                holder.setRight(replacement.right);
                holder.setBottom(replacement.bottom);
                holder.position = replacement.position;
                // locked makes computeScroll call bindView on this holder later in the same pass.
                holder.locked = true;
                holder.legacyOffset = replacement.offset;
                changed = true;

            } else if (holder.expanded && replacement != null) {
                // A bound child that still matches keeps its view; its data and offset are
                // refreshed every pass.
                holder.setData(replacement.data);
                holder.legacyOffset = replacement.offset;
                if (holder.getLeft() != replacement.left
                        || holder.getTop() != replacement.top
                        || holder.getRight() != replacement.right
                        || holder.getBottom() != replacement.bottom) {
                    if (animateChanges && holder.getData() != null) {
                        oldRect.set(holder.getLeft(), holder.getTop(), holder.getRight(), holder.getBottom());
                        oldRect.offset(animDeltaX, animDeltaY);
                        newRect.set(replacement.left, replacement.top, replacement.right, replacement.bottom);
                        itemAnimator.onViewBounds(0, view, getDrawingTime(), oldRect, newRect);
                    }
                    holder.setLeft(replacement.left);
                    holder.setTop(replacement.top);
                    holder.setRight(replacement.right);
                    holder.setBottom(replacement.bottom);
                    requestLayout();
                }
                // Only a change of position reports true here; a change of bounds alone requests
                // layout but does not force a re-sort.
                if (holder.position != replacement.position) {
                    holder.position = replacement.position;
                    changed = true;
                }
            }
        }

        return changed;
    }

    public void scrollToOffset(int dist, boolean animate) {
        scrollRelativeTo(dist, animate, false);
    }

    /**
     * With scrolldelta the distance is clamped so the target stays within 0..scrollRange: at
     * position 900 with range 1000, dist 300 becomes 100 and dist -1200 becomes -900.
     */
    public void scrollRelativeTo(int dist, boolean animate, boolean scrolldelta) {
        if (scrolldelta) {
            int scroll = getScrollPosition();
            int newDist = Math.max(0, Math.min(scrollRange, dist + scroll)) - scroll;
            dist = newDist;
        }

        int dx = horizontal ? dist : 0;
        int dy = horizontal ? 0 : dist;

        if (animate) {
            scroller.animateBy(dx, dy);
        } else {
            scroller.scrollByPixels(dx, dy);
        }
    }

    public final void scrollToPosition(int position, boolean animate) {
        // Moves only the list axis and keeps the other axis at its current position.
        int dx = horizontal ? position : scroller.getHorizontalPosition();
        int dy = horizontal ? scroller.getVerticalPosition() : position;
        if (animate) {
            scroller.animateTo(dx, dy);
        } else {
            scroller.moveTo(dx, dy);
        }
    }

    /**
     * Aligns the item's far edge with the view's far edge, less position. Example, vertical: top
     * 2000, height 300 and view height 1000 give 1300, and position 100 gives 1200, then clamped
     * to 0..scrollRange.
     */
    public final void scrollItemEndTo(LayoutEntry entry, int position, boolean animate) {
        if (!scroller.isIdle()) {
            scroller.stopAll();
        }

        int scroll;
        if (horizontal) {
            scroll = entry.left - getWidth() + entry.width();
        } else {
            scroll = entry.top - getHeight() + entry.height();
        }

        scroll = Math.max(0, Math.min(scrollRange, scroll - position));

        scrollToPosition(scroll, animate);
    }

    /**
     * Only records a centering request; it runs in computeScroll after any rebuild, so the item is
     * looked up in the layout built from the latest data.
     */
    public <I> void scrollToItem(ViewHolderAdapter<?, I> adapter, I object, boolean animate) {
        pendingKey = adapter;
        pendingValue = object;
        pendingAction = ACTION_CENTER;
        pendingAnimate = animate;
        invalidate();
    }

    public <I> void scrollTo(ViewHolderAdapter<?, I> adapter, I object, boolean animate) {
        scrollToItem(adapter, object, animate);
    }

    /**
     * Example, vertical: item from 1500 to 1700 with an inner height of 1000 gives scroll 1500 -
     * (1000 - 200) / 2 = 1100, clamped to 0..scrollRange.
     */
    public final void scrollItemToCenter(LayoutEntry entry, boolean animate) {
        if (!scroller.isIdle()) {
            scroller.stopAll();
        }

        if (horizontal) {
            int width = entry.right - entry.left;
            int slotWidth = getWidth() - getPaddingLeft() - getPaddingRight();
            int scroll = entry.left - (slotWidth - width) / 2;
            scrollToPosition(Math.max(0, Math.min(scrollRange, scroll)), animate);

        } else {
            int height = entry.bottom - entry.top;
            int slotHeight = getHeight() - getPaddingTop() - getPaddingBottom();
            int scroll = entry.top - (slotHeight - height) / 2;
            scrollToPosition(Math.max(0, Math.min(scrollRange, scroll)), animate);
        }
    }

    /**
     * The end position is read when the request runs, so it uses the scrollRange of the layout
     * current at that time.
     */
    public void scrollToEnd(boolean animate) {
        pendingKey = null;
        pendingValue = null;
        pendingAction = ACTION_END;
        pendingAnimate = animate;
        invalidate();
    }

    public <I> void requestEnsureVisible(ViewHolderAdapter<?, I> adapter, I object, boolean animate) {
        pendingKey = adapter;
        pendingValue = object;
        pendingAction = ACTION_VISIBLE;
        pendingAnimate = animate;
        invalidate();
    }

    /**
     * start is the item's leading edge relative to the scroll position, and end is how far its
     * trailing edge passes the inner space. An item shorter than the space scrolls just enough to
     * show it whole; a longer one scrolls only when a gap would show at one end. Example: space
     * 1000 and a 400 item with start -50 scroll by -50.
     */
    public final void ensureItemVisible(LayoutEntry entry, boolean animate) {
        if (!scroller.isIdle()) {
            scroller.stopAll();
        }

        int length;
        int space;
        int start;
        int end;
        if (horizontal) {
            length = entry.right - entry.left;
            space = getWidth() - getPaddingLeft() - getPaddingRight();
            start = entry.left - scroller.getHorizontalPosition();
            end = entry.right - scroller.getHorizontalPosition() - space;
        } else {
            length = entry.bottom - entry.top;
            space = getHeight() - getPaddingTop() - getPaddingBottom();
            start = entry.top - scroller.getVerticalPosition();
            end = entry.bottom - scroller.getVerticalPosition() - space;
        }

        if (length < space) {
            if (start < 0) {
                scrollToOffset(start, animate);
            } else if (end > 0) {
                scrollToOffset(end, animate);
            }
        } else {
            if (start > 0) {
                scrollToOffset(start, animate);
            } else if (end < 0) {
                scrollToOffset(end, animate);
            }
        }
    }

    /**
     * Records a jump to the absolute position; when space is nonzero it goes to
     * animateToWithDuration, and animate is then not consulted.
     */
    public void scrollToPositionWithOffset(int position, int space, boolean animate) {
        pendingKey = null;
        pendingValue = null;
        pendingAction = ACTION_JUMP;
        pendingOffset = position;
        pendingAnimate = animate;
        pendingExtraOffset = space;
        invalidate();
    }

    /**
     * With pendingExtraOffset 0, animate picks between animateTo and moveTo when the request runs.
     */
    public void jumpToPosition(int position, boolean animate) {
        pendingKey = null;
        pendingValue = null;
        pendingAction = ACTION_JUMP;
        pendingOffset = position;
        pendingAnimate = animate;
        pendingExtraOffset = 0;
        invalidate();
    }

    /**
     * Once the request runs, the item's leading edge lands at position pixels from the scroll
     * origin, within the clamp.
     */
    public <I> void scrollToItemWithOffset(ViewHolderAdapter<?, I> adapter, I object, int position, boolean animate) {
        pendingKey = adapter;
        pendingValue = object;
        pendingOffset = position;
        pendingAction = ACTION_OFFSET;
        pendingAnimate = animate;
        invalidate();
    }

    /**
     * Example: an item with top 800 and offset 100 scrolls to 700, clamped to 0..scrollRange.
     */
    public final void scrollItemToOffset(LayoutEntry entry, int offset, boolean animate) {
        if (!scroller.isIdle()) {
            scroller.stopAll();
        }

        int scroll = horizontal ? entry.left - offset : entry.top - offset;

        scrollToPosition(Math.max(0, Math.min(scrollRange, scroll)), animate);
    }

    /**
     * Can be called only once per list. It sets the builder's listView back-reference and hands
     * over any layout state restored before attach. Because of the unchecked cast, the builder
     * must accept whatever object is later passed to setData.
     */
    public <D> ListViewController<D> attachLayoutBuilder(AnchorScrollHelper<D> builder) {
        if (layoutBuilder != null) {
            throw new IllegalStateException("layout builder already attached to this ListView");
        } else if (builder == null) {
            throw new NullPointerException("layoutBuilder is null");
        }
        layoutBuilder = (AnchorScrollHelper<Object>) builder;
        layoutBuilder.listView = this;
        if (savedLayoutState != null) {
            layoutBuilder.onRestoreState(savedLayoutState);
            savedLayoutState = null;
        }
        return new ListViewController<>(this);
    }

    /**
     * Sets the scroll bounds from startOffset to scrollRange + startOffset + endOffset, never
     * below 0; unlike layoutChildren it leaves out the layout's leading edge. Example: range 1000,
     * start 50 and end 100 give bounds 50..1150.
     */
    public final void applyEndOffset(boolean animate) {
        int start = startOffset;
        int end = Math.max(0, scrollRange + start + endOffset);
        if (horizontal) {
            scroller.setBoundsAndApply(start, 0, end, 0, animate);
        } else {
            scroller.setBoundsAndApply(0, start, 0, end, animate);
        }
    }

    /**
     * Marks layout as needed without setting dataChanged, so computeScroll does not rebuild from
     * it alone. While the view has transient state, the invalidate is skipped unless animating.
     */
    public void invalidateLayout(boolean animate) {
        needsLayout = true;
        animateOnLayout = animate;
        if (animate || !hasTransientState()) {
            invalidate();
        }
    }

    public final void applyScrollOffset(int dist) {
        // Jumps the scroller to dist on the list axis and to 0 on the other.
        scroller.jumpTo(horizontal ? dist : 0.0F, horizontal ? 0.0F : dist);
    }

    /**
     * Children join only through attachChildView; each public addView overload throws.
     */
    @Override
    public void addView(View child) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addView(View child, int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addView(View child, int width, int height) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        throw new UnsupportedOperationException();
    }

    public final void settleScroll() {
        scroller.clampToBounds();
    }

    /**
     * Locks the bound holders of the adapter, or of every adapter for null, so the next
     * computeScroll rebinds them; it invalidates only when at least one holder was newly locked.
     */
    public void markItemsChanged(ViewHolderAdapter<?, ?> adapter) {
        boolean changed = false;
        for (int i = 0; i < getChildCount(); i++) {
            ListItemHolder holder = getItemParams(i);
            if (!holder.expanded) continue;
            if (adapter == null || holder.adapter == adapter) {
                if (!holder.locked) {
                    changed = true;
                    holder.locked = true;
                }
            }
        }
        if (changed) {
            invalidate();
        }
    }

    @Override
    public boolean canScrollHorizontally(int dir) {
        // The timeline part holds in either orientation: dir > 0 is allowed while the timeline is
        // closed, dir < 0 while it is open.
        return (horizontal && ((dir < 0 && scroller.canScrollLeft()) || (dir > 0 && scroller.canScrollRight())))
                || (timelineController != null && timelineController.isOpen() != (dir > 0));
    }

    @Override
    public boolean canScrollVertically(int dir) {
        return !horizontal && ((dir < 0 && scroller.canScrollUp()) || (dir > 0 && scroller.canScrollDown()));
    }

    @Override
    public void childHasTransientStateChanged(View child, boolean hasTransientState) {
        super.childHasTransientStateChanged(child, hasTransientState);
        if (!hasTransientState) {
            if (needsLayout) {
                requestLayout();
            }
            invalidate();
        }
    }

    @Override
    public int computeHorizontalScrollExtent() {
        return getWidth();
    }

    @Override
    public int computeHorizontalScrollOffset() {
        // The scrollbar offset is the position less startOffset and the layout's leading edge,
        // clamped to 0..scrollRange.
        int value = scroller.getHorizontalPosition() - startOffset - layout.getLeadingEdge();
        return Math.max(0, Math.min(scrollRange, value));

    }

    @Override
    public int computeHorizontalScrollRange() {
        // The range is one view width plus scrollRange, so offset plus extent reaches the range at
        // the end.
        return scrollRange + getWidth();
    }

    /**
     * Runs on every frame the list is invalidated, in this order: rebuild the layout when data
     * changed, apply a pending scroll request, snap to a discrete stop, advance animations, fill
     * children for the window plus margin, re-sort the drawing order, report settling, rebind
     * locked holders, notify observers, and finally place every bound child relative to the scroll
     * position.
     */
    @Override
    public void computeScroll() {
        // A rebuild needs both flags, and it waits while the view has transient state unless the
        // change is animated.
        boolean needLayout = needsLayout && dataChanged && (animateOnLayout || !hasTransientState());
        if (needLayout) {
            needsLayout = false;
            dataChanged = false;
            // Scroll positions taken before and after layoutChildren give animDeltaX and
            // animDeltaY, the shift that layoutChildren made while re-anchoring.
            int oldX = scroller.getHorizontalPosition();
            int oldY = scroller.getVerticalPosition();
            layoutChildren();
            animateChanges = itemAnimator != null && previousLayout != null;
            animDeltaX = scroller.getHorizontalPosition() - oldX;
            animDeltaY = scroller.getVerticalPosition() - oldY;
        }

        // Pending requests run after any rebuild, so they find items in the new layout.
        if (layoutAttached) {
            applyPendingAction();
        }

        // snapCurrent runs on every idle frame while discrete items exist and the position is not
        // negative.
        if (discreteScrollEnabled
                && scroller.hasItems()
                && scroller.isIdle()
                && !scroller.isScrolling()
                && getScrollPosition() >= 0) {
            scroller.snapCurrent();
        }

        // wasIdle is taken before settleAnimations so a scroller that was already idle can be told
        // from one that just finished; for the latter, another frame is posted and the margin is
        // used then.
        boolean wasIdle = scroller.isIdle();
        scroller.settleAnimations();

        int extra = 0;

        if (!fillExtraEnabled) {
            extra += fillExtra;
        } else if (scroller.isIdle() && !scroller.isScrolling()) {
            if (fillExtra != 0) {
                if (wasIdle) {
                    extra = fillExtra;
                } else {
                    ViewInvalidator.postInvalidateOnAnimation(this);
                }
            }
        }

        // viewY is the start of the visible window in layout coordinates. Example, vertical:
        // position 1200, paddingTop 20, scrollOffset 0 and height 800 give the window 1180..1980,
        // widened by extra on both sides.
        int viewY;
        if (horizontal) {
            viewY = scroller.getHorizontalPosition() - getPaddingLeft() - scrollOffset;
        } else {
            viewY = scroller.getVerticalPosition() - getPaddingTop() - scrollOffset;
        }
        int scrolledHeight = horizontal ? getWidth() : getHeight();
        int newHeight = viewY + scrolledHeight;

        boolean fillViews = fillViews(viewY - extra, newHeight + extra);
        animateChanges = false;

        // The drawing order is re-sorted only when children changed or a re-sort was asked for.
        if (fillViews || needsRecycle) {
            needsRecycle = false;
            recycler.sortChildren(childOrderComparator);
        }

        // Settling is reported on every frame that ends idle, not only on the frame where
        // scrolling stops.
        if (!scroller.isScrolling() && scroller.isIdle()) {
            if (scrollListener != null) {
                scrollListener.onScrollSettled();
            }
            if (timelineController != null) {
                timelineController.scheduleAutoHide();
            }
        }

        inLayout = true;

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            ListItemHolder holder = getItemParams(i);
            if (!holder.expanded) continue;
            // After a rebuild every bound holder is rebound, not only the locked ones.
            if (holder.locked || needLayout) {
                holder.locked = false;
                holder.bindView();
            }
        }

        inLayout = false;

        dispatchScrollChanged();

        // Layout observers hear only about rebuilt layouts, after the scroll observers for this
        // frame.
        if (needLayout) {
            layoutObservers.onLayoutComputed(layout);
        }

        int scrollX = scroller.getHorizontalPosition();
        int scrollY = scroller.getVerticalPosition();

        int paddingX = getPaddingLeft();
        int paddingY = getPaddingTop();
        // scrollOffset shifts children only along the list axis.
        if (horizontal) paddingX += scrollOffset;
        else paddingY += scrollOffset;

        inLayout = true;

        for (int i = 0; i < childCount; i++) {
            ListItemHolder holder = getItemParams(i);
            if (!holder.expanded) continue;

            holder.measureAndLayout();

            // Example: for an item at top 1500 with scroll 1200, computeOffsetY receives 300 and
            // paddingTop 20 is added to its result.
            int offsetX = paddingX + (int) holder.computeOffsetX(this, holder.getLeft() - scrollX);
            int offsetY = paddingY + (int) holder.computeOffsetY(this, holder.getTop() - scrollY);
            holder.setDragX(offsetX);
            holder.setDragY(offsetY);
            holder.attachTo(this);
        }

        inLayout = false;
    }

    @Override
    public int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    public int computeVerticalScrollOffset() {
        int value = scroller.getVerticalPosition() - startOffset - layout.getLeadingEdge();
        return Math.max(0, Math.min(scrollRange, value));
    }

    @Override
    public int computeVerticalScrollRange() {
        return scrollRange + getHeight();
    }

    /**
     * The glows are drawn after the children, at the inner edges. The canvas is moved to the edge
     * and turned so each EdgeEffect, which draws as a top glow, faces inward: 270 degrees for the
     * left edge, 90 for the right, 180 for the bottom. An animation frame is posted while either
     * glow is unfinished.
     */
    @Override
    public void draw(Canvas canvas) {

        super.draw(canvas);

        if (startEdgeEffect != null && !startEdgeEffect.isFinished()) {
            canvas.save();
            if (horizontal) {
                canvas.translate(getScrollX() + getPaddingLeft() + startGlowOffset, getScrollY() + getHeight() - getPaddingBottom());
                canvas.rotate(270);
            } else {
                canvas.translate(getScrollX() + getPaddingLeft(), getScrollY() + getPaddingTop() + startGlowOffset);
            }
            startEdgeEffect.draw(canvas);
            canvas.restore();
            ViewInvalidator.postInvalidateOnAnimation(this);
        }

        if (endEdgeEffect != null && !endEdgeEffect.isFinished()) {
            canvas.save();
            if (horizontal) {
                canvas.translate(getScrollX() + getWidth() - getPaddingRight() + endGlowOffset, getScrollY() + getPaddingTop());
                canvas.rotate(90);
            } else {

                canvas.translate(getScrollX() + getWidth() - getPaddingRight(), getScrollY() + getHeight() - getPaddingBottom() + endGlowOffset);
                canvas.rotate(180);
            }
            endEdgeEffect.draw(canvas);
            canvas.restore();
            ViewInvalidator.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        // The recycler's order, kept by childOrderComparator, decides which child is drawn at each
        // step.
        return recycler.drawingIndex(i);
    }

    /**
     * Returns the scroller's current discrete position.
     */
    public int getDiscretePosition() {
        return scroller.getCurrentIndex();
    }

    public DiscreteItem getCurrentDiscreteItem() {
        return scroller.getCurrentItem();
    }

    public int getLastScrollDelta() {
        // Reads the travel on the list axis that resetScrollState resets.
        return horizontal ? scroller.getHorizontalTravel() : scroller.getVerticalTravel();
    }

    public LayoutState getLayout() {
        return layout;
    }

    public int getOnScreenHeight() {
        // The measured height includes bottomInset, so this is the height without it.
        return getHeight() - bottomInset;
    }

    public ScrollCallback getScrollListener() {
        return scrollListener;
    }

    public int getScrollPosition() {
        return horizontal ? scroller.getHorizontalPosition() : scroller.getVerticalPosition();
    }

    public int getScrollPositionWithoutBounce() {
        // Uses the clamped position, without any overscroll bounce.
        return horizontal ? scroller.getHorizontalClampedPosition() : scroller.getVerticalClampedPosition();
    }

    public int getScrollRange() {
        return scrollRange;
    }

    /** At the list's start, or pulled past it: the position without bounce is then 0. */
    public boolean isAtStart() {
        return getScrollPositionWithoutBounce() <= 0;
    }

    public TouchScroller getScroller() {
        return scroller;
    }

    public int getSize() {
        return horizontal ? getWidth() : getHeight();
    }

    public int getStartOffset() {
        return startOffset;
    }

    public int getTargetScrollPosition() {
        // The scroller's previous value on the axis, which dispatchScrollChanged reports as
        // lastTarget.
        return horizontal ? scroller.getHorizontalPrevious() : scroller.getVerticalPrevious();
    }

    public void addScrollObserver(ScrollObserver observer) {
        scrollObservers.addObserver(observer);
    }

    /**
     * Adds a listener that gets called whenever the list scroll position changes.
     *
     * @return removable when disposed, will remove the listener
     */
    public Disposable addScrollPositionObserver(Consumer2<Integer> observer) {
        return positionObservers.addPositionObserver(observer);
    }

    /**
     * When the view has a non-identity transform, a copy of the event is transformed with
     * getMatrix before the scroller sees it and is recycled afterwards, so the caller's event is
     * left unchanged.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchInterceptor != null) {
            touchInterceptor.accept(event);
        }

        boolean transformInverted = false;
        if (!getMatrix().isIdentity()) {
            transformInverted = true;
            Matrix inverse = getMatrix();
            event = MotionEvent.obtain(event);
            event.transform(inverse);
        }

        final boolean intercept = scroller.onTouchIntercept(event);
        // An intercepted gesture is reported to ContentFrame as an outside touch; otherwise the
        // touch is marked as inside.
        if (intercept) {
            ContentFrame.dispatchOutsideTouch(this, event);
        } else {
            ContentFrame.markTouchInside(this, event);
        }

        if (transformInverted) {
            event.recycle();
        }

        return intercept;
    }

    /**
     * Children are not laid out here; computeScroll places them. onLayout only tracks the inner
     * size, resizes the glows with width and height swapped for a horizontal list because they are
     * drawn rotated, and invalidates so computeScroll runs.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        final int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        if (lastInnerWidth != innerWidth || lastInnerHeight != innerHeight) {
            lastInnerWidth = innerWidth;
            lastInnerHeight = innerHeight;

            if (startEdgeEffect != null) {
                startEdgeEffect.setSize(horizontal ? innerHeight : innerWidth, horizontal ? innerWidth : innerHeight);
            }
            if (endEdgeEffect != null) {
                endEdgeEffect.setSize(horizontal ? innerHeight : innerWidth, horizontal ? innerWidth : innerHeight);
            }

            // needsLayout alone does not rebuild the layout in computeScroll; it only matters
            // together with dataChanged.
            needsLayout = true;
        }

        invalidate();

        if (timelineController != null) {
            timelineController.refresh();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes are taken from the specs as they are, whatever the mode.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        if (timelineController != null) {
            // Extra height requested by the timeline controller.
            bottomInset = timelineController.scrollOffsetFor(width, height - getPaddingBottom());
        }

        // Example: a 1000 high spec with a bottomInset of 200 measures 1200. Without a timeline
        // controller, bottomInset keeps its last value.
        setMeasuredDimension(width, height + bottomInset);
    }

    /**
     * Only a Bundle is unpacked. Layout state goes to the builder now if one is attached and
     * otherwise waits in savedLayoutState for attachLayoutBuilder; scroll state waits for the next
     * layoutChildren.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;

            super.onRestoreInstanceState(bundle.getParcelable("superState"));

            savedScrollState = bundle.getBundle("scrollState");
            savedLayoutState = bundle.getBundle("layoutState");
            if (layoutBuilder != null && savedLayoutState != null) {
                layoutBuilder.onRestoreState(savedLayoutState);
                savedLayoutState = null;
            }

            if (timelineController != null) {
                timelineController.restoreState(bundle);
            }
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        Parcelable superState = super.onSaveInstanceState();
        if (superState != null) {
            bundle.putParcelable("superState", superState);
        }

        // Before any builder layout, the bundles restored earlier are passed through unchanged, so
        // state survives a save that happens before the list was laid out.
        if (!layoutAttached) {
            bundle.putBundle("scrollState", savedScrollState);
            bundle.putBundle("layoutState", savedLayoutState);
            return bundle;
        }

        if (layoutBuilder != null) {
            if (savedScrollState == null) {
                savedScrollState = new Bundle();
            } else {
                savedScrollState.clear();
            }
            // The builder writes the current layout, position, scrollFromEnd and whether discrete
            // items exist into a reused scroll bundle.
            layoutBuilder.saveState(layout, savedScrollState, getScrollPosition(), scrollFromEnd, scroller.hasItems());
            bundle.putBundle("scrollState", savedScrollState);
        }
        if (timelineController != null) {
            timelineController.saveState(bundle);
        }

        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            ListItemHolder holder = getItemParams(i);
            // refreshView runs on each bound holder before the builder's extra state is read.
            if (holder.expanded) {
                holder.refreshView();
            }
        }

        Bundle extra = layoutBuilder != null ? layoutBuilder.getExtraState() : null;
        if (extra != null) {
            bundle.putBundle("layoutState", extra);
        }

        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean transformInverted = false;
        if (!getMatrix().isIdentity()) {
            transformInverted = true;
            Matrix inverse = getMatrix();
            event = MotionEvent.obtain(event);
            event.transform(inverse);
        }

        // Unlike onInterceptTouchEvent, the touch is always marked as inside before the scroller
        // handles it.
        ContentFrame.markTouchInside(this, event);
        boolean handled = scroller.handleTouch(event);

        if (transformInverted) {
            event.recycle();
        }

        return handled;
    }


    /**
     * Adds a listener that gets triggered when a new layout is computed by the layout builder.
     */
    public void addLayoutObserver(LayoutObserver observer) {
        layoutObservers.addObserver(observer);
    }

    /**
     * Reuses the first unbound child from the same adapter, or else creates a holder, inflates and
     * attaches its view; then it binds the entry's data, bounds and position. Setting expanded to
     * true keeps one child from being chosen twice in the same bindPendingItems pass.
     */
    public final <H, D> void bindItem(View[] origViews, LayoutEntry<H, D> entry) {
        View view = null;
        ListItemHolder holder = null;
        for (View origView : origViews) {
            holder = (ListItemHolder) origView.getLayoutParams();
            if (!holder.expanded && holder.adapter == entry.adapter) {
                view = origView;
                break;
            }
        }

        if (view == null) {
            holder = new ListItemHolder<>(this, entry.adapter);
            view = holder.inflateView(inflater);
            view.setLayoutParams(holder);
            holder.fetchValue();
            attachChildView(view, holder);
        }

        holder.updateData(entry.data);
        holder.expanded = true;
        holder.setLeft(entry.left);
        holder.setTop(entry.top);
        holder.setRight(entry.right);
        holder.setBottom(entry.bottom);
        holder.position = entry.position;
        if (animateChanges && holder.getData() != null) {
            LayoutEntry<H, D> entry2 = previousLayout.findItem(holder.adapter, holder.getData());
            if (entry2 == null) {
                itemAnimator.onViewBound(0, view, getDrawingTime());
            } else {
                oldRect.set(entry2.left, entry2.top, entry2.right, entry2.bottom);
                oldRect.offset(animDeltaX, animDeltaY);
                newRect.set(entry.left, entry.top, entry.right, entry.bottom);
                itemAnimator.onViewBounds(0, view, getDrawingTime(), oldRect, newRect);
            }
        }
        // locked makes computeScroll call bindView on this holder later in the same pass.
        holder.locked = true;
        holder.legacyOffset = entry.offset;
    }

    /**
     * Binds every entry that reconcileViews left unmatched and requests layout if there was any.
     */
    public final boolean bindPendingItems(View[] origViews) {
        boolean changed = false;
        for (LayoutEntry entry : pendingItems) {
            if (entry == null) continue;
            bindItem(origViews, entry);
            changed = true;
        }

        if (changed) {
            requestLayout();
        }

        return changed;
    }

    @Override
    public void removeAllViews() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeView(View child) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeViewAt(int index) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void removeViews(int start, int count) {
        throw new UnsupportedOperationException();
    }

    /**
     * A request to stop intercepting cancels this list's touch tracking before ViewGroup passes it
     * to the ancestors.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallow) {
        if (disallow) {
            scroller.cancelTouch();
        }
        super.requestDisallowInterceptTouchEvent(disallow);
    }

    /**
     * The recycler is sized for the current child count before the child is added with
     * addViewInLayout, which does not request a layout.
     */
    public void attachChildView(View child, ListItemHolder params) {
        recycler.ensureCapacity(getChildCount());
        addViewInLayout(child, -1, params, true);
    }

    /**
     * View scrolling is routed to the scroller; the list's own scroll offsets are not used for
     * this.
     */
    @Override
    public void scrollBy(int x, int y) {
        scroller.scrollByPixels(x, y);
    }

    @Override
    public void scrollTo(int x, int y) {
        scroller.moveTo(x, y);
    }

    /**
     * Passes the given items to the scroller as its discrete scroll positions.
     */
    public void setDiscreteData(DiscreteItem[] items) {
        scroller.setItems(items, layout.config.mainSize, horizontal);
    }

    public void setEnableDiscreteScroll(boolean enabled) {
        discreteScrollEnabled = enabled;
    }

    public void setEndOffset(int offset, boolean animate) {
        endOffset = offset;
        applyEndOffset(animate);
    }

    public void setFastScrollEnabled(boolean enabled) {
        scroller.setSnapEnabled(enabled);
    }

    public void setFillExtra(int fillExtra, boolean enabled) {
        this.fillExtra = fillExtra;
        this.fillExtraEnabled = enabled;
    }

    public void setGlowEndOffset(int offset) {
        endGlowOffset = offset;
    }

    public void setGlowStartOffset(int offset) {
        startGlowOffset = offset;
    }

    /**
     * Flipping the axis creates a new scroller, so scroller settings made earlier, such as bounds,
     * discrete items, snap flags and enabled states, are not carried over.
     */
    public void setHorizontal(boolean newHorizontal) {
        if (horizontal != newHorizontal) {
            horizontal = newHorizontal;
            setHorizontalScrollBarEnabled(horizontal);
            setVerticalScrollBarEnabled(!horizontal);
            scroller = new ListScroller(getContext());
            requestLayout();
        }
    }

    public void setItemAnimator(ViewEventListener listener) {
        itemAnimator = listener;
    }

    public void setOnInterceptTouchEventListener(Consumer2<MotionEvent> listener) {
        touchInterceptor = listener;
    }

    /**
     * Overscroll flags are set only on the list axis; in a vertical list enableStart goes to the
     * second argument and enableEnd to the fourth.
     */
    public void setOverscroll(boolean enableStart, boolean enableEnd) {
        boolean h = horizontal;
        scroller.setBoundedPerAxis(h && enableStart, !h && enableStart, h && enableEnd, !h && enableEnd);
    }

    public void setPassTouchEventsthrough(boolean passThrough) {
        // The boolean is passed on unchanged as the scroller's consume-events setting.
        scroller.setConsumeEvents(passThrough);
    }

    public void setPinchListener(PinchListener listener) {
        pinchListener = listener;
    }

    public void setScrollEnabled(boolean enabled) {
        scroller.setScrollEnabled(enabled);
    }

    public void setScrollFromEnd(boolean scrollFromEnd) {
        this.scrollFromEnd = scrollFromEnd;
    }

    public void setScrollListener(ScrollCallback listener) {
        scrollListener = listener;
    }

    /**
     * Only a change invalidates, and the new value moves children and the fill window on the next
     * computeScroll.
     */
    public void setScrollOffset(int scrollOffset) {
        if (this.scrollOffset != scrollOffset) {
            this.scrollOffset = scrollOffset;
            invalidate();
        }
    }

    public void setStartOffset(int offset) {
        setStartOffset(offset, true);
    }

    public void setStartOffset(int offset, boolean animate) {
        setStartOffset(offset, animate, true);
    }

    /**
     * Recomputes scrollRange with the new offset and applies the bounds again. If the scroller was
     * at an edge before that, a non-animated call with forcePosition also moves the scroll to the
     * offset.
     */
    public void setStartOffset(int offset, boolean animate, boolean forcePosition) {
        startOffset = offset;
        scrollRange = computeContentExtent(getLayout());
        boolean applyBounds = scroller.isAtEdge();
        applyEndOffset(animate);
        if (applyBounds && !animate && forcePosition) {
            scroller.moveTo(horizontal ? offset : 0.0F, horizontal ? 0.0F : offset);
        }
    }

    public void setTimelineController(TimelineController timelineController) {
        this.timelineController = timelineController;
    }

    public void setTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    public void setVelocity(float dx, float dy) {
        scroller.startVelocity(dx, dy);
    }

    /**
     * Builds a new LayoutState from layoutData and sets the scroll bounds from the leading edge
     * and the offsets. The scroll position is re-anchored from the previous layout when one
     * existed, restored from saved state on the first builder layout, and otherwise set to the
     * start, or to the end with scrollFromEnd.
     */
    public final void layoutChildren() {
        boolean persistLayout = layoutAttached;
        if (persistLayout) {
            previousLayout = layout;
            layout = new LayoutState();
        }
        layout.config.update(this, horizontal);
        if (layoutBuilder != null) {
            // The builder fills the new layout; snap flags and the callbacks' configs follow from
            // it.
            layoutBuilder.bindData(layout, layoutData);
            layoutAttached = true;
            scroller.setSnapFlags(layout.flags);
            if (layoutCallbacks != null && layoutCallbacks.size() > 0) {
                for (ItemListener callback : layoutCallbacks) {
                    if (callback.target == null) continue;
                    callback.bindConfig(layout.config);
                }
            }
        }
        scrollRange = computeContentExtent(layout);
        // Example: leading edge 0, startOffset 50, scrollRange 1000 and endOffset 0 give bounds
        // 50..1050; setBoundsNoSnap sets them without snapping the position.
        int start = layout.getLeadingEdge() + startOffset;
        int end = Math.max(0, scrollRange + start + endOffset);

        if (horizontal) {
            scroller.setBoundsNoSnap(start, 0, end, 0);
        } else {
            scroller.setBoundsNoSnap(0, start, 0, end);
        }

        int scroll = getScrollPosition();

        if (persistLayout) {
            // The builder picks where the new layout should sit from the old and new layouts and
            // the current position.
            int dest = layoutBuilder.computeTargetPosition(previousLayout, layout, getScrollPosition(), scrollFromEnd);

            applyScrollOffset(dest);
            if (scrollFromEnd) {
                settleScroll();
            }

        } else if (layoutAttached) {
            if (savedScrollState != null) {
                int dest = layoutBuilder.computeScrollPosition(layout, savedScrollState, scroller.hasItems());
                if (scroller.hasItems()) {
                    // With discrete items, the restored position moves to a snap position.
                    dest = scroller.getSnapPosition(dest);
                }
                applyScrollOffset(dest);
                settleScroll();
            } else {
                applyScrollOffset(scrollFromEnd ? scrollRange : 0);
                settleScroll();
            }

        } else {
            applyScrollOffset(scrollFromEnd ? scrollRange : 0);
            settleScroll();
        }

        // Adds this relayout's shift to scrollDelta; for example, 600 before and 900 after the
        // anchor adds 300.
        scrollDelta += (getScrollPosition() - scroll);

    }

    /**
     * Content length along the axis, from layout scrollOffset, extraSpace, span and padding, less
     * one view size and startOffset. Example, vertical: span 3000, other layout terms 0, padding
     * 40, height 1000 and startOffset 0 give 2040; content shorter than the view gives a negative
     * value.
     */
    public int computeContentExtent(LayoutState layout) {
        int containerSize = horizontal ? getWidth() : getHeight();
        int paddingX = horizontal ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int scrollSize = layout.scrollOffset + layout.extraSpace + layout.getSpan() + paddingX;
        return scrollSize - containerSize - startOffset;
    }

    /**
     * Sets the data handed to the layout builder and requests a new layout.
     */
    public void setData(Object data, boolean animate) {
        // A call from inside computeScroll's bind or placement loop only logs a warning; the data
        // is still taken and a layout requested.
        if (inLayout) {
            Logger5.warn("ListView", "data changed from callback:", new IllegalStateException("layout can't be changed from callbacks"));
        }
        layoutData = data;
        needsLayout = true;
        dataChanged = true;
        animateOnLayout = animate;
        // With transient state and no animation, the layout request waits for
        // childHasTransientStateChanged.
        if (animate || !hasTransientState()) {
            requestLayout();
        }
    }

    /**
     * Collects the entries that intersect y1..y2 on the list axis, matches existing children to
     * them, binds the rest, then shows bound children and hides unbound ones with GONE. Only
     * children present at the start are in origViews, so children added by bindItem keep their
     * default visibility.
     */
    public final boolean fillViews(int y1, int y2) {
        pendingItems.clear();
        layout.collectIntersecting(pendingItems, y1, y2);

        int childCount = getChildCount();
        View[] origViews = new View[childCount];
        for (int i = 0; i < childCount; i++) {
            origViews[i] = getChildAt(i);
        }

        boolean changed = false;
        changed |= reconcileViews(origViews);
        changed |= bindPendingItems(origViews);

        for (int i = 0; i < childCount; i++) {
            origViews[i].setVisibility(((ListItemHolder) origViews[i].getLayoutParams()).expanded ? VISIBLE : GONE);
        }

        return changed;
    }

    /**
     * Binds the item's shown view again, so that it shows the item's new state (such as its
     * selection); an item with no view now is bound when it next comes into view.
     */
    public <I> void add(ViewHolderAdapter<?, I> adapter, I object, boolean animate) {
        // Matching uses Objects.equals, so a null object also matches holders of that adapter
        // whose data is null, unbound ones among them.
        for (int i = 0; i < getChildCount(); i++) {
            ListItemHolder holder = getItemParams(i);
            if (holder.adapter == adapter && java.util.Objects.equals(holder.getData(), object)) {
                holder.refreshView();
            }
        }
    }

    public ListItemHolder getItemParams(int index) {
        // Every child carries a ListItemHolder as its layout params, set in bindItem.
        return (ListItemHolder) getChildAt(index).getLayoutParams();
    }

    /**
     * Returns the value that was bound to the view at the given index, or null
     * if the view is not or cannot be bound. An item may not be bound if it
     * is out of view range.
     * <p/>
     * If this method is called with an adapter different from the one that
     * originally inflated the view at that index, null will be returned.
     */
    public <D> D getItemValue(int index, ViewHolderAdapter<?, D> adapter) {
        ListItemHolder params = (ListItemHolder) getChildAt(index).getLayoutParams();
        // Unbound holders and holders of another adapter give null.
        return params.expanded && params.adapter == adapter ? (D) params.getData() : null;
    }

    @Override
    public boolean shouldDelayChildPressedState() {
        // True tells children to delay their pressed state, since a touch on the list may turn
        // into a scroll.
        return true;
    }

    /**
     * Used by recycler.sortChildren in computeScroll; it compares child indexes, reading the
     * params and running animations of the current children. Example: of two children at position
     * 5, the one not marked deleted sorts first.
     */
    public final ValueComputer childOrderComparator = new ValueComputer() {
        @Override
        public int computeValue(int index1, int index2) {
            // Orders children by position, then deleted ones last, then animating ones last.
            ListItemHolder lp1 = getItemParams(index1), lp2 = getItemParams(index2);

            if (lp1.position < lp2.position) {
                return -1;

            } else if (lp1.position > lp2.position) {
                return 1;

            } else {
                if (lp1.deleted != lp2.deleted) {
                    return lp1.deleted ? 1 : -1;
                }

                boolean animating1 = getChildAt(index1).getAnimation() != null;
                boolean animating2 = getChildAt(index2).getAnimation() != null;

                if (animating1 != animating2) {
                    return animating1 ? 1 : -1;
                }

                return 0;
            }
        }
    };
}
