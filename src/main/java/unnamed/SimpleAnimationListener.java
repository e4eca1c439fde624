package unnamed;

import android.view.animation.Animation;

/**
 * An animation listener that runs an action when the animation starts and one when it ends;
 * either may be left unset.
 */
public final class SimpleAnimationListener implements Animation.AnimationListener {

    public Runnable startAction;
    public Runnable endAction;

    public SimpleAnimationListener withStartAction(Runnable action) {
        this.startAction = action;
        return this;
    }

    public SimpleAnimationListener withEndAction(Runnable action) {
        this.endAction = action;
        return this;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        if (startAction != null) {
            startAction.run();
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (endAction != null) {
            endAction.run();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // A repeat is neither a start nor an end.
    }
}
