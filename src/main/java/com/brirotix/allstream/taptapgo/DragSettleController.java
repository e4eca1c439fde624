package com.brirotix.allstream.taptapgo;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Controller, which tracks a settle position between -1 (hidden) and 0 (shown) as the user drags
 * the view, and animates it to one of the ends with {@link #animateTo(boolean, float)}.
 */
public final class DragSettleController {
    public final OnPositionChangeListener listener;
    public final View view;

    public float position;
    public float targetPosition;

    public ValueAnimator animator;

    public DragSettleController(View view, OnPositionChangeListener listener, boolean initialState) {
        this.view = view;
        this.listener = listener;

        position = targetPosition = initialState ? 0 : -1;
    }

    public float getPosition() {
        return position;
    }

    public void onDrag(float dy) {
        // Stop any running settle animation first, or its next frame would overwrite the position
        // the finger just set.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        // Drag distance is converted to a fraction of the view height. For example, a 1000 px tall
        // view dragged by dy = 250 moves the position by -0.25. The result is clamped to [-1, 0]
        // before it is published.
        var position = this.position - dy / view.getHeight();
        setPosition(Math.max(-1f, Math.min(0f, position)));

        // The target now holds where the drag ended rather than an end value, so a following
        // animateTo compares against the dragged state.
        targetPosition = this.position;
    }

    public boolean isSettled() {
        // Only the shown end (0) counts as settled; a target of -1 or any mid-drag value does not.
        return targetPosition == 0;
    }

    public final void setPosition(float position) {
        this.position = position;
        listener.onPositionChanged(position);
    }

    public final void onAnimationUpdate(ValueAnimator animator) {
        setPosition((Float) animator.getAnimatedValue());
    }

    public void animateTo(boolean expanded, float velocity) {
        var targetPosition = expanded ? 0 : -1;
        if (this.targetPosition == targetPosition) {
            // already settling
            return;
        }
        this.targetPosition = targetPosition;

        if (animator != null) {
            animator.cancel();
        }

        // For example, a 500 px distance at velocity 4000 gives 2000 * 500 / 4001, about 249 ms,
        // so the linear interpolator is used. At velocity 0 the value is 1,000,000 and the 300 ms
        // cap applies.
        var distance = Math.abs(targetPosition - position) * view.getHeight();
        // limit duration while keeping the relevant velocity value
        var duration = (long) Math.min(300, 2000 * distance / (Math.abs(velocity) + 1));

        // animate
        animator = ValueAnimator.ofFloat(position, targetPosition);
        animator.addUpdateListener(this::onAnimationUpdate);
        if (duration < 300) {
            // custom duration - we may want to preserve relevant velocity value
            animator.setInterpolator(new LinearInterpolator());
        }
        animator.setDuration(duration);
        animator.start();
    }

    public interface OnPositionChangeListener {
        void onPositionChanged(float position);
    }
}
