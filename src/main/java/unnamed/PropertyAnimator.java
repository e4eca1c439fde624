/*
 * Animates one Property of a target object by posting itself to the Choreographer each frame until
 * the duration elapses. startTime doubles as state: 0 means idle, and any other value is the start
 * time in milliseconds of the running animation. animateTo starts or retargets, doFrame writes
 * interpolated values and finishes, and cancel stops without writing a value.
 */
package unnamed;

import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.util.Property;
import android.view.Choreographer;
import android.view.animation.AnimationUtils;

public class PropertyAnimator<T, V> implements Choreographer.FrameCallback {

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }

    public final T target;
    public final Property<T, V> property;
    public final TypeEvaluator<V> evaluator;

    public Choreographer choreographer;

    public long startTime = 0;

    public V startValue;
    public V endValue;

    public long duration;
    public TimeInterpolator interpolator;
    public OnAnimationEndListener listener;

    public PropertyAnimator(T target, Property<T, V> property, TypeEvaluator<V> evaluator) {
        this.target = target;
        this.property = property;
        this.evaluator = evaluator;

        this.choreographer = Choreographer.getInstance();
    }

    public void cancel() {
        // Stopping leaves the property at whatever value the last frame wrote.
        if (startTime != 0) {
            startTime = 0;

            choreographer.removeFrameCallback(this);
        }
    }

    public boolean isRunning() {
        return startTime != 0;
    }

    public final void postFrame() {
        choreographer.postFrameCallback(this);
    }

    public void animateTo(V value, boolean animate) {
        if (!animate || duration <= 0) {
            // Without animation a running animation only gets a new end value, reached at its
            // original finish time; when idle the value is written at once.
            if (startTime != 0) {
                this.endValue = value;
            } else {
                property.set(target, value);
            }
        } else {
            // Posts only when idle, since a running animation already has a frame callback
            // pending.
            if (startTime == 0) {
                postFrame();
            }

            startTime = AnimationUtils.currentAnimationTimeMillis();

            // Restarts from the current value, so a retarget mid-way continues from where the
            // property is instead of jumping.
            this.startValue = property.get(target);
            this.endValue = value;
        }
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        
        final long frameTime = frameTimeNanos / 1_000_000;

        final long timeDelta = frameTime - startTime;

        if (timeDelta >= duration) {
            startTime = 0;

            property.set(target, endValue);

            if (listener != null) {
                listener.onAnimationEnd();
            }
        } else {
            // Fraction of elapsed time: 50 ms into a 200 ms run gives 0.25 before the interpolator
            // reshapes it.
            float frame = (float) timeDelta / (float) duration;

            if (interpolator != null) {
                frame = interpolator.getInterpolation(frame);
            }

            property.set(target, evaluator.evaluate(frame, startValue, endValue));

            postFrame();
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(TimeInterpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setListener(OnAnimationEndListener listener) {
        this.listener = listener;
    }
}
