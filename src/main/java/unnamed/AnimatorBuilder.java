package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/**
 * Shows and hides a view with the animator that its factory makes for the new state. The view is
 * made visible before a show starts and invisible once a hide ends; without animation the
 * animator is run straight to its end.
 */
public class AnimatorBuilder {

    public interface Factory {
        Animator create(boolean visible);
    }

    public final View view;
    public boolean visible;
    public Factory factory;
    public long duration = -1;
    public Animator running;

    public AnimatorBuilder(View view, boolean visible) {
        this.view = view;
        this.visible = visible;
    }

    public AnimatorBuilder(View view) {
        this(view, view.getVisibility() == View.VISIBLE);
    }

    public AnimatorBuilder setAnimatorFactory(Factory factory) {
        this.factory = factory;
        return this;
    }

    public AnimatorBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public View getView() {
        return view;
    }

    public boolean isVisible() {
        return visible;
    }

    /** Moves to the state; a state that is already set is left alone. */
    public void setVisible(final boolean visible, boolean animate) {
        if (this.visible == visible && running == null) {
            return;
        }
        this.visible = visible;
        if (running != null) {
            running.cancel();
            running = null;
        }
        if (visible) {
            view.setVisibility(View.VISIBLE);
        }
        final Animator animator = factory.create(visible);
        if (duration >= 0) {
            animator.setDuration(duration);
        }
        animator.addListener(new AnimatorListenerAdapter() {
            public boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (running == animation) {
                    running = null;
                }
                if (!cancelled && !AnimatorBuilder.this.visible) {
                    view.setVisibility(View.INVISIBLE);
                }
            }
        });
        running = animator;
        animator.start();
        if (!animate) {
            animator.end();
        }
    }
}
