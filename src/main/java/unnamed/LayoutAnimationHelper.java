package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Animations that tell the user an entry was refused: the view shakes sideways and comes to rest
 * where it was.
 */
public final class LayoutAnimationHelper {
    public static final long SHAKE_DURATION_MS = 400L;

    private LayoutAnimationHelper() {
    }

    public static Animator createShakeAnimator(View view) {
        float distance = 8f * view.getResources().getDisplayMetrics().density;
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X,
                0f, -distance, distance, -distance, distance, -distance / 2f, distance / 2f, 0f);
        animator.setDuration(SHAKE_DURATION_MS);
        return animator;
    }
}
