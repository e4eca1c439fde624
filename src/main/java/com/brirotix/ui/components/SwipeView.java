/*
 * Slides itself horizontally, through translationX, between 0 and minus the menu view's width to
 * show or hide a menu, moved by drags and by a ValueAnimator. Both onInterceptTouchEvent and
 * onTouchEvent feed events to handleTouch. On release or cancel it picks open() or close(), which
 * call animateTo, and each animator update goes through setPosition, which clamps the value and
 * reports it to the SwipeListener. attach() and detach() bracket the time the view is away from
 * closed: they add the menu layout listener and, when modal, the ContentFrame outside-touch
 * listener. The flags opened, animating, dragging, touchPending and pendingOpen are shared by all
 * these paths.
 */
package com.brirotix.ui.components;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;

public class SwipeView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener, View.OnLayoutChangeListener, ContentFrame.TouchOutsideListener {
    /**
     * attach() sends onSwipeStart and detach() sends onSwipeDetached, each only when listening
     * flips, so the two come in pairs.
     */
    public static interface SwipeListener {
        public void onSwipeStart(SwipeView swipeView);
        public void onSwipePositionChanged(SwipeView swipeView, float position);
        public void onSwipeStateChanged(SwipeView swipeView, boolean opened, boolean animating);
        public void onSwipeDetached(SwipeView swipeView);
    }

    /**
     * The ContentFrame outside-touch listener is registered and cleared against this view, not
     * against the menu.
     */
    public View swipeAreaView = this;
    /**
     * Its width sets how far left the view can slide; while it is this view itself, no layout
     * listener is added.
     */
    public View menuView = this;
    public float position;
    public boolean swipeEnabled = true;
    /**
     * Pixels a drag must travel from closed for a release to open; with the default 0, any drag
     * released while closed opens, because position is never above 0.
     */
    public int openThreshold = 0;
    /**
     * Pixels from the fully open end inside which a release keeps the view open; with the default
     * 0, a drag from open always closes, because position is never below minus the width.
     */
    public int closeThreshold = 0;
    public boolean opened = false;
    public boolean modal = false;
    public boolean animating = false;
    public ValueAnimator animator = null;
    public SwipeListener swipeListener = null;

    public boolean touchPending = false;
    public boolean dragging = false;
    public float touchStartX;

    /**
     * True from attach() until detach().
     */
    public boolean listening = false;
    // Opened while the menu view had no width yet; snap into place on its next layout.
    public boolean pendingOpen = false;

    public SwipeView(Context context) {
        super(context);
    }

    public SwipeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setPosition(float value) {
        // Clamps to the range from minus the menu width up to 0; with a 200 px menu, -250 becomes
        // -200 and 30 becomes 0.
        float newPosition = Math.max(-menuView.getWidth(), Math.min(0, value));
        if (position != newPosition) {
            position = newPosition;
            setTranslationX(position);
            if (swipeListener != null)
                swipeListener.onSwipePositionChanged(this, position);
        }
    }

    public boolean canScrollHorizontally(int direction) {
        // Reports scrollable only for positive directions, and only while closed, enabled and
        // swipeable.
        return direction > 0 && isEnabled() && swipeEnabled && !opened;
    }

    @Override
    public void onTouchOutside() {
        close();
    }

    public final void cancelAnimation() {
        if (animating) {
            // The flag is cleared before cancel() so that onAnimationEnd, which cancel triggers,
            // skips its state report and detach.
            animating = false;
            animator.cancel();
        }
    }

    public final void resetTouchState() {
        touchPending = false;
        dragging = false;
    }

    public void close() {
        if (!swipeEnabled)
            return ;

        pendingOpen = false;
        // Animating first lets the state report below carry whether a slide actually started.
        animateTo(0);
        if (opened) {
            opened = false;
            if (swipeListener != null)
                swipeListener.onSwipeStateChanged(this, opened, animating);
        }
        // If already at 0 nothing animates, so it detaches now; otherwise onAnimationEnd detaches
        // when the slide finishes.
        if (!animating)
            detach();
    }

    public final void detach() {
        if (listening) {
            listening = false;
            if (menuView != this)
                menuView.removeOnLayoutChangeListener(this);
            if (swipeListener != null)
                swipeListener.onSwipeDetached(this);
        }
        // Runs even when not listening, so the outside-touch registration is dropped in every
        // case.
        ContentFrame.clearTouchOutsideListener(swipeAreaView, this);
    }

