package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Animators of a view's properties.
 */
public final class ViewAnimators {
    private ViewAnimators() {
    }

    /** Fades the view's alpha from one value to the other. */
    public static Animator fade(View view, float from, float to) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, from, to);
    }
}
