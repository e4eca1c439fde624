/*
 * Lets the user swipe a view sideways to dismiss it. Drags move the view and fade it with
 * distance. On release it either slides off and runs onDismiss, or animates back to its resting
 * place.
 */
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

public final class SwipeDismissCallback implements DragListener.DragCallback {
    public final View targetView;
    public final Runnable onDismiss;

    public SwipeDismissCallback(View targetView, Runnable onDismiss) {
        this.targetView = targetView;
        this.onDismiss = onDismiss;
    }

    @Override
    public void onDrag(float dx, float dy) {
        targetView.setTranslationX(targetView.getTranslationX() + dx);
        // Alpha falls linearly with horizontal offset and bottoms out at 0; e.g. a width of 400
        // and a translation of 100 give an alpha of 0.75.
        targetView.setAlpha(1.0F - Math.min(1.0F, Math.abs(targetView.getTranslationX()) / (float) targetView.getWidth()));
    }

    @Override
    public boolean onDragStart(float dx, float dy) {
        // Only mostly horizontal drags start a swipe; the parent is then told not to intercept, so
        // it does not take over the gesture.
        boolean shouldStartSwipe = Math.abs(dx) > Math.abs(dy);
        if (shouldStartSwipe) {
            targetView.getParent().requestDisallowInterceptTouchEvent(true);
        }

        return shouldStartSwipe;
    }

    @Override
    public void onDragEnd(boolean completed, float velocityX, float velocityY) {
        ViewPropertyAnimator animator = targetView.animate();
        // The fling threshold is 100 dp converted to pixels; a faster horizontal release sets the
        // direction from its velocity's sign.
        float minimumFlingVelocity = Utilities.dpToPxContext(targetView.getContext(), 100.0F);
        int direction = 0;
        if (Math.abs(velocityX) > minimumFlingVelocity) {
            direction = (int) velocityX;
        } else if (Math.abs(targetView.getTranslationX()) > (float) (targetView.getWidth() / 3)) {
            direction = (int) targetView.getTranslationX();
        }

        // A completed drag or no direction snaps the view back and clears any end action, so
        // onDismiss does not run.
        if (completed || direction == 0) {
            animator.translationX(0.0F);
            animator.alpha(1.0F);
            animator.setDuration(300L);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.withEndAction(null);
        } else {
            // Slides a full width off in the swipe direction while fading out, then runs
            // onDismiss.
            int width = targetView.getWidth();
            animator.translationX(direction > 0 ? width : -width);
            animator.alpha(0.0F);
            animator.setDuration(300L);
            animator.withEndAction(onDismiss);
        }

        animator.start();
    }
}
