/*
 * Hosts a slide-in drawer over a content panel and moves it by swipe, fling and animation. Both
 * children are laid out at the same padded top-left point, and the drawer moves only by its
 * translationX. Position drawerWidth means fully open and 0 means closed. Touches reach
 * handleTouchEvent from both onInterceptTouchEvent and onTouchEvent. There a gesture may start a
 * swipe, drag the drawer, and on release settle it open or closed. The drawerOpened, drawerHidden,
 * handleSwipe and animating flags together decide the target position, the drawer's visibility and
 * whether insets are consumed. Changes to the opened, hidden and swiping flags and a finished
 * animation are reported to the DrawerStateListener, which also allows or vetoes a swipe for each
 * touched child id.
 */
package com.brirotix.midrive.items;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.ContentFrame;

import unnamed.ViewFinder;

public class MiDriveContentTabletLayout extends ViewGroup {
    /**
     * Fixed pixel width taken from the drawer's layout params; it is also the open position and
     * the translation applied when the drawer is closed.
     */
    public int drawerWidth;
    public float touchSlop;
    /**
     * Fling speed in pixels per millisecond, the unit the velocity tracker reports after
     * computeCurrentVelocity(1).
     */
    public float flingThreshold;
    public View drawerView;
    public ViewGroup panelView;

    public DrawerStateListener stateListener;

    public ValueAnimator drawerAnimator;
    public boolean animating;
    /**
     * Position the running animation heads for, so a repeated request for the same target does not
     * restart it.
     */
    public float targetPosition;

    public boolean drawerEnabled;
    /**
     * Hides the drawer without touching drawerOpened, so unhiding brings back the previous open
     * state.
     */
    public boolean drawerHidden;
    public boolean drawerOpened;

    /**
     * True while the user drags the drawer; it suppresses settle animations and keeps the drawer
     * visible.
     */
    public boolean handleSwipe;

    /**
     * Id found under the finger in the panel at ACTION_DOWN, passed to the listener when a move
     * tries to start a swipe.
     */
    public int touchedChild;

    /**
     * Id of the finger being followed; pointerIndex is its index in the current event, refreshed
     * by trackPointer on every event.
     */
    public int pointerId;
    public int pointerIndex;

    public VelocityTracker velocityTracker;
    /**
     * Horizontal distance moved since ACTION_DOWN while no swipe is active; negative means
     * leftward.
     */
    public float    swipeOffset;
    public float    lastTouchX;

    /**
     * False from attach until the first layout; during that time animateDrawerTo jumps to the
     * target instead of animating.
     */
    public boolean laidOut;
    /**
     * Time in the AnimationUtils.currentAnimationTimeMillis clock before which the next animation
     * may not start; 0 means no delay, and it is cleared after one use.
     */
    public long nextAnimationDelay;


    public interface DrawerStateListener {
        void onDrawerStateChanged();
        boolean shouldStartSwipe(int childId);
    }

    public MiDriveContentTabletLayout(Context context) {
        super(context);
    }

