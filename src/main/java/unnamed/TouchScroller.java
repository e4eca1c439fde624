/*
 * Turns raw MotionEvents into a touch-gesture state machine that drives two independent scroll
 * axes. Drags, timed animations and flings move each axis's double position, and the whole-pixel
 * result goes out through abstract callbacks. Touch arrives through handleTouch or
 * onTouchIntercept, which feed the velocity tracker and dispatch to handleDown, handleMove,
 * handleUp and the pointer handlers. The state field then decides whether a move scrolls, waits
 * for a tap or double tap, is ignored, or is forwarded as a drag. Animations and flings are stored
 * per axis as start times and advance only in updateAxis, which settleAnimations runs for both
 * axes before reporting through applyPosition. Optional item positions and snap flags make
 * releases and flings land on item or flagged positions, and delayed press, long-press and
 * double-tap decisions run as Runnables on a main-looper Handler.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.core.view.MotionEventCompat;

import com.brirotix.ui.listview.ListView;

/**
 * Subclasses must implement onPositionChanged and onSettled; every other hook has an empty or
 * false default, so long press, drag and swipe never start unless canLongPress, canDrag or
 * canSwipeAngle are overridden.
 */
public abstract class TouchScroller {
    /**
     * none doubles as idle and as "finger down, no gesture chosen yet"; handleMove moves the axes
     * only in scroll, forwards moves only in drag, and ignores them in consume, longPress and
     * swipe.
     */
    public enum TouchState {
        none,
        scroll,
        longPress,
        doubleTap,
        consume,
        swipe,
        drag
    }

    public void onScrollPosition(float x, float y, float dx, float dy) {}
    public void onScrolled(int dx, int dy) {}
    public abstract void onPositionChanged(int x, int y, boolean userScrolling);
    public abstract void onSettled();
    public void onEdgeReached(int velocity, int signX, int signY) {}

    /**
     * Reported positions are the truncated integers last passed to onPositionChanged, not the
     * exact double positions.
     */
    public int getHorizontalPosition() { return horizontalAxis.reportedPosition; }
    public int getVerticalPosition() { return verticalAxis.reportedPosition; }
    public int getHorizontalTravel() { return horizontalAxis.travel; }
    public int getVerticalTravel() { return verticalAxis.travel; }
    /**
     * "Previous" returns finalPosition, which applyPosition sets to the animation target while an
     * animation runs and to the current whole-pixel position otherwise.
     */
    public int getHorizontalPrevious() { return horizontalAxis.finalPosition; }
    public int getVerticalPrevious() { return verticalAxis.finalPosition; }
    public boolean isFlinging() { return flinging; }
    public float getTouchSlop() { return touchSlop; }
    /**
     * Compares exact positions against min only, on both axes; an axis sitting at max does not
     * count.
     */
    public boolean isAtEdge() { return horizontalAxis.position == horizontalAxis.min && verticalAxis.position == verticalAxis.min; }
    /**
     * True only when either axis lies outside its [min, max] range; running animations and flings
     * are not looked at.
     */
    public boolean isMoving() {
        return horizontalAxis.overscroll() != 0 || verticalAxis.overscroll() != 0;
    }

    public boolean canScrollRight() { return horizontalAxis.position < horizontalAxis.max; }
    public boolean canScrollLeft() { return horizontalAxis.position > horizontalAxis.min; }
    public boolean canScrollDown() { return verticalAxis.position < verticalAxis.max; }
    public boolean canScrollUp() { return verticalAxis.position > verticalAxis.min; }

    /**
     * Does the same teardown as ACTION_CANCEL but with a null event. resetTouch runs before state
     * is cleared so it still sees a scroll state and fires onScrollStop, and state must be set
     * afterwards because resetTouch leaves doubleTap untouched.
     */
    public void cancelTouch() {
        if(tracking) {
            onTouchCancelled(null);
            resetTouch();
            handler.removeCallbacks(doubleTapRunnable);
            state = TouchState.none;
        }
    }

    public final boolean isTrackingTouch() {
        return tracking;
    }

    /**
     * Called when touch tracking is cancelled; the event may be null.
     */
    public void onTouchCancelled(MotionEvent e) {}

    /**
     * Moves that follow are ignored until resetTouch returns the state to none; does nothing when
     * no touch is tracked.
     */
    public void consumeTouch() {
        if(tracking) {
            state = TouchState.consume;
        }
    }

    public void setTarget(View target) {
        this.target = target;
    }

