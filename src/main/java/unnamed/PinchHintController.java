package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;

/**
 * Animates the states of one media item view that its pages change by hand: the dim drawn over a
 * cover while its pinch hint is gone, and the expansion of the text card (0 collapsed, 1 expanded).
 */
public final class PinchHintController {
    public final MediaItemView view;
    public ValueAnimator dimAnimator;
    public ObjectAnimator expandAnimator;

    public PinchHintController(MediaItemView view) {
        this.view = view;
    }

    /** Animates the view's dim amount from its current value to the given one. */
    public void animateDimAmountTo(float dimAmount) {
        if (dimAnimator != null) {
            dimAnimator.cancel();
        }
        MediaItemDecorator.ItemState state = view.getViewState();
        dimAnimator = ValueAnimator.ofFloat(state.dimAmount, dimAmount);
        dimAnimator.addUpdateListener(animation -> {
            state.dimAmount = (float) animation.getAnimatedValue();
            view.invalidate();
        });
        dimAnimator.start();
    }

    public boolean isAnimating() {
        return dimAnimator != null && dimAnimator.isRunning();
    }

    public void expand() {
        animateExpansionTo(1.0f);
    }

    public void collapse() {
        animateExpansionTo(0.0f);
    }

    private void animateExpansionTo(float progress) {
        if (expandAnimator != null) {
            expandAnimator.cancel();
        }
        expandAnimator = ObjectAnimator.ofFloat(view, MediaItemView.textCardScaleProperty, progress);
        expandAnimator.start();
    }
}
