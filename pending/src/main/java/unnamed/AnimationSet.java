/*
 * Groups PropertyAnimator instances so they share one duration, interpolator and listener and
 * start together. The add, setDuration, setInterpolator and setListener calls are ignored once
 * started is true. start pushes the shared settings into each animator, wires each one to
 * listenerAdapter and marks the set started. listenerAdapter counts end callbacks. When the count
 * reaches the number of animators, it notifies the outer listener and clears both its own state
 * and started, so the set can be configured and started again.
 */
package unnamed;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;

public class AnimationSet {

    public boolean started;
    public final ArrayList<PropertyAnimator> animators = new ArrayList<>();
    public ViewAnimationListener listener;
    /**
     * -1 means unset. start overrides an animator's own duration only when this is 0 or more.
     */
    public long duration = -1L;
    public Interpolator interpolator;

    /**
     * Does nothing unless started. Only the outer started flag is cleared here; listenerAdapter's
     * end count is left as it is.
     */
    public void cancel() {
        if (started) {
            for (PropertyAnimator animator : animators) {
                animator.cancel();
            }
            started = false;
        }
    }

    public void reset() {
        started = false;
    }

    public AnimationSet add(PropertyAnimator animator) {
        if (!started) {
            animators.add(animator);
        }
        return this;
    }

    /**
     * Queues both animators and delays next by first's duration so it begins as first ends. For
     * example, a 300 ms first gives next a 300 ms start delay. Unlike add, this does not check
     * started.
     */
    public AnimationSet playAfter(PropertyAnimator first, PropertyAnimator next) {
        animators.add(first);
        next.setStartDelay(first.getDuration());
        animators.add(next);
        return this;
    }

    public AnimationSet setDuration(long duration) {
        if (!started) {
            this.duration = duration;
        }
        return this;
    }

    public AnimationSet setInterpolator(Interpolator interpolator) {
        if (!started) {
            this.interpolator = interpolator;
        }
        return this;
    }

    public AnimationSet setListener(ViewAnimationListener listener) {
        if (!started) {
            this.listener = listener;
        }
        return this;
    }

    public void start() {
        if (started) {
            return;
        }
        for (PropertyAnimator animator : animators) {
            long duration = this.duration;
            if (duration >= 0) {
                animator.setDuration(duration);
            }
            Interpolator interpolator = this.interpolator;
            if (interpolator != null) {
                animator.setInterpolator(interpolator);
            }
            if (this.listener != null) {
                // Every animator gets the same adapter rather than the raw listener, so the
                // listener hears one end for the whole set.
                animator.setListener(this.listenerAdapter);
            }
            animator.start();
        }
        started = true;
    }

    public final NoOpViewListener listenerAdapter = new NoOpViewListener() {
        public int endedCount = 0;

        // Shadows the outer started flag and guards onViewDetached, so the outer listener hears a
        // detach at most once until resetState runs.
        public boolean started = false;

        @Override
        public void onAnimationEnd(View view) {
            endedCount++;
            // The listener is notified once every animator has ended.
            if (endedCount == animators.size()) {
                if (listener != null) {
                    // The set as a whole has no single view, so null is passed.
                    listener.onAnimationEnd(null);
                }
                resetState();
            }
        }

        @Override
        public void onViewDetached(View view) {
            if (started) {
                return;
            }
            started = true;
            if (listener != null) {
                listener.onViewDetached(null);
            }
        }

        public void resetState() {
            endedCount = 0;
            started = false;
            AnimationSet.this.reset();
        }
    };
}
