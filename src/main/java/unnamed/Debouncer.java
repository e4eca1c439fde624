package unnamed;

import android.animation.ValueAnimator;

/**
 * A boolean state shown through an animated progress: 1 while the state is on, 0 while it is
 * off. A change of state tells the state listener at once; the progress then runs to its new end
 * over the duration, after the delay (a change back within the delay never shows), or jumps
 * there when the change is not animated.
 */
public final class Debouncer {

    /** Told each new state. */
    public interface StateListener {
        void onStateChanged(boolean state);
    }

    /** Told each progress value, from 0 (off) to 1 (on). */
    public interface ProgressListener {
        void onProgress(float progress);
    }

    public boolean state;
    public float progress;
    public long duration = 200L;
    public long delay;
    public StateListener stateListener;
    public ProgressListener progressListener;
    public ValueAnimator animator;

    public Debouncer(boolean state) {
        this.state = state;
        this.progress = state ? 1f : 0f;
    }

    public Debouncer setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public Debouncer setDelay(long delay) {
        this.delay = delay;
        return this;
    }

    public Debouncer setStateListener(StateListener listener) {
        this.stateListener = listener;
        return this;
    }

    public Debouncer setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
        return this;
    }

    /** Moves to the state, animated or at once. */
    public void setState(boolean state, boolean animate) {
        boolean changed = this.state != state;
        this.state = state;
        if (changed && stateListener != null) {
            stateListener.onStateChanged(state);
        }
        float target = state ? 1f : 0f;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!animate) {
            setProgress(target);
        } else if (progress != target) {
            animator = ValueAnimator.ofFloat(progress, target);
            animator.setDuration(duration);
            animator.setStartDelay(delay);
            animator.addUpdateListener(a -> setProgress((Float) a.getAnimatedValue()));
            animator.start();
        }
    }

    public boolean isPressed() {
        return state;
    }

    public float getScale() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        if (progressListener != null) {
            progressListener.onProgress(progress);
        }
    }
}
