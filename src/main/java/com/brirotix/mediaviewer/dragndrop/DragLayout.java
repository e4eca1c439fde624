/*
 * Lets the user drag the MediaImageView child out of this frame, either with a long press or with
 * a mostly vertical swipe that crosses the vertical midline, and reports the drag to a
 * DragListener. handleTouch tracks the gesture and is fed by both onInterceptTouchEvent, which
 * takes events from the child once dragging is true, and onTouchEvent. beginDrag, moveDrag and
 * endDrag all go through updateDragState, which animates the image's x, y, scale and rotation
 * through one PropertyAnimator built on the first drag. On release the listener may supply a drop
 * point; the image then flies there, shrinks and spins before the drag ends, and otherwise it is
 * sent back to rest at once.
 */
package com.brirotix.mediaviewer.dragndrop;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;

import com.brirotix.ui.components.scaleimage.MediaImageView;

import unnamed.FloatArrayEvaluator;
import unnamed.PropertyAnimator;

public  class DragLayout extends FrameLayout {

    /**
     * Consulted last in canStartDrag, so it must be set before a drag can begin.
     */
    public interface DragInfoProvider {
        boolean canDrag();
    }

    public interface DragListener {
        boolean onDragStart(DragLayout dragLayout);
        void onDragMoved(DragLayout dragLayout, int mouseX, int mouseY);
        void onDragEnded();
        void onClick(View view);
        /**
         * Fills result and returns true to have the image animated into that point instead of back
         * to rest.
         */
        boolean resolveDropPoint(DragLayout dragLayout, int mouseX, int mouseY, PointF result);
    }

    // Animates x, y, scale and rotation of a view together
    public static final Property<View, float[]> DRAG_PROPERTY = new Property<View, float[]>(float[].class, "drag") {
        @Override
        public float[] get(View view) {
            // Scale X stands for both axes; set writes values[2] to scale X and scale Y alike.
            return new float[] {view.getX(), view.getY(), view.getScaleX(), view.getRotation()};
        }

        @Override
        public void set(View view, float[] values) {
            view.setX(values[0]);
            view.setY(values[1]);
            view.setScaleX(values[2]);
            view.setScaleY(values[2]);
            view.setRotation(values[3]);
        }
    };

    public PropertyAnimator<View, float[]> dragAnimator;
    public DragListener listener;
    public DragInfoProvider infoProvider;

    public int touchSlop;
    public int dragThreshold;
    public int longPressTimeout;

    /**
     * dragging stays true through the drop animation; pendingDrag means a long press may still
     * start a drag and is cleared once the finger moves past the slop.
     */
    public boolean touchActive;
    public boolean animating = false;
    public boolean dragging = false;
    public boolean pendingDrag = false;

    public float touchX;
    public float touchY;
    public float downX;
    public float downY;

    /**
     * Centre of the padded area, set in onLayout and used by the tilt formula.
     */
    public float centerX;
    public float centerY;

    /**
     * Reused [x, y, scale, rotation] target passed to dragAnimator.
     */
    public float[] dragValues;

    public MediaImageView image;

