package unnamed;

import android.animation.FloatEvaluator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Eases a float from start to target over duration milliseconds. The value is recomputed only when
 * read, not on a timer.
 */
public class FloatTweener {
    public final FloatEvaluator evaluator = new FloatEvaluator();

    public float current;
    public float target;
    public float start;
    public long startTime;
    /**
     * Defaults to 0, so until setDuration is called every animation completes on the first read.
     */
    public float duration;
    public Interpolator interpolator;

    public FloatTweener(float initialValue) {
        interpolator = new DecelerateInterpolator();
        current = start = target = initialValue;
    }

    /**
     * If the tweener is in middle of an animation when this method is called, that animation will be
     * cancelled and a new animation from the value the old animation was at to the new target will
     * be initiated immediately.
     *
     * @param newTarget The new value we want the tweener to reach
     * @return The current tweener.
     */
    public FloatTweener animateTo(float newTarget) {
        // Starting from the interpolated value avoids a visible jump when retargeting
        // mid-animation.
        start = getCurrentValue();
        target = newTarget;
        current = start;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        return this;
    }

    /**
     * If the tweener is currently in an animation when this method is called, only the target of
     * that animation is replaced.
     * <p>
     * If the tweener is not in the middle of an animation, this method is equivalent to
     * {@link #jumpTo(float)}.
     *
     * @param newTarget The new value we want the tweener to reach
     * @return The current tweener.
     */
    public FloatTweener setTarget(float newTarget) {
        if (isRunning()) {
            // Start and startTime are kept, so the curve bends toward the new target without
            // restarting the clock.
            target = newTarget;
        } else {
            jumpTo(newTarget);
        }
        return this;
    }

    public FloatTweener setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public float getTarget() {
        return target;
    }

    public float getCurrentValue() {
        updateCurrent();
        return current;
    }

    public boolean isRunning() {
        // Uses the cached value, so this can report running after the duration has ended until the
        // next read.
        return (current != target);
    }

    public final void updateCurrent() {
        float currentTime = getElapsedTime();
        // Snapping exactly to target is what lets isRunning turn false. With a duration of 0, it
        // also avoids dividing by zero.
        if (currentTime >= duration) {
            current = target;
        } else {
            // For example, with 150 of 300 ms elapsed the fraction is 0.5 and decelerates to 0.75,
            // so 0→100 gives 75.
            float proportion = interpolator.getInterpolation(currentTime / duration);
            current = evaluator.evaluate(proportion, start, target);
        }
    }

    public FloatTweener jumpTo(float value) {
        current = start = target = value;
        return this;
    }

    public final float getElapsedTime() {
        return (float) (AnimationUtils.currentAnimationTimeMillis() - startTime);
    }
}
