/*
 * Fades a view in or out by driving its alpha from one 500 ms ValueAnimator. fadeIn and fadeOut
 * cancel any fade in progress, set the animator's values and start it. They then post an end
 * action to the main handler, timed to the animator's duration. The end actions clear the fadingIn
 * or fadingOut flag, and hiding also sets the view to GONE.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.view.View;

public class ViewFadeController {

    public final ValueAnimator fadeAnimator;
    public final Handler handler;
    public boolean fadingIn;
    public boolean fadingOut;
    public Runnable showEndAction;
    public Runnable hideEndAction;
    public View view;

    public static void applyAlpha(View target, ValueAnimator animator) {
        Float value = (Float) animator.getAnimatedValue();
        target.setAlpha(value);
    }

    public ViewFadeController(View view) {
        // Created with no values; each fade sets its own values before starting.
        fadeAnimator = ValueAnimator.ofFloat();
        handler = Handlers.main();
        fadingIn = false;
        fadingOut = false;
        // Kept as fields so that cancelFade can remove these same instances from the handler.
        showEndAction = () -> onShowEnd();
        hideEndAction = () -> onHideEnd();
        this.view = view;
        fadeAnimator.addUpdateListener((anim) -> {
            applyAlpha(view, (ValueAnimator) anim);
        });
        fadeAnimator.setDuration(500);
    }

    public void cancelFade() {
        // Does nothing unless a flag is set. Cancelling leaves alpha wherever the animation
        // stopped.
        if (isFading()) {
            fadingIn = false;
            fadingOut = false;
            handler.removeCallbacks(hideEndAction);
            handler.removeCallbacks(showEndAction);
            fadeAnimator.cancel();
        }
    }

    public boolean isFading() {
        return fadingIn || fadingOut;
    }

    public final void onShowEnd() {
        fadingIn = false;
    }

    public final void onHideEnd() {
        fadingOut = false;
        // Alpha is left at 0, so a later fadeIn from GONE animates from 0 to 1.
        view.setVisibility(View.GONE);
    }

    public void fadeIn() {
        cancelFade();
        fadingIn = true;
        if (view.getVisibility() != View.VISIBLE) {
            fadeAnimator.setFloatValues(0.0f, 1.0f);
        } else {
            // Fading in an already visible view dips it from 1 to 0 and back to 1 over the same
            // duration.
            fadeAnimator.setFloatValues(1.0f, 0.0f, 1.0f);
        }
        view.setVisibility(View.VISIBLE);
        fadeAnimator.start();
        // The end of the fade is timed by the handler, not by an animator listener, so cancelFade
        // must remove this callback.
        handler.postDelayed(showEndAction, fadeAnimator.getDuration());
    }

    public void fadeOut() {
        // Ignored if the view is not visible or is already fading out; a fade-in in progress is
        // cancelled first.
        if (view.getVisibility() == View.VISIBLE && !fadingOut) {
            cancelFade();
            fadingOut = true;
            fadeAnimator.setFloatValues(1.0f, 0.0f);
            fadeAnimator.start();
            // Unless fadeIn runs first and removes this callback, the view becomes GONE after 500
            // ms.
            handler.postDelayed(hideEndAction, fadeAnimator.getDuration());
        }
    }
}