    public final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            onLongPress();
        }
    };

    /**
     * Fires when the 800 ms shrink-and-spin of a drop ends; if a cancel has not already ended the
     * drag, it clears dragging and restores the image through endDrag(true).
     */
    public Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            if (dragging) {
                dragging = false;
                endDrag(true);
            }
        }
    };

    public DragLayout(Context context) {
        super(context);
        init(context);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final boolean canStartDrag() {
        // infoProvider is dereferenced once the image checks pass.
        return !image.canScroll() && !image.isAnimating() && image.hasImage() && infoProvider.canDrag();
    }

    // True when the touch has moved away from the start point toward the vertical middle
    public final boolean isPastThreshold() {
        // Example: height 1000 and a down at y 300; moving down to 550 is past the 500 midline, so
        // this returns true, while 450 returns false.
        return touchY > downY ? touchY > (getHeight() / 2) : touchY < (getHeight() / 2);
    }

    public void onLongPress() {
        // The long press starts a drag only if the finger never left the slop since the down.
        if (pendingDrag && !dragging && canStartDrag()) {
            dragging = true;
            beginDrag(touchX, touchY);
        }
    }

    public final void handleTouch(MotionEvent event)
    {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down that arrives while dragging is still true (during a drop animation) is
                // ignored for the whole gesture, because touchActive stays false.
                if ((touchActive = !dragging)) {
                    dragging = false;
                    touchX = event.getX();
                    touchY = event.getY();
                    downX = touchX;
                    downY = touchY;
                    pendingDrag = true;
                    // Scaling and rotation revolve around the centre of
                    // image.getCurrentPosition().
                    image.setPivotX(image.getCurrentPosition().centerX());
                    image.setPivotY(image.getCurrentPosition().centerY());
                    postDelayed(longPressRunnable, longPressTimeout);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (touchActive) {
                    touchActive = false;
                    removeCallbacks(longPressRunnable);
                    if (dragging) {
                        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                            PointF point = new PointF();
                            int targetX = Math.round(event.getX());
                            int targetY = Math.round(event.getY());
                            if (listener.resolveDropPoint(this, targetX, targetY, point)) {
                                // Subtracting the pivot sets x and y so that the pivot lands on
                                // the drop point; the early return leaves dragging true until the
                                // drop animation ends.
                                animateDrop(point.x - image.getPivotX(), point.y - image.getPivotY());
                                return;
                            }
                        }
                        // Reached on cancel, with no listener, or when no drop point resolves: the
                        // image is animated back to rest.
                        dragging = false;
                        endDrag(false);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchActive) {
                    touchX = event.getX();
                    touchY = event.getY();
                    if (dragging) {
                        moveDrag(touchX, touchY);
                    } else {
                        // Leaving the slop on either axis rules out the long-press path for this
                        // gesture.
                        if (Math.abs(touchY - downY) > touchSlop || Math.abs(touchX - downX) > touchSlop) {
                            pendingDrag = false;
                        }
                        // With a touch slop of 8 the threshold is 24: the vertical move must
                        // exceed 24 px and the horizontal move, and it must have crossed the
                        // midline.
                        if (Math.abs(touchY - downY) > dragThreshold && Math.abs(touchY - downY) > Math.abs(touchX - downX)
                                && isPastThreshold() && canStartDrag()) {
                            dragging = true;
                            beginDrag(touchX, touchY);
                        }
                    }
                }
                break;
        }
    }

    public void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The swipe must travel three slops before a drag starts.
        dragThreshold = touchSlop * 3;
        longPressTimeout = ViewConfiguration.getLongPressTimeout();
    }

    public final void startDragAnimation() {
        // animating is never cleared in this class, so only the first call builds dragAnimator and
        // dragValues; updateDragState depends on them and must not run before the first drag.
        if (animating) {
            return;
        }
        animating = true;
        dragAnimator = new PropertyAnimator<View, float[]>(image, DRAG_PROPERTY, new FloatArrayEvaluator(new float[4]));
        dragAnimator.setDuration(400);
        dragAnimator.setInterpolator(createInterpolator());
        // Once the animator stops and no drag is active, updateDragState runs again so the layer
        // type and drag mode are recomputed.
        dragAnimator.setListener(new PropertyAnimator.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                if (!dragging) {
                    updateDragState(false, 0, 0);
                }
            }
        });
        dragValues = new float[4];
    }

    public final Interpolator createInterpolator() {
        return new PathInterpolator(0.4f, 0f, 0.2f, 1f);
    }

    public final void moveDrag(float x, float y) {
        if (listener != null) {
            listener.onDragMoved(this, Math.round(x), Math.round(y));
        }
        updateDragState(false, x, y);
    }

    public void notifyClick() {
        if (listener != null) {
            listener.onClick(this);
        }
    }

    public final void beginDrag(float x, float y) {
        // The caller sets dragging to true first, because updateDragState reads the field to
        // choose drag values. Asking the parent to stop intercepting keeps the rest of the gesture
        // here.
        startDragAnimation();
        getParent().requestDisallowInterceptTouchEvent(true);
        if (listener != null) {
            listener.onDragStart(this);
        }
        updateDragState(true, x, y);
    }

    public final void endDrag(boolean instant) {
        // The caller clears dragging first, so the values return to rest; endDrag(true) after a
        // drop passes false here, and endDrag(false) passes true.
        updateDragState(!instant, 0, 0);
        if (listener != null) {
            listener.onDragEnded();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleTouch(ev);
        // Returning true once dragging takes the gesture away from the child for the remaining
        // events.
        return dragging;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        centerX = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        centerY = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        handleTouch(event);
        // Always true so that every later event of the gesture keeps arriving here.
        return true;
    }

    public final void animateDrop(float dstX, float dstY) {
        // The drag animator is cancelled so that it stops writing x, y, scale and rotation while
        // these animators run.
        if (dragAnimator != null) {
            dragAnimator.cancel();
        }
        // Movement takes 400 ms, while shrinking to 0 and two full turns take 800 ms; only the
        // longer animator carries animatorListener.
        ObjectAnimator.ofPropertyValuesHolder(image, PropertyValuesHolder.ofFloat(View.X, image.getX(), dstX),
                PropertyValuesHolder.ofFloat(View.Y, image.getY(), dstY))
                .setDuration(400).start();
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(image,
                PropertyValuesHolder.ofFloat(View.SCALE_X, image.getScaleX(), 0f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, image.getScaleY(), 0f),
                PropertyValuesHolder.ofFloat(View.ROTATION, image.getRotation(), image.getRotation() + 720f));
        animator.setDuration(800);
        animator.addListener(animatorListener);
        animator.start();
    }

    // While dragging the image follows the touch point, shrinks and tilts; otherwise it returns to rest
    public final void updateDragState(boolean instant, float x, float y) {
        // A hardware layer and drag mode stay on while dragging or animating.
        boolean animate = instant || dragAnimator.isRunning();
        image.setLayerType(dragging || animate ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_NONE, null);
        image.setDragMode(dragging || animate);
        // x minus the pivot keeps the pivot under the finger.
        dragValues[0] = dragging ? (x - image.getPivotX()) : 0;
        dragValues[1] = dragging ? (y - image.getPivotY()) : 0;
        dragValues[2] = dragging ? 0.3f : 1;
        // Tilt is 0 on either centre line, -45 degrees at the top-left and bottom-right corners of
        // the padded area, and 45 at the other two: at (0,0), (-1)(-1) = 1 gives -45.
        dragValues[3] = dragging ? -45f * (x / centerX - 1)
                * (y / centerY - 1) : 0;
        dragAnimator.animateTo(dragValues, instant);
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // A child asking this layout not to intercept while a touch is tracked stops the tracking
        // and ends any drag. beginDrag calls the parent's method, not this one, so it does not
        // trigger this.
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
        if (disallowIntercept && touchActive) {
            touchActive = false;
            removeCallbacks(longPressRunnable);
            if (dragging) {
                dragging = false;
                endDrag(false);
            }
        }
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // The last MediaImageView child added becomes the dragged image; inflation and the other
        // addView overloads reach this one.
        if (child instanceof MediaImageView) {
            image = (MediaImageView) child;
        }
    }

    public void setInfoProvider(DragInfoProvider infoProvider) {
        this.infoProvider = infoProvider;
    }

    public void setListener(DragListener listener) {
        this.listener = listener;
    }
}
