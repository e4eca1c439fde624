package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

/**
 * Animators for a view's state changes: each goes from a start value to an end value (a state's
 * animator may read the view's current value instead with setupStartValues).
 */
public final class Animations {

    private Animations() {
    }

    /**
     * How far the view is moved down out of place, from 0 (in place) to 1 (by its whole height).
     */
    public static final Property<View, Float> REVEAL = new Property<View, Float>(Float.class, "reveal") {
        @Override
        public Float get(View view) {
            int height = view.getHeight();
            return height == 0 ? 0f : view.getTranslationY() / height;
        }

        @Override
        public void set(View view, Float fraction) {
            view.setTranslationY(fraction * view.getHeight());
        }
    };

    /** The view's alpha, from one value to another. */
    public static Animator animateAlpha(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
    }

    /** Moves the view down by the given fractions of its height. */
    public static Animator createTranslationAnimator(View view, float fromFraction, float toFraction) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y,
                fromFraction * view.getHeight(), toFraction * view.getHeight());
    }

    /** Slides the view down out of place (1) or up into it (0); onEnd runs once it ends. */
    public static Animator reveal(View view, float from, float to, Runnable onEnd) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, REVEAL, from, to);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onEnd.run();
            }
        });
        return animator;
    }

    public static Animator playTogether(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        return set;
    }
}