    public void setConsumeEvents(boolean consumeEvents) {
        this.consumeEvents = consumeEvents;
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public void setSnapFlags(SparseIntArray snapFlags) {
        this.snapFlags = snapFlags;
    }

    /**
     * Use {@link #setBoundedPerAxis(boolean, boolean, boolean, boolean)} for finer control.
     */
    public void setBounded(boolean lower, boolean upper) {
        // The lower flag is copied to both axes' lower bound and the upper flag to both upper
        // bounds.
        setBoundedPerAxis(lower, lower, upper, upper);
    }

    /**
     * Sets per axis whether the position may go past the lower and upper bounds.
     */
    public void setBoundedPerAxis(boolean hLowerOverscroll, boolean vLowerOverscroll, boolean hUpperOverscroll, boolean vUpperOverscroll) {
        horizontalAxis.lowerOverscroll = hLowerOverscroll;
        horizontalAxis.upperOverscroll = hUpperOverscroll;
        verticalAxis.lowerOverscroll = vLowerOverscroll;
        verticalAxis.upperOverscroll = vUpperOverscroll;
    }

    /**
     * Scales how strongly drags are damped while the position is out of bounds.
     */
    public void setFriction(float friction) {
        this.friction = friction;
    }

    /**
     * Called for each move while dragging.
     */
    public void onDrag(MotionEvent e) {}

    public void onDragEnd(MotionEvent e) {}

    public void onGestureEnd(MotionEvent e) {}

    public void onPinch(float factor, PointF centroid, float currentSpan) {}

    public void onPinchStart(float initialSpan) {}

    public void onPinchEnd() {}

    public void onDoubleTap() {}

    public void onDown(MotionEvent e) {}

    public float getLastY() { return lastPoint.y; }

    public float getLastX() { return lastPoint.x; }

    /**
     * Dispatches by masked action. The result is true unless consumeEvents is set and no gesture
     * has called consumeGesture yet; for example, with consumeEvents on, an early ACTION_DOWN
     * returns false.
     */
    public boolean handleTouch(MotionEvent e) {
        lastEvent = e;
        int action = MotionEventCompat.getActionMasked(e);
        // Runs before dispatch so the tracker is reset on ACTION_DOWN and already holds the up
        // event when handleUp asks for a velocity.
        trackVelocity(e);
        boolean result = true;
        if (action == MotionEvent.ACTION_DOWN) {
            handleDown(e);
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            handlePointerDown(e);
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            handlePointerUp(e);
        } else if (action == MotionEvent.ACTION_MOVE) {
            handleMove(e);
        } else if (action == MotionEvent.ACTION_UP) {
            handleUp(e);
        } else if (action == MotionEvent.ACTION_CANCEL) {
            // Reset comes before the state change so resetTouch still sees the old state, for
            // example to call onScrollStop for a scroll.
            onTouchCancelled(e);
            resetTouch();
            handler.removeCallbacks(doubleTapRunnable);
            state = TouchState.none;
        }
        if (consumeEvents && !consumed) {
            result = false;
        }
        return result;
    }

    public boolean forceScrollStart() {
        return false;
    }

    /**
     * Interception path: ACTION_UP is handled like a cancel, so no tap, double tap or fling is
     * produced here. The return value becomes true only once some step has called consumeGesture
     * during this touch.
     */
    public boolean onTouchIntercept(MotionEvent e) {
        lastEvent = e;
        int action = MotionEventCompat.getActionMasked(e);
        trackVelocity(e);
        if (action == MotionEvent.ACTION_DOWN) {
            handleDown(e);
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            handlePointerDown(e);
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            handlePointerUp(e);
        } else if (action == MotionEvent.ACTION_MOVE) {
            handleMove(e);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            onTouchCancelled(null);
            resetTouch();
            handler.removeCallbacks(doubleTapRunnable);
            state = TouchState.none;
        }
        return consumed;
    }

    public final float getPinchSpan(MotionEvent event) {
        return maxSpanExcept(event, -1);
    }

    /**
     * Compute pinch span as the largest distance from pointer 0 to another pointer.
     *
     * @param event the input event.
     * @param ignorePointer pointer index to ignore.
     * @return max distance from pointer 0 - excluding pointer "ignorePointer".
     */
    public final float maxSpanExcept(MotionEvent event, int ignorePointer) {
        // Measures from pointer 0 only, so passing 0 as ignorePointer changes nothing. With
        // pointers at (0,0), (3,4) and (6,8) the result is 10; with a single pointer it is 0.
        int n = event.getPointerCount();
        float maxD2 = 0;
        for(int i = 1; i < n; i++) {
            if(i != ignorePointer) {
                maxD2 = Math.max(maxD2, (float) Math.hypot(
                        MotionEventCompat.getX(event, i) - MotionEventCompat.getX(event, 0),
                        MotionEventCompat.getY(event, i) - MotionEventCompat.getY(event, 0)));
            }
        }
        return maxD2;
    }

    public void onScrollOffset(float dx, float dy) {}

    public void onFlingFrame(float currentVelocityX, float currentVelocityY, float flingDeltaX, float flingDeltaY) {}

    /** A fling has started at the end of a scroll gesture. */
    public void onFlingBegin() {}

    /** The fling has come to rest, or was stopped. */
    public void onFlingEnd() {}

    public void onScrollStart() {}

    public void onScrollStop() {}

    public void onScrollResumed() {}

    /**
     * onGestureConsumed fires once per touch; consumed is cleared again by handleDown and
     * resetTouch.
     */
    public void consumeGesture() {
        if(tracking && !consumed) {
            consumed = true;
            onGestureConsumed();
        }
    }

    public void onReset() {}

    public void onGestureConsumed() {}

    public void onTap() {}

    /**
     * Per-axis mutable state shared by drag, animation and fling code. An animation is active
     * while animationStart is nonzero, and a fling while flingStart is nonzero. travel counts
     * distance moved since the last change of direction.
     */
    public static class ScrollAxis {
        public double min = Double.MIN_VALUE;
        public double max = Double.MAX_VALUE;
        public boolean lowerOverscroll = false;
        public boolean upperOverscroll = false;
        public boolean lowerLimitEnabled = false;
        public float lowerLimit = Float.MIN_VALUE;
        public double position = 0;
        public int reportedPosition = 0;
        public int finalPosition = 0;
        public int travel;
        public boolean travelPositive;
        public long animationStart = 0;
        public double animationDuration = 0;
        public double animationFrom;
        public double animationTo;
        public long flingStart = 0;
        public float flingVelocity;
        public boolean flingDecay;

        /** Distance from the position back into [min, max]; 0 when inside. */
        public double overscroll() { return Math.max(min, Math.min(max, position)) - position; }
    }

    public final ScrollAxis horizontalAxis = new ScrollAxis();
    public final ScrollAxis verticalAxis = new ScrollAxis();

    /**
     * currentPoint and lastPoint hold the centroid of all pointers, so multi-finger moves scroll
     * by the average motion.
     */
    public final PointF currentPoint = new PointF();
    public final PointF lastPoint = new PointF();
    /**
     * Total movement since ACTION_DOWN, accumulated only in the none and doubleTap states and
     * cleared on each new down.
     */
    public final PointF pressOffset = new PointF();

    public MotionEvent lastEvent;

    /**
     * Created lazily by trackVelocity and recycled by resetTouch, so it only lives for one touch.
     */
    public VelocityTracker velocityTracker = null;
    /**
     * Keys are positions and values are bit flags read by findSnapDelta: 0x1 marks a stop for
     * forward flings and 0x2 a stop for backward flings.
     */
    public SparseIntArray snapFlags;
    public Interpolator interpolator = new DecelerateInterpolator();
    public boolean animating = false;
    public boolean tracking = false;
    public boolean consumed = false;
    public TouchState state = TouchState.none;
    public boolean doubleTapEnabled = false;
    public boolean multiTouch = false;
    public boolean flingEnabled = true;
    /**
     * Multiplier used by applyFriction; larger values damp out-of-bounds drags more strongly.
     */
    public float friction = 1;
    /**
     * When set, setAxisPosition clamps axes whose range is under half a pixel even if overscroll
     * is allowed.
     */
    public boolean elastic = false;
    public boolean consumeEvents = false;
    public View target = null;

    /**
     * Clears the pressed state on the target; posted with a delay by showPressFeedback or run
     * directly by resetTouch.
     */
    public final Runnable pressedReset = new Runnable() {
        public void run() {
            if(target != null) {
                target.setPressed(false);
            }
        }
    };

    /**
     * 0 means no pressed state was shown and timed by this class for the current press; otherwise
     * it holds the time the press was shown.
     */
    public long pressStartTime = 0;
    /**
     * Set only by the fling step in updateAxis; when true, the clamped position getters pull
     * reported positions back into bounds.
     */
    public boolean overflowing = false;
    /**
     * Selects which axis the item list, snapping and the items branch of fling apply to.
     */
    public boolean horizontal = false;
    public boolean snapEnabled = true;
    public boolean flinging = false;

    public final float touchSlop;
    public final float pagingTouchSlop;
    public final int tapTimeout;
    public final int doubleTapTimeout;
    public final int longPressTimeout;

    /**
     * Bound to the main looper, so the press, long-press and double-tap Runnables run on the UI
     * thread.
     */
    public final Handler handler;
    /**
     * flingThreshold is a speed in px/s below which flings are not started, and maxFling serves as
     * the deceleration in px/s² in fling's physics branch.
     */
    public final int flingThreshold;
    public final int maxFling;

    /**
     * indexAt and flingToSnap expect item positions in ascending order along the chosen axis.
     */
    public ListView.DiscreteItem[] items;
    public boolean scrollEnabled = true;
    public float pinchSpan;
    /**
     * Half of this value is added to the scroll position to get the point that is matched against
     * item positions, so snapping centres an item.
     */
    public int viewSize;
    /**
     * Furthest distance an animation or fling may run past min or max before being stopped and
     * animated back.
     */
    public int overshootLimit;

    /**
     * Distances are converted from dp to pixels so thresholds keep the same physical size across
     * screen densities.
     */
    public TouchScroller(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pagingTouchSlop = ViewConfiguration.get(context).getScaledPagingTouchSlop();
        tapTimeout = ViewConfiguration.getTapTimeout();
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
        handler = new Handler(Looper.getMainLooper());
        overshootLimit = DisplayUtils.dpToPxContext(context, 12.0F);
        flingThreshold = DisplayUtils.dpToPxContext(context, 50.0F);
        maxFling = DisplayUtils.dpToPxContext(context, 5800.0F);
    }

    /**
     * A second down while a touch is already tracked only moves the drawable hotspot. If the down
     * lands while an axis is animating or flinging, or forceScrollStart says so, the motion is
     * stopped and the touch goes straight into scroll and consumes the gesture.
     */
    public final void handleDown(MotionEvent e) {
        if(target != null) {
            target.drawableHotspotChanged(e.getX(), e.getY());
        }
        if (!tracking) {
            final boolean startScroll = (state == TouchState.none && !isIdle()) || forceScrollStart();
            tracking = true;
            consumed = false;
            pressOffset.set(0, 0);
            overflowing = false;
            // A down during the double-tap wait cancels the single-tap feedback; state stays
            // doubleTap so the matching up fires onDoubleTap.
            if (state == TouchState.doubleTap) {
                handler.removeCallbacks(doubleTapRunnable);
            }
            if (startScroll) {
                state = TouchState.scroll;
                // stopAll runs after state becomes scroll, so its snapAll does not clamp the
                // position the finger has just caught.
                stopAll();
            }
            // Seeds lastPoint so the first move measures its delta from the down position rather
            // than from a stale point.
            computeCentroid(lastPoint, e);
            handler.removeCallbacks(pressedReset);
            // Pressed state is shown at once only for a fresh touch whose ancestors do not delay
            // child presses; otherwise pressDelayRunnable shows it after tapTimeout.
            if (state == TouchState.none && target != null && !shouldDelayPress(target)) {
                target.setPressed(true);
                pressStartTime = AnimationUtils.currentAnimationTimeMillis();
            } else {
                pressStartTime = 0;
            }
            // Both timers are restarted for every new touch, so only the latest down can trigger a
            // press or long press.
            handler.removeCallbacks(pressDelayRunnable);
            handler.postDelayed(pressDelayRunnable, tapTimeout);
            handler.removeCallbacks(longPressRunnable);
            handler.postDelayed(longPressRunnable, longPressTimeout);
            onDown(e);
            if (startScroll) {
                consumeGesture();
                onScrollResumed();
            }
        }
    }

    /**
     * A second finger cancels pending press and long-press handling. Recomputing the centroid
     * keeps the next move delta from jumping. A pinch starts only when exactly two pointers are
     * down and no gesture was chosen.
     */
    public final void handlePointerDown(MotionEvent e) {
        handler.removeCallbacks(pressDelayRunnable);
        handler.removeCallbacks(longPressRunnable);
        computeCentroid(lastPoint, e);
        if (e.getPointerCount() == 2 && state == TouchState.none) {
            multiTouch = true;
            pinchSpan = getPinchSpan(e);
            onPinchStart(pinchSpan);
        }
    }

    /**
     * The pointer count still includes the finger going up, so 2 here means one finger will
     * remain. The centroid leaves that pointer out so the next move does not jump.
     */
    public final void handlePointerUp(MotionEvent event) {
        int i = MotionEventCompat.getActionIndex(event);
        computeCentroidExcluding(lastPoint, event, i);
        if (event.getPointerCount() == 2 && state != TouchState.drag) {
            multiTouch = false;
            onPinchEnd();
        }
    }

    /**
     * Works on centroid deltas. factor is the span ratio since the last move; for example, a span
     * of 200 growing to 220 gives 1.1, and without multiTouch the span is 0 so factor is 0.
     */
    public final void handleMove(MotionEvent event) {
        if(target != null) {
            target.drawableHotspotChanged(event.getX(), event.getY());
        }
        computeCentroid(currentPoint, event);
        float dx = currentPoint.x - lastPoint.x;
        float dy = currentPoint.y - lastPoint.y;
        lastPoint.set(currentPoint);
        float prevPinchSpan = pinchSpan;
        pinchSpan = multiTouch ? getPinchSpan(event) : 0;
        float factor = pinchSpan / Math.max(1, prevPinchSpan);
        switch(state) {
            case scroll:
                if (scrollEnabled) {
                    // Sign is flipped because the content position moves against the finger.
                    // applyFriction damps the delta only while the axis is out of bounds.
                    double rawDeltaX = -applyFriction(dx, Math.abs(horizontalAxis.overscroll()));
                    double rawDeltaY = -applyFriction(dy, Math.abs(verticalAxis.overscroll()));
                    // previousX is the unclamped target, so after offsetAxis clamps, deltaX is the
                    // part of the move that was not applied. For example, at position 95 with max
                    // 100 and no overscroll, a +10 step gives 105 - 100 = 5; inside bounds it is
                    // 0.
                    int previousX = (int) (horizontalAxis.position + rawDeltaX);
                    int previousY = (int) (verticalAxis.position + rawDeltaY);
                    // Travel is counted from the requested delta, before setAxisPosition clamps
                    // it.
                    accumulateTravel(horizontalAxis, rawDeltaX);
                    accumulateTravel(verticalAxis, rawDeltaY);
                    offsetAxis(horizontalAxis, rawDeltaX);
                    offsetAxis(verticalAxis, rawDeltaY);
                    onScrollPosition((float) horizontalAxis.position, (float) verticalAxis.position, (float) rawDeltaX, (float) rawDeltaY);
                    // true tells onPositionChanged that this change comes from the finger.
                    applyPosition(true);
                    int deltaX = previousX - ((int) horizontalAxis.position);
                    int deltaY = previousY - ((int) verticalAxis.position);
                    if (deltaX != 0 || deltaY != 0) {
                        onScrolled(deltaX, deltaY);
                    }
                    if (multiTouch) {
                        onPinch(factor, lastPoint, pinchSpan);
                    }
                    break;
                } else return;
            case doubleTap:
                pressOffset.offset(dx, dy);
                // Moving beyond touchSlop between taps turns the touch into consume, so handleUp
                // no longer reports a double tap, and resetTouch later returns to none.
                if (Math.abs(pressOffset.x) > touchSlop || Math.abs(pressOffset.y) > touchSlop) {
                    state = TouchState.consume;
                    break;
                }
                break;
            case consume:
                break;
            case longPress:
                break;
            case swipe:
                break;
            case none:
                pressOffset.offset(dx, dy);
                // Drag and swipe are judged against a fixed 200 px offset, not touchSlop. atan
                // alone covers only -π/2 to π/2, so π is added for leftward offsets; for example,
                // (-150, -150) gives π/4 + π = 5π/4.
                double distance = Math.hypot(pressOffset.x, pressOffset.y);
                boolean overSlop = distance > 200.0;
                double angle = Math.atan(pressOffset.y / pressOffset.x);
                if (pressOffset.x < 0) {
                    angle += Math.PI;
                }
                if(overSlop) {
                    // Drag is checked first, but if canSwipeAngle also accepts the angle the state
                    // is overwritten with swipe; the second consumeGesture call does nothing.
                    if (canDragAngle(event, angle)) {
                        tracking = true;
                        state = TouchState.drag;
                        consumeGesture();
                    }
                }
                if(overSlop && this.canSwipeAngle(event, angle)) {
                    tracking = true;
                    state = TouchState.swipe;
                    consumeGesture();
                } else {
                    // This branch never switches to scroll itself; it only reports the total
                    // offset since the down, and leaving none for scroll goes through startScroll.
                    onScrollOffset(pressOffset.x, pressOffset.y);
                }
                // Damped deltas are computed for the callback only; the axes are not moved while
                // no gesture is chosen.
                double deltaX = -applyFriction(dx, Math.abs(horizontalAxis.overscroll()));
                double deltaY = -applyFriction(dy, Math.abs(verticalAxis.overscroll()));
                onScrollPosition(pressOffset.x, pressOffset.y, (float) deltaX, (float) deltaY);
                break;
            case drag:
                onDrag(event);
        }
    }

    /**
     * A release within touchSlop in the none state is a tap. With doubleTapEnabled the tap is held
     * back for doubleTapTimeout so a second tap can become onDoubleTap instead.
     */
    public final void handleUp(MotionEvent event) {
        flinging = false;
        if (state == TouchState.none) {
            if (Math.abs(pressOffset.x) < touchSlop && Math.abs(pressOffset.y) < touchSlop) {
                if (doubleTapEnabled) {
                    state = TouchState.doubleTap;
                    handler.postDelayed(doubleTapRunnable, doubleTapTimeout);
                } else {
                    showPressFeedback();
                }
            }
        } else if (state == TouchState.scroll) {
            // A fling needs idle axes, and per axis an in-bounds position and a positive range.
            // Velocity is taken in px/s and negated to match the content direction. An axis that
            // is out of bounds does not fling and is pulled back by resetTouch's snapAll.
            if (isIdle() && flingEnabled && velocityTracker != null) {
                boolean hFling = horizontalAxis.overscroll() == 0 && horizontalAxis.max - horizontalAxis.min > 0;
                boolean vFling = verticalAxis.overscroll() == 0 && verticalAxis.max - verticalAxis.min > 0;
                if (hFling || vFling) {
                    velocityTracker.computeCurrentVelocity(1000);
                    double vx = hFling ? -velocityTracker.getXVelocity() : 0;
                    double vy = vFling ? -velocityTracker.getYVelocity() : 0;
                    flinging = fling(vx, vy);
                    if (flinging) {
                        onFlingBegin();
                    }
                } else if (items != null) {
                    // When neither axis can fling but items exist, the item axis snaps to the
                    // nearest item instead.
                    snapAxis(horizontal ? horizontalAxis : verticalAxis);
                }
            } else if (isIdle() && items != null) {
                snapAxis(horizontal ? horizontalAxis : verticalAxis);
            }
        } else if (state == TouchState.doubleTap) {
            // Reached on the second tap's release, because handleDown leaves the doubleTap state
            // in place.
            state = TouchState.none;
            onDoubleTap();
        } else if (state == TouchState.drag) {
            state = TouchState.none;
            onDragEnd(event);
        }
        // Order matters: showPressFeedback has already cleared pressStartTime, so resetTouch does
        // not unpress at once and the delayed pressedReset controls how long the press stays
        // visible.
        onGestureEnd(event);
        resetTouch();
    }

    public boolean canLongPress(MotionEvent e) {
        return false;
    }

    public boolean canDragAngle(MotionEvent event, double angle) {
        return false;
    }

    public boolean canSwipeAngle(MotionEvent event, double angle) {
        return false;
    }

    /**
     * Leaves doubleTap in place so a pending doubleTapRunnable or second tap still sees it, and
     * fires onScrollStop only when leaving scroll. It unpresses only a press this class timed, and
     * its final snapAll animates idle axes back into bounds once state is no longer scroll.
     */
    public final void resetTouch() {
        recycleVelocityTracker();
        tracking = false;
        consumed = false;
        switch (state) {
            case none:
                break;
            case scroll:
                onScrollStop();
                state = TouchState.none;
                break;
            case longPress:
                state = TouchState.none;
                break;
            case doubleTap:
                break;
            case consume:
                state = TouchState.none;
                break;
            case drag:
                state = TouchState.none;
                break;
            case swipe:
                state = TouchState.none;
                break;
        }
        if (pressStartTime != 0) {
            pressedReset.run();
            pressStartTime = 0;
        }
        onReset();
        snapAll();
    }

    public final void snapAll() {
        snapAxes(true);
    }

    public final void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * size is the viewport length used to centre items; horizontal picks the axis that snaps.
     */
    public void setItems(ListView.DiscreteItem[] items, int size, boolean horizontal) {
        this.items = items;
        this.horizontal = horizontal;
        this.viewSize = size;
    }

    public boolean hasItems() {
        return items != null;
    }

    /**
     * Uses shiftAxis, so a running animation is moved by the same amount rather than cancelled,
     * and no overscroll flags are consulted.
     */
    public void clampToBounds() {
        shiftAxis(horizontalAxis, Math.max(horizontalAxis.min, Math.min(horizontalAxis.max, horizontalAxis.position)));
        shiftAxis(verticalAxis, Math.max(verticalAxis.min, Math.min(verticalAxis.max, verticalAxis.position)));
        applyPosition(false);
    }

    /**
     * Moves the position and shifts a running animation by the same amount.
     */
    public final void shiftAxis(ScrollAxis axis, double value) {
        // For example, at position 120 with an animation running from 100 to 150, shifting to 100
        // gives delta -20 and the animation becomes 80 to 130. Bounds are not applied here.
        double delta = value - axis.position;
        axis.position = value;
        axis.animationTo += delta;
        axis.animationFrom += delta;
    }

    /**
     * Goes through setAxisPosition, so animations stop and bounds and overscroll rules apply;
     * jumpTo below uses shiftAxis, keeps animations running and skips bounds.
     */
    public void moveTo(float x, float y) {
        setAxisPosition(horizontalAxis, x);
        setAxisPosition(verticalAxis, y);
        applyPosition(false);
    }

    public void jumpTo(float x, float y) {
        shiftAxis(horizontalAxis, x);
        shiftAxis(verticalAxis, y);
        applyPosition(false);
    }

    /**
     * Stops first so snapAll finds idle axes to clamp; endFling then fires onFlingEnd because both
     * axes are now idle.
     */
    public void stopAll() {
        stopAxis(horizontalAxis);
        stopAxis(verticalAxis);
        snapAll();
        endFling();
    }

    /**
     * Fires only once both axes are idle; settleAnimations calls it every frame, so onFlingEnd
     * comes on the first frame after motion stops.
     */
    public final void endFling() {
        if (flinging && isIdle()) {
            flinging = false;
            onFlingEnd();
        }
    }

    /** Stops animation and fling; position unchanged. */
    public final void stopAxis(ScrollAxis axis) {
        // Only the start times are cleared; flingVelocity and the animation endpoints stay as they
        // were.
        axis.animationStart = 0;
        axis.flingStart = 0;
    }

    public void setSnapEnabled(boolean snapEnabled) { this.snapEnabled = snapEnabled; }

    /**
     * Animates the position back into the new bounds unless a scroll gesture is active.
     */
    public void setBounds(int hMin, int vMin, int hMax, int vMax) {
        setBoundsAndApply(hMin, vMin, hMax, vMax, true);
    }

    /**
     * max is raised to min when smaller, so a range is never negative; the position may remain out
     * of bounds until something clamps it.
     */
    public void setBoundsNoSnap(int hMin, int vMin, int hMax, int vMax) {
        horizontalAxis.min = hMin;
        horizontalAxis.max = Math.max(hMin, hMax);
        verticalAxis.min = vMin;
        verticalAxis.max = Math.max(vMin, vMax);
    }

    public void setBoundsAndApply(int hMin, int vMin, int hMax, int vMax, boolean resetPosition) {
        horizontalAxis.min = hMin;
        horizontalAxis.max = Math.max(hMin, hMax);
        verticalAxis.min = vMin;
        verticalAxis.max = Math.max(vMin, vMax);
        snapAxes(resetPosition);
    }

    public final void offsetAxis(ScrollAxis axis, double delta) {
        setAxisPosition(axis, axis.position + delta);
    }

    /**
     * Cancels any animation but leaves a fling running. For example, with elastic on and min equal
     * to max, overscroll flags are ignored and the value is clamped. lowerLimit is a floor applied
     * only when lower overscroll is in effect. Setting animationTo keeps finalPosition equal to
     * the new position.
     */
    public final void setAxisPosition(ScrollAxis axis, double value) {
        axis.animationStart = 0;
        // out-of-bounds positions are only kept when not elastic or the axis has a range
        boolean hasRange = !elastic || hasRange(axis);
        if (value > axis.max && (!axis.upperOverscroll || !hasRange)) {
            value = axis.max;
        }
        if (value < axis.min && (!axis.lowerOverscroll || !hasRange)) {
            value = axis.min;
        }
        if (axis.lowerOverscroll && hasRange && axis.lowerLimitEnabled && value < axis.lowerLimit) {
            value = axis.lowerLimit;
        }
        axis.position = value;
        axis.animationTo = value;
    }

    /**
     * overflowing is set only by the fling step, so outside flings these getters return the raw
     * reported position.
     */
    public int getHorizontalClampedPosition() {
        if (overflowing) {
            return Math.max((int) horizontalAxis.min, Math.min((int) horizontalAxis.max, horizontalAxis.reportedPosition));
        }
        return horizontalAxis.reportedPosition;
    }

    public int getVerticalClampedPosition() {
        if (overflowing) {
            return Math.max((int) verticalAxis.min, Math.min((int) verticalAxis.max, verticalAxis.reportedPosition));
        }
        return verticalAxis.reportedPosition;
    }

    public void scrollByPixels(float dx, float dy) {
        offsetAxis(horizontalAxis, dx);
        offsetAxis(verticalAxis, dy);
        applyPosition(false);
    }

    /**
     * Both axes get a fixed 300 ms animation; changes of at most 1 px are applied immediately.
     */
    public void animateTo(float x, float y) {
        animateAxis(horizontalAxis, x, 300);
        animateAxis(verticalAxis, y, 300);
        applyPosition(false);
    }

    public void animateToWithDuration(float x, float y, int duration) {
        animateAxis(horizontalAxis, x, duration);
        animateAxis(verticalAxis, y, duration);
        applyPosition(false);
    }

    public void animateBy(float dx, float dy) {
        animateAxisBy(horizontalAxis, dx, 300);
        animateAxisBy(verticalAxis, dy, 300);
        applyPosition(false);
    }

    public void snapCurrent() {
        snapAxis(horizontal ? horizontalAxis : verticalAxis);
    }

    public final void animateAxisBy(ScrollAxis axis, float delta, int duration) {
        animateAxis(axis, axis.position + delta, duration);
    }

    /**
     * Changes of 1 px or less jump directly through setAxisPosition, which also applies bounds;
     * larger changes are only recorded here and advance in updateAxis. A running fling is not
     * cancelled.
     */
    public final void animateAxis(ScrollAxis axis, double value, double duration) {
        double distance = Math.abs(value - axis.position);
        if (distance > 1) {
            axis.animationStart = AnimationUtils.currentAnimationTimeMillis();
            axis.animationDuration = duration;
            axis.animationFrom = axis.position;
            axis.animationTo = value;
        } else {
            setAxisPosition(axis, value);
        }
    }

    /**
     * Does nothing when already inside bounds; otherwise returns over 300 ms or jumps, depending
     * on animate.
     */
    public final void clampAxis(ScrollAxis axis, boolean animate) {
        double clamped = Math.max(axis.min, Math.min(axis.max, axis.position));
        if (clamped != axis.position) {
            if (animate) {
                animateAxis(axis, clamped, 300);
            } else {
                setAxisPosition(axis, clamped);
            }
        }
    }

    public boolean isIdle() {
        return isAxisIdle(horizontalAxis) && isAxisIdle(verticalAxis);
    }

    public final boolean isAxisIdle(ScrollAxis axis) {
        return axis.animationStart == 0 && axis.flingStart == 0;
    }

    /**
     * With flingEnabled off no tracker exists, so handleUp skips flinging through its null check.
     */
    public final void trackVelocity(MotionEvent event) {
        if (flingEnabled) {
            if (velocityTracker == null || MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                resetVelocity();
            }
            velocityTracker.addMovement(event);
        }
    }

    public final void resetVelocity() {
        if (velocityTracker != null) {
            velocityTracker.clear();
        } else {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    public void onPressStart() {}

    /**
     * The item branch is taken when items are set and snapping is off or the speed is under 6500
     * px/s. It moves one item for speeds above flingThreshold and otherwise snaps to the nearest
     * item. Faster flings, or flings with no items, use the physics branch.
     */
    public boolean fling(double velocityX, double velocityY) {
        double velocity = horizontal ? velocityX : velocityY;
        boolean isFlinging;
        if (items != null && (!snapEnabled || Math.abs(velocity) < 6500.0)) {
            ScrollAxis axis = horizontal ? horizontalAxis : verticalAxis;
            if (Math.abs(velocity) > flingThreshold) {
                flingToSnap(axis, velocity);
                isFlinging = true;
            } else {
                snapAxis(axis);
                isFlinging = false;
            }
        } else {
            // decelerate at maxFling px/s^2 until stopped, shortened to the next snap point
            double deltaX = 0;
            if (Math.abs(velocityX) > flingThreshold && ((velocityX > 0 && canScrollRight()) || (velocityX < 0 && canScrollLeft()))) {
                // vMax is the signed deceleration and tAccel the time to stop. For example, at
                // 2900 px/s with a deceleration of 5800 px/s², tAccel is 0.5 s and dAccel = 1450 -
                // 725 = 725 px. canScrollRight and canScrollLeft skip axes already at the edge
                // they would move toward.
                double vMax = Math.signum(velocityX) * maxFling;
                double tAccel = velocityX / vMax;
                double dAccel = velocityX * tAccel - vMax * tAccel * tAccel / 2;
                double d = findSnapDelta(horizontalAxis.position, dAccel);
                // Smaller root of d = v·t - a·t²/2, giving the time to cover a shortened distance.
                // With d = 725 it stays 0.5 s, and with d = 400 it is 0.5 - sqrt(0.25 - 0.138) ≈
                // 0.165 s. The time is then converted to ms for animateAxis.
                double tCoast = tAccel - Math.sqrt(Math.max(0, tAccel * tAccel - 2 * d / vMax));
                deltaX = d;
                animateAxis(horizontalAxis, horizontalAxis.position + d, tCoast * 1000);
            }
            double deltaY = 0;
            if (Math.abs(velocityY) > flingThreshold && ((velocityY > 0 && canScrollDown()) || (velocityY < 0 && canScrollUp()))) {
                double vMax = Math.signum(velocityY) * maxFling;
                double tAccel = velocityY / vMax;
                double dAccel = velocityY * tAccel - vMax * tAccel * tAccel / 2;
                double d = findSnapDelta(verticalAxis.position, dAccel);
                double tCoast = tAccel - Math.sqrt(Math.max(0, tAccel * tAccel - 2 * d / vMax));
                deltaY = d;
                animateAxis(verticalAxis, verticalAxis.position + d, tCoast * 1000);
            }
            // True whenever either axis has an animation running after the calls above;
            // onFlingFrame gets the starting velocities and the chosen distances once.
            boolean started = horizontalAxis.animationStart != 0 || verticalAxis.animationStart != 0;
            onFlingFrame((float) velocityX, (float) velocityY, (float) deltaX, (float) deltaY);
            isFlinging = started;
        }
        // Reports positions that animateAxis set directly for moves of 1 px or less.
        applyPosition(false);
        return isFlinging;
    }

    /**
     * Runs tapTimeout after a down. If the touch is still tracked and undecided, it shows the
     * pressed state that handleDown held back and calls onPressStart.
     */
    public Runnable pressDelayRunnable = new Runnable() {
        public void run() {
            if (isTrackingTouch()) {
                animating = true;
                if (state == TouchState.none) {
                    if (target != null && pressStartTime == 0) {
                        target.setPressed(true);
                        pressStartTime = AnimationUtils.currentAnimationTimeMillis();
                    }
                    onPressStart();
                }
            }
        }
    };

    /**
     * Runs longPressTimeout after a down unless a second pointer cancelled it. An undecided touch
     * may become a long press; otherwise, in any state but drag, canDrag may switch the touch into
     * drag.
     */
    public Runnable longPressRunnable = new Runnable() {
        public void run() {
            if (state != TouchState.drag && isTrackingTouch()) {
                if (state == TouchState.none && canLongPress(lastEvent)) {
                    state = TouchState.longPress;
                } else if (canDrag(lastEvent)) {
                    tracking = true;
                    state = TouchState.drag;
                    consumeGesture();
                }
            }
        }
    };

    /**
     * No second tap arrived within doubleTapTimeout, so the first tap is reported as a single tap.
     */
    public Runnable doubleTapRunnable = new Runnable() {
        public void run() {
            if (state == TouchState.doubleTap) {
                state = TouchState.none;
                showPressFeedback();
            }
        }
    };

    public boolean canDrag(MotionEvent event) {
        return false;
    }

    /**
     * If the press was never shown, it flashes for the system pressed-state duration. Otherwise
     * total visible time is kept to at least that duration; with duration D and a press shown 40
     * ms ago, the reset comes after D - 40 ms, or at once if D ≤ 40. onTap fires even when there
     * is no target.
     */
    public void showPressFeedback() {
        if(target != null) {
            handler.removeCallbacks(pressedReset);
            if (pressStartTime == 0) {
                target.setPressed(true);
                handler.postDelayed(pressedReset, ViewConfiguration.getPressedStateDuration());
            } else {
                long duration = AnimationUtils.currentAnimationTimeMillis() - pressStartTime;
                handler.postDelayed(pressedReset, Math.max(0, ViewConfiguration.getPressedStateDuration() - duration));
                pressStartTime = 0;
            }
        }
        onTap();
    }

    /**
     * Walks every ancestor ViewGroup; any one that delays child presses is enough.
     */
    public final boolean shouldDelayPress(View v) {
        ViewParent viewParent = v.getParent();
        while (viewParent != null && (viewParent instanceof ViewGroup)) {
            if (((ViewGroup) viewParent).shouldDelayChildPressedState()) {
                return true;
            }
            viewParent = viewParent.getParent();
        }
        return false;
    }

    /**
     * Starts flings that keep constant velocity, since the decay flag is false; they end only at
     * the overshoot limit or through stopAxis.
     */
    public void startVelocity(float vx, float vy) {
        startFling(horizontalAxis, vx, false);
        startFling(verticalAxis, vy, false);
        applyPosition(false);
    }

    public final void startFling(ScrollAxis axis, float velocity, boolean flag) {
        // The position one pixel ahead must lie strictly inside (min, max). For example, with
        // bounds 0..100, position 99.5 and positive velocity, 100.5 fails and any running fling on
        // that axis is stopped.
        double next = axis.position + Math.signum(velocity);
        if (Math.abs(velocity) > flingThreshold && axis.min < next && next < axis.max) {
            // An existing start time is kept, so the next updateAxis step still covers all time
            // elapsed since the previous step.
            if (axis.flingStart == 0) {
                axis.flingStart = AnimationUtils.currentAnimationTimeMillis();
            }
            axis.flingVelocity = velocity;
            axis.flingDecay = flag;
        } else {
            axis.flingStart = 0;
        }
    }

    /**
     * Positions are truncated toward zero, so moves within the same whole pixel, such as 10.2 to
     * 10.9, do not call onPositionChanged.
     */
    public final void applyPosition(boolean userScrolling) {
        int h = (int) horizontalAxis.position;
        int v = (int) verticalAxis.position;
        boolean changed = horizontalAxis.reportedPosition != h || verticalAxis.reportedPosition != v;
        horizontalAxis.finalPosition = horizontalAxis.animationStart != 0 ? (int) horizontalAxis.animationTo : h;
        verticalAxis.finalPosition = verticalAxis.animationStart != 0 ? (int) verticalAxis.animationTo : v;
        if (changed) {
            horizontalAxis.reportedPosition = h;
            verticalAxis.reportedPosition = v;
            onPositionChanged(h, v, userScrolling);
        } else if (!isIdle()) {
            // Still moving below a whole pixel: the owner redraws, and its computeScroll steps on.
            onSettled();
        }
    }

    /**
     * Advances this axis's animation, then its fling, by current animation time. Both may run in
     * the same call. The caller must repeat it each frame and follow it with applyPosition.
     */
    public final void updateAxis(ScrollAxis axis) {
        if (axis.animationStart != 0) {
            double t = AnimationUtils.currentAnimationTimeMillis() - axis.animationStart;
            double duration = axis.animationDuration;
            if (t >= duration) {
                setAxisPosition(axis, axis.animationTo);
            } else {
                // constant deceleration reaching zero velocity at the end of the animation
                double dx = axis.animationTo - axis.animationFrom;
                // With a = 2·dx/T as the start speed, value = from + a·e - a·e²/(2T), which
                // reaches from + dx at e = T. For example, dx = 100 over 0.3 s gives 75 px at 0.15
                // s.
                double seconds = duration / 1000;
                double a = dx * 2 / seconds;
                double elapsed = t / 1000;
                double v0 = -a / seconds * elapsed;
                double value = axis.animationFrom + a * elapsed + elapsed * v0 / 2;
                // Guards against stepping past the target because of timing rounding.
                if (dx > 0 && value > axis.animationTo || dx < 0 && value < axis.animationTo) {
                    value = axis.animationTo;
                }
                double previous = axis.position;
                axis.position = value;
                accumulateTravel(axis, value - previous);
                // Hitting min while animating backward stops the animation. The position may sit
                // up to overshootLimit past the edge, but no further than where it was, and is
                // then animated back. a + v0 is the current speed in px/s, and its sign is passed
                // for both axes.
                if (dx < 0 && axis.position < axis.min) {
                    axis.animationStart = 0L;
                    axis.position = Math.min(previous, Math.max(axis.position, axis.min - overshootLimit));
                    clampAxis(axis, true);
                    int edgeVelocity = (int) (a + v0);
                    onEdgeReached(edgeVelocity, Integer.signum(edgeVelocity), Integer.signum(edgeVelocity));
                } else if (dx > 0 && axis.position > axis.max) {
                    axis.animationStart = 0L;
                    axis.position = Math.max(previous, Math.min(axis.position, axis.max + overshootLimit));
                    clampAxis(axis, true);
                    int edgeVelocity = (int) (a + v0);
                    onEdgeReached(edgeVelocity, Integer.signum(edgeVelocity), Integer.signum(edgeVelocity));
                }
            }
        }
        if (axis.flingStart != 0) {
            long now = AnimationUtils.currentAnimationTimeMillis();
            // interval is the time since the previous step because flingStart is moved to now
            // after each step.
            int interval = (int) (now - axis.flingStart);
            double distance = axis.flingVelocity * interval / 1000.0f;
            axis.position += distance;
            accumulateTravel(axis, distance);
            double overflow = axis.overscroll();
            // Both axes write this flag, so with both flinging it holds the result of whichever
            // axis was updated last.
            overflowing = overflow != 0;
            // Once the fling is overshootLimit past an edge it stops, is held within that limit,
            // and animates back into bounds.
            if (Math.abs(overflow) >= overshootLimit) {
                axis.flingStart = 0;
                axis.position = Math.max(axis.min - overshootLimit, Math.min(axis.max + overshootLimit, axis.position));
                clampAxis(axis, true);
                onEdgeReached((int) axis.flingVelocity, Integer.signum((int) axis.flingVelocity), Integer.signum((int) axis.flingVelocity));
            } else if (axis.flingDecay) {
                // velocity drops to a third per second
                axis.flingVelocity = (float) (axis.flingVelocity * Math.pow(0.3333333333333333, interval / 1000.0));
                axis.flingStart = Math.abs(axis.flingVelocity) < flingThreshold ? 0 : now;
            } else {
                // Without decay the fling runs at constant speed until it reaches the overshoot
                // limit.
                axis.flingStart = now;
            }
        }
    }

    /**
     * The first step in a new direction resets travel to 0 instead of counting. For example, 30
     * forward followed by -5 gives 0, not 35 or 5. travelPositive starts false, so the first
     * forward step also resets.
     */
    public final void accumulateTravel(ScrollAxis axis, double dist) {
        if (dist != 0) {
            axis.travel = (int) (axis.travel + Math.abs(dist));
            boolean direction = dist > 0;
            if (direction != axis.travelPositive && dist != 0) {
                axis.travel = 0;
                axis.travelPositive = direction;
            }
        }
    }

    public void resetVerticalTravel() {
        verticalAxis.travel = 0;
    }

    public void resetHorizontalTravel() {
        horizontalAxis.travel = 0;
    }

    /**
     * Only an undecided, tracked touch can begin scrolling. The press highlight is removed, the
     * gesture is claimed and any motion stops before onScrollStart.
     */
    public void startScroll() {
        if(tracking && state == TouchState.none) {
            state = TouchState.scroll;
            if(target != null) {
                target.setPressed(false);
            }
            consumeGesture();
            stopAll();
            onScrollStart();
        }
    }

    public final void computeCentroid(PointF p, MotionEvent event) {
        computeCentroidExcluding(p, event, -1);
    }

    /**
     * When the index is in range it is skipped and the sum is divided by one less pointer. For
     * example, x values 0, 10 and 20 excluding index 2 give 5.
     */
    public final void computeCentroidExcluding(PointF p, MotionEvent event, int i) {
        p.set(0,0);
        int n = event.getPointerCount();
        for(int pointer = 0; pointer < n; pointer++) {
            if(pointer != i) {
                p.x += MotionEventCompat.getX(event, pointer);
                p.y += MotionEventCompat.getY(event, pointer);
            }
        }
        // Any other index, such as -1, averages over all pointers.
        p.x /= i >= 0 && i < n ? n - 1 : n;
        p.y /= i >= 0 && i < n ? n - 1 : n;
    }

    /**
     * Shortens a fling to a flagged snap point strictly between start and target. Moving forward,
     * the first 0x1 key in SparseIntArray's ascending order wins, which is the nearest. A zero
     * delta also takes the forward path but matches nothing.
     */
    public final double findSnapDelta(double startPos, double fallbackDelta) {
        if (snapFlags != null) {
            double targetPos = startPos + fallbackDelta;
            int n = snapFlags.size();
            if (!(targetPos < startPos)) {
                // forward: stop at the first point flagged for forward stops
                for (int i = 0; i < n; i++) {
                    int pos = snapFlags.keyAt(i);
                    int flags = snapFlags.valueAt(i);
                    if (startPos < pos && pos < targetPos && (flags & 0x1) == 0x1) {
                        return pos - startPos;
                    }
                }
                return fallbackDelta;
            }
            // Backward, later matches overwrite earlier ones, so the largest 0x2 key below start
            // wins. For example, from 500 with delta -400, keys 150 and 300 give -200.
            for (int i = 0; i < n; i++) {
                int pos = snapFlags.keyAt(i);
                int flags = snapFlags.valueAt(i);
                if (targetPos < pos && pos < startPos && (flags & 0x2) == 0x2) {
                    fallbackDelta = pos - startPos;
                }
            }
        }
        return fallbackDelta;
    }

    /**
     * Works on the item at the viewport centre. Forward goes to the next item, and backward
     * re-centres the current item. For example, with viewSize 400, items at 0, 500 and 1000, and
     * position 300, the centre 500 is index 1, so forward targets 800 and backward targets 300.
     */
    public final void flingToSnap(ScrollAxis scrollAxis, double v) {
        int maxScroll = items.length > 0 ? items[items.length - 1].position : 0;
        double scrollPos = scrollAxis.position + viewSize / 2;
        int itemIndex = indexAt(scrollPos);
        // A centre at or past the last item animates to centre the last item, whatever the
        // velocity.
        if (scrollPos >= maxScroll) {
            animateAxis(scrollAxis, maxScroll - viewSize / 2, 300);
            return;
        }
        boolean fwd = v > 0 && itemIndex < items.length - 1;
        boolean bkw = v < 0 && itemIndex >= 0;
        if (fwd) {
            animateAxis(scrollAxis, items[itemIndex + 1].position - viewSize / 2, 300);
        } else if (bkw) {
            animateAxis(scrollAxis, items[itemIndex].position - viewSize / 2, 300);
        }
    }

    /**
     * Animates so the item closest to the viewport centre becomes centred; an empty item array
     * leaves the axis unchanged.
     */
    public final void snapAxis(ScrollAxis axis) {
        if (items.length > 0) {
            int idx = nearestIndex(axis.position + viewSize / 2);
            double t = (float) (items[idx].position - viewSize / 2);
            animateAxis(axis, t, 300);
        }
    }

    /**
     * Per-frame step: advance both axes, report, clamp idle axes back into bounds, then report
     * onFlingEnd once everything has stopped.
     */
    public void settleAnimations() {
        updateAxis(horizontalAxis);
        updateAxis(verticalAxis);
        applyPosition(false);
        snapAll();
        endFling();
    }

    /**
     * Skipped while a scroll gesture is active so the finger can hold the content out of bounds.
     * needed only triggers applyPosition, which reports nothing unless a whole pixel changed.
     */
    public final void snapAxes(boolean resetPosition) {
        if (state != TouchState.scroll) {
            boolean needed = false;
            if (isAxisIdle(horizontalAxis)) {
                clampAxis(horizontalAxis, resetPosition);
                needed = true;
            }
            if (isAxisIdle(verticalAxis)) {
                clampAxis(verticalAxis, resetPosition);
                needed = true;
            }
            if (needed) {
                applyPosition(false);
            }
        }
    }

    /**
     * Returns the last item at or past its position and otherwise the item whose half-open span
     * contains pos. A position before the first item, or an empty array, gives 0.
     */
    public final int indexAt(double pos) {
        if (items.length > 0) {
            if (pos >= items[items.length - 1].position) {
                return items.length - 1;
            }
            for (int i = 0; i < items.length - 1; i++) {
                if (items[i].position <= pos && pos < items[i + 1].position) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Ties keep the earlier index; an empty array returns 0.
     */
    public final int nearestIndex(double value) {
        int result = 0;
        for (int i = 0; i < items.length; i++) {
            if (Math.abs(items[i].position - value) < Math.abs(items[result].position - value)) {
                result = i;
            }
        }
        return result;
    }

    /**
     * The second argument is the overscroll distance, not a speed. The delta is divided by f² + 2,
     * so any overscroll at least halves it; for example, 100 px out with friction 1 gives f = 0.5,
     * and a 10 px drag moves about 4.4 px.
     */
    public double applyFriction(double delta, double velocity) {
        if (velocity > 0) {
            double f = velocity * 0.005 * friction;
            delta *= 1 / (f * f + 2);
        }
        return delta;
    }

    public boolean isScrolling() {
        return state == TouchState.scroll;
    }

    public final boolean hasRange(ScrollAxis axis) {
        // A range under half a pixel counts as none for setAxisPosition's elastic rule.
        return axis.max - axis.min >= 0.5;
    }

    public ListView.DiscreteItem getCurrentItem() {
        int index = getCurrentIndex();
        // Uses the item containing the viewport centre; returns null when no items are set.
        return (items != null && index < items.length) ? items[index] : null;
    }

    public int getCurrentIndex() {
        return items != null ? indexAt((horizontal ? horizontalAxis.position : verticalAxis.position) + viewSize / 2) : 0;
    }

    /**
     * Gives the scroll position that centres the item, or 0 when items are missing or the index is
     * past the end.
     */
    public int getSnapPosition(int index) {
        return (items != null && index < items.length) ? items[index].position - viewSize / 2 : 0;
    }
}