    public MiDriveContentTabletLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiDriveContentTabletLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Left edge of what is showing: the smaller of the drawer and panel x while the drawer is
     * visible, otherwise the panel's x.
     */
    private float getDrawerX() {
        return drawerView.getVisibility() != GONE
                ? Math.min(drawerView.getX(), panelView.getX())
                : panelView.getX();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Makes the first placement after attaching jump to its position instead of animating from
        // a stale one.
        laidOut = false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Orientation decides whether the open drawer consumes insets, so the inset flag is
        // recomputed here.
        updateDrawerVisibility(false);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        drawerView = findViewById(R.id.mi_drive_content_drawer);
        panelView = findViewById(R.id.mi_drive_content_panel);

        // Needs an exact width in XML, because MATCH_PARENT or WRAP_CONTENT would give a negative
        // value here.
        drawerWidth = drawerView.getLayoutParams().width;

        ViewConfiguration vc = ViewConfiguration.get(getContext());
        touchSlop = vc.getScaledTouchSlop();
        // For example, density 2 gives 0.25 px/ms, which is 250 px per second.
        flingThreshold = getResources().getDisplayMetrics().density / 8f;

        // Places the drawer for its initial state; before layout this jumps rather than animates.
        updateDrawerVisibility(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        handleTouchEvent(ev);

        //always consume touch events
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //while the drawer is disabled, intercept touches that start right of it
        boolean dontDrop = !drawerEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN && ev.getX() > getDrawerX();

        // Once a swipe has started, handleTouchEvent returns true, so this group takes the rest of
        // the gesture away from the panel's children.
        return handleTouchEvent(ev) || dontDrop;
    }

    /**
     * Only a real change updates visibility and notifies; turning swiping off is also what starts
     * the settle animation.
     */
    private void setHandleSwipe(boolean handleSwipe){
        if(this.handleSwipe != handleSwipe){
            this.handleSwipe = handleSwipe;

            updateDrawerVisibility(false);
            notifyDrawerStateListener();
        }
    }

    public final boolean handleTouchEvent(MotionEvent ev) {
        // Must run first so that pointerIndex matches this event before any getX(pointerIndex).
        trackPointer(ev);

        switch (ev.getActionMasked()){
            case MotionEvent.ACTION_DOWN: {
                swipeOffset = 0;
                lastTouchX = ev.getX(pointerIndex);

                // Coordinates are shifted into the panel's space because findChildIdAt measures
                // from the root it is given.
                int cp = findChildIdAt(panelView, ev.getX(pointerIndex) - panelView.getX(), ev.getY(pointerIndex) - panelView.getY());
                touchedChild = cp;

                //a touch between the drawer edge and the panel grabs the drawer while it animates
                if(drawerEnabled && !drawerHidden && animating) {
                    if(getDrawerX() < lastTouchX && lastTouchX < panelView.getX() && canStartSwipe(cp)) {
                        // animating is cleared before cancel so the end listener skips its
                        // visibility update and notification.
                        animating = false;
                        if(drawerAnimator != null) {
                            drawerAnimator.cancel();
                        }

                        setHandleSwipe(true);
                        // Keeps ancestors from taking the gesture now that the drawer owns it.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }

                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Re-reads the x of the tracked pointer, which may have just switched fingers, so
                // the next move does not see a jump.
                lastTouchX = ev.getX(pointerIndex);
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = ev.getX(pointerIndex);
                float dx = x - lastTouchX;
                lastTouchX = x;

                if(handleSwipe) {
                    //the view is being dragged by user
                    setDrawerPosition(getDrawerPosition() - dx);
                } else if(drawerEnabled && !drawerHidden) {
                    swipeOffset += dx;

                    // When open, a rightward drag of more than three touch slops, with the finger
                    // right of the drawer edge, starts a close swipe. When closed, a leftward drag
                    // of more than one slop, begun (x - swipeOffset) right of the edge, starts an
                    // open swipe. For example, with touchSlop 8 closing needs over 24 px and
                    // opening over 8 px.
                    if ((drawerOpened && swipeOffset > touchSlop * 3 && x > getDrawerX())
                            || (!drawerOpened && swipeOffset < -touchSlop && x - swipeOffset > getDrawerX())) {

                        if(canStartSwipe(touchedChild)) {
                            //stop animations
                            animating = false;
                            if(drawerAnimator != null) {
                                drawerAnimator.cancel();
                            }

                            setHandleSwipe(true);
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }

                break;
            }
            case MotionEvent.ACTION_UP:
                if(handleSwipe) {
                    float velocityX = 0;
                    if (velocityTracker != null) {
                        // Negative velocity means leftward.
                        velocityTracker.computeCurrentVelocity(1);
                        velocityX = velocityTracker.getXVelocity();
                    }

                    if(Math.abs(velocityX) > flingThreshold){
                        // A leftward fling opens the drawer and a rightward one closes it.
                        setDrawerOpened(velocityX < 0);
                    } else {
                        // On a slow release the drawer opens if more than half of it shows; for
                        // example, width 300 needs a position above 150.
                        setDrawerOpened(getDrawerPosition() > drawerView.getWidth() / 2);
                    }

                    // Cleared after setDrawerOpened so that call does not animate while swiping is
                    // still on. This call then starts the settle animation while the velocity
                    // tracker still exists to size its duration.
                    setHandleSwipe(false);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
                setHandleSwipe(false);

                break;
        }

        // The tracker is recycled only after the first switch so the release velocity is still
        // readable; every other event is recorded into it.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            default:
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(ev);
                break;
        }

        return handleSwipe;
    }

    /**
     * @return true if the listener allows a swipe starting at the given child
     */
    public final boolean canStartSwipe(int touchedChild) {
        return stateListener != null && stateListener.shouldStartSwipe(touchedChild);
    }

    public float getDrawerPosition() {
        // Translation drawerWidth gives position 0 (closed) and translation 0 gives position
        // drawerWidth (open).
        return  drawerWidth - drawerView.getTranslationX();
    }

    public void setDrawerPosition(float position){
        // Clamped to the range 0 to drawerWidth; for example, -40 becomes 0.
        position = Math.max(0f, Math.min(drawerWidth, position));
        drawerView.setTranslationX(drawerWidth - position);
    }

    public boolean canOpenDrawer() {
        // Refuses while the drawer is already shown open, being dragged or animating.
        return !(drawerOpened && !drawerHidden) && !handleSwipe && !animating;
    }

    public boolean isDrawerShown() {
        // A drag in progress counts as shown even when drawerOpened is false.
        return (drawerOpened && !drawerHidden) || handleSwipe;
    }

    /** Opened and not hidden. */
    public boolean isDrawerOpened() {
        return drawerOpened && !drawerHidden;
    }

    public boolean isDrawerClosed() {
        return !drawerOpened;
    }

    /** The opened drawer stands beside the panel in landscape, in place of sliding over it. */
    public boolean isDrawerLocked() {
        return drawerOpened && !isPortrait();
    }

    public boolean isPortrait(){
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public final void notifyDrawerStateListener(){
        if(stateListener != null) {
            stateListener.onDrawerStateChanged();
        }
    }

    public final void updateDrawerVisibility(boolean instantly) {
        if(!handleSwipe && !instantly) {
            // The target is the open position only when the drawer is opened and not hidden; a
            // drag in progress or an instant update skips the animation.
            animateDrawerTo((drawerOpened && !drawerHidden) ? drawerWidth : 0);
        }

        // animating is read after animateDrawerTo has set it, so a closing drawer stays visible
        // until the animation ends and its listener calls this again with instantly true.
        drawerView.setVisibility((drawerOpened && !drawerHidden) || handleSwipe || animating ? VISIBLE : GONE);

        //insets are consumed unless the opened drawer is shown in landscape
        boolean shouldConsume = !((drawerOpened && !drawerHidden) && !isPortrait());

        // The cast requires the drawer's layout params to be ContentFrame.ContentLayoutParams.
        ContentFrame.ContentLayoutParams lp = (ContentFrame.ContentLayoutParams) drawerView.getLayoutParams();
        if(lp.consumeInsets != shouldConsume) {
            lp.consumeInsets = shouldConsume;

            // Relayout is requested only when the flag actually flips.
            drawerView.getParent().requestLayout();
        }
    }

    public final void animateDrawerTo(float pos){
        // A repeated request for the running target is ignored so the animation is not restarted.
        if(animating && targetPosition == pos){
            return;
        }

        if(getDrawerPosition() == pos){
            // animating is cleared before cancel so the end listener does nothing.
            animating = false;
            if(drawerAnimator != null) {
                drawerAnimator.cancel();
            }
            return;
        }

        // Before the first layout the drawer jumps straight to the target.
        if(!laidOut) {
            setDrawerPosition(pos);
            return;
        }

        if(drawerAnimator == null) {
            // Created once and reused; each later call only changes its values, duration and
            // delay.
            drawerAnimator = ValueAnimator.ofFloat(0f);
            drawerAnimator.setInterpolator(new DecelerateInterpolator());
            drawerAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Ends that follow a cancel which already cleared the flag are skipped; a
                    // natural end hides a closed drawer and notifies.
                    if(animating) {
                        animating = false;

                        updateDrawerVisibility(true);
                        notifyDrawerStateListener();
                    }
                }
            });

            drawerAnimator.addUpdateListener(animation -> setDrawerPosition((float) animation.getAnimatedValue()));
        }

        // Uses the tracker's last computed speed in px/ms, or 0 when there is no tracker.
        float velocity = Math.abs(velocityTracker != null ? velocityTracker.getXVelocity() : 0);

        // Duration is 1.5 times distance divided by speed, capped at 350 ms. For example, 200 px
        // at 1 px/ms gives 300 ms. A speed of 0 divides to infinity, which casts to Long.MAX_VALUE
        // and is then capped to 350.
        drawerAnimator.setDuration(Math.min(350, (long) (Math.abs(getDrawerPosition() - pos) * 3 / velocity / 2)));
        drawerAnimator.setFloatValues(getDrawerPosition(), pos);

        // For example, a value 120 ms ahead gives a 120 ms delay, while a time already passed
        // gives a negative value that is clamped to 0.
        long until = nextAnimationDelay == 0 ? 0 : nextAnimationDelay - AnimationUtils.currentAnimationTimeMillis();
        nextAnimationDelay = 0;
        drawerAnimator.setStartDelay(Math.max(0, until));

        drawerAnimator.start();
        animating = true;
        targetPosition = pos;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int ccount = getChildCount();
        for (int i = 0; i < ccount; ++i) {
            View v = getChildAt(i);
            if (v.getVisibility() != GONE) {
                // Each child gets the parent's full specs, so the drawer and panel are measured
                // independently and overlap.
                v.measure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        // Takes the spec sizes as they are, whatever the children measured.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        laidOut = true;

        int x = getPaddingLeft();
        int y = getPaddingTop();

        for (int i = 0, ccount = getChildCount(); i < ccount; ++i) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                // All children start at the padded top-left; the drawer is moved only by
                // translation.
                child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the Bundle built by onSaveInstanceState.
        Bundle bundle = (Bundle)state;
        Parcelable superState = bundle.getParcelable("superState");
        if(superState != null) {
            super.onRestoreInstanceState(superState);
        }

        boolean opened = bundle.getBoolean("opened");
        // Goes through setDrawerOpened so visibility and the listener follow; before layout the
        // drawer jumps into place.
        setDrawerOpened(opened);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        // Only the open flag is saved; the hidden, enabled and swiping states are not.
        bundle.putBoolean("opened", drawerOpened);
        return bundle;
    }

    public void setDrawerEnabled(boolean enabled) {
        // Takes effect at the next touch; nothing is notified.
        drawerEnabled = enabled;
    }

    public void setNextAnimationDelayUntil(long value){
        nextAnimationDelay = value;
    }

    public void setDrawerHidden(boolean drawerHidden) {
        if(this.drawerHidden != drawerHidden) {
            this.drawerHidden = drawerHidden;

            if(!this.drawerHidden) {
                // Cleared directly rather than through setHandleSwipe, so only the single
                // notification below is sent.
                handleSwipe = false;
                ViewFinder.hideKeyboard(this);
            }

            updateDrawerVisibility(false);
            notifyDrawerStateListener();
        }
    }

    public void setDrawerOpened(boolean opened){
        if(drawerOpened != opened) {
            drawerOpened = opened;
            updateDrawerVisibility(false);
            notifyDrawerStateListener();
        }
    }

    /**
     * Depth-first search for the id under a point given relative to root. It returns the deepest
     * hit or -1 when nothing is hit.
     */
    public final int findChildIdAt(ViewGroup root, float x, float y){
        for(int i = 0, count = root.getChildCount(); i < count; i++){
            View child = root.getChildAt(i);
            if(child.getVisibility() == View.GONE) {
                continue;
            }

            float childX = child.getX();
            float childY = child.getY();
            // Edges are inclusive, so a point on a shared border goes to the earlier child.
            if(childX <= x && x <= childX + child.getWidth() && childY <= y && y <= childY + child.getHeight()){
                if(child instanceof ViewGroup){
                    int foundId = findChildIdAt((ViewGroup) child, x - childX, y - childY);
                    if(foundId != -1) {
                        return foundId;
                    }
                }

                // A deeper hit wins. A child without an id returns View.NO_ID, which equals -1, so
                // the enclosing group's id is used instead.
                return child.getId();
            }
        }

        return -1;
    }

    public void setDrawerStateListener(DrawerStateListener drawerStateListener) {
        stateListener = drawerStateListener;
    }

    public final void trackPointer(MotionEvent ev){
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each new gesture starts by following its first pointer.
            pointerId = ev.getPointerId(0);
        }

        pointerIndex = ev.findPointerIndex(pointerId);

        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            if (ev.getActionIndex() == pointerIndex) {
                // Tracked finger was lifted - use another pointer as tracking now.
                pointerIndex = pointerIndex == 0 ? 1 : 0;
                pointerId = ev.getPointerId(pointerIndex);
            }
        }
    }
}