    public final boolean handleTouch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            touchStartX = event.getRawX();
            // While open or moving, a press takes over the gesture at once and stops any running
            // slide.
            if (listening) {
                cancelAnimation();
                dragging = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                attach();
            } else {
                touchPending = true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (touchPending && !dragging){
                // The drag must go left past three touch slops before it starts; with a slop of 8
                // px, it needs more than 24 px.
                if (event.getRawX() - touchStartX < -3 * ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    touchPending = false;
                    // Restarting from the current x keeps the slop distance from jumping the view.
                    touchStartX = event.getRawX();
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    attach();
                    if (swipeListener != null)
                        swipeListener.onSwipeStateChanged(this, opened, true);
                }
            } else if (dragging) {
                // Moves by the distance since the last event, then rebases, so the clamping in
                // setPosition cannot build up an offset.
                setPosition(position + event.getRawX() - touchStartX);
                touchStartX = event.getRawX();
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (dragging) {
                // With a 200 px menu and both thresholds at 50: closed at -60 opens; open at -160
                // stays open, since -160 < -150; open at -140 closes.
                if ((!opened && position <= -openThreshold) || (opened && position < -menuView.getWidth() + closeThreshold))
                    open();
                else
                    close();
            } else {
                resetTouchState();
                // A press that never became a drag is passed on as a click.
                performClick();
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            resetTouchState();
            // A cancelled gesture settles back to whichever state it started from.
            if (opened)
                open();
            else
                close();
        }

        // Tells onInterceptTouchEvent whether to take the gesture; after a release, open() or
        // close() have already cleared dragging.
        return dragging;
    }

    public final void initAnimator() {
        // Created once and reused, with this view handling both its updates and its lifecycle.
        if (animator == null) {
            animator = new ValueAnimator();
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(this);
            animator.addListener(this);
        }
    }

    public void open() {
        if (!swipeEnabled)
            return ;

        attach();
        pendingOpen = false;
        // Attaching first makes sure listeners are registered before the slide begins.
        animateTo(-menuView.getWidth());
        if (!opened) {
            opened = true;
            // A zero-width menu leaves nothing to animate, so the state is reported as animating;
            // onLayoutChange moves the view once the menu gets a width.
            if (swipeListener != null)
                swipeListener.onSwipeStateChanged(this, opened, animating || menuView.getWidth() == 0);
        }
    }

    public void closeImmediately() {
        if (!swipeEnabled)
            return ;

        resetTouchState();
        pendingOpen = false;
        setPosition(0);
        // Reports only when the state or a running slide actually changes.
        if (opened || animating) {
            opened = false;
            cancelAnimation();
            if (swipeListener != null)
                swipeListener.onSwipeStateChanged(this, opened, animating);
        }
        detach();
    }

    public final void attach() {
        // Registration and listener start run once per attach; the modal setup below repeats on
        // every call.
        if (!listening) {
            listening = true;
            if (menuView != this)
                menuView.addOnLayoutChangeListener(this);
            if (swipeListener != null) {
                swipeListener.onSwipeStart(this);
                swipeListener.onSwipePositionChanged(this, position);
            }
        }
        if (modal) {
            ContentFrame.setTouchOutsideListener(swipeAreaView, this);
            ContentFrame.deferTouchCancelFrom(this);
        }
    }

    public final void animateTo(float value) {
        resetTouchState();
        cancelAnimation();
        // When already at the target no animation starts and animating stays false, which close()
        // relies on.
        if (position != value) {
            initAnimator();
            animating = true;
            animator.setFloatValues(position, value);
            animator.start();
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Acts only for a slide that finished on its own; cancelAnimation has already cleared the
        // flag.
        if (animation == animator && animating) {
            animating = false;
            if (swipeListener != null)
                swipeListener.onSwipeStateChanged(this, opened, animating);
            if (!opened)
                detach();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animation == animator)
            setPosition((Float)animation.getAnimatedValue());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        ContentFrame.markTouchInside(this, event);
        // Consuming every event while enabled keeps the rest of the gesture coming to this view
        // after the press.
        if (isEnabled() && swipeEnabled) {
            handleTouch(event);
            return true;
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Intercepts only once handleTouch reports a drag, so taps still reach the children.
        boolean intercepted = isEnabled() && swipeEnabled && handleTouch(event);

        if (intercepted)
            ContentFrame.dispatchOutsideTouch(this, event);
        else
            ContentFrame.markTouchInside(this, event);

        return intercepted;
    }

    public void setOpened(boolean opened) {
        if (!swipeEnabled || this.opened == opened)
            return ;

        this.opened = opened;
        resetTouchState();
        cancelAnimation();
        if (opened)
            attach();
        // Jumps without animating; if the menu has no width yet, pendingOpen makes the next menu
        // layout snap to it instead of sliding.
        setPosition(opened? -menuView.getWidth() : 0);
        pendingOpen = opened && menuView.getWidth() == 0;
        if (swipeListener != null)
            swipeListener.onSwipeStateChanged(this, opened, false);
        if (!opened)
            detach();
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void setOpenThreshold(int threshold) {
        openThreshold = threshold;
    }

    public void setCloseThreshold(int threshold) {
        closeThreshold = threshold;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    public void setSwipeAreaView(View view) {
        swipeAreaView = view;
    }

    public void setSwipeListener(SwipeListener listener) {
        swipeListener = listener;
    }

    public void setMenuView(View view) {
        menuView = view != null? view : this;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Keeps an open view lined up with the menu's new width unless the user is dragging.
        if (v == menuView && opened && !dragging) {
            if (pendingOpen) {
                pendingOpen = false;
                setPosition(-menuView.getWidth());
            } else {
                animateTo(-menuView.getWidth());
            }
        }
        // Sends the position again on every menu layout so listeners can follow width changes.
        if (v == menuView && swipeListener != null) {
            swipeListener.onSwipePositionChanged(this, position);
        }
    }
}
