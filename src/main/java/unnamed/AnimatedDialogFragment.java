/*
 * Animates a dialog fragment in and out. On its first start it fades the overlay and dialog in
 * while scaling the dialog from 0.3 to full size. On dismiss it plays the reverse before the
 * dialog is removed. Subclasses supply the two views and may hook the animation listeners. The
 * started and dismissed2 flags are kept across recreation through the saved state, which stops
 * either animation from replaying.
 */
package unnamed;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.OvershootInterpolator;

import com.brirotix.orbic.R;

import java.util.ArrayList;

public abstract class AnimatedDialogFragment extends AppDialogFragment {

    /**
     * Set on the first onStart, so later starts skip the open animation, including starts after a
     * restore.
     */
    public boolean started;
    /**
     * Set by the first dismiss call; later calls return at once, so the close animation runs at
     * most once.
     */
    public boolean dismissed2;

    /**
     * True from the constructor; when false, onStart skips the open animation and dismiss removes
     * the dialog directly.
     */
    public boolean openCloseAnimation;

    public AnimatedDialogFragment() {
        openCloseAnimation = true;
    }

    public abstract View getOverlayView();

    public abstract View getDialogView();

    private void restoreState(Bundle savedInstanceState) {
        if(savedInstanceState == null) {
            return;
        }
        started = savedInstanceState.getBoolean("started", false);
        dismissed2 = savedInstanceState.getBoolean("dismissed", false);
        // A restored bundle without this key turns the animations off, unlike the constructor
        // default.
        openCloseAnimation = savedInstanceState.getBoolean("showOpenCloseAnimation", false);
    }

    /**
     * The overlay's resting alpha: it fades from 0 to this value on open and back to 0 on close.
     */
    public float getAnimationScale() {
        return 0.8F;
    }

    /**
     * No listener by default, so the open animation only moves the views; subclasses may return
     * one.
     */
    public AnimatorListener createShowListener() {
        return null;
    }

    public AnimatorListener createDismissListener() {
        AnimatorListener listener = new AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // A cancelled close still ends, so this removes the dialog once either way. The
            // isAdded check skips a fragment already detached during the 400 ms run.
            @Override
            public void onAnimationEnd(Animator animation) {
                onAnimationFinished();
                if(isAdded()) {
                    dismissAllowingStateLoss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        };
        return listener;
    }

    public void onAnimationFinished() {

    }

    public void setOpenCloseAnimation(boolean openCloseAnimation) {
        this.openCloseAnimation = openCloseAnimation;
    }

    /**
     * Reverse of the open animation over 400 ms; the dialog is removed only by the listener from
     * createDismissListener, so an override returning null leaves it shown.
     */
    public void startCloseAnimation() {
        ArrayList<Animator> animations = new ArrayList<Animator>();
        View overlay = getOverlayView();
        View dialogFrame = getDialogView();
        animations.add(ObjectAnimator.ofFloat(overlay, "alpha", getAnimationScale(), 0F));
        animations.add(ObjectAnimator.ofFloat(dialogFrame, "alpha", 1, 0F));
        // With tension 2 the dialog first grows slightly past full size, then shrinks to 0.3 while
        // fading.
        AnticipateInterpolator interpolator = new AnticipateInterpolator(2);
        Animator scaleX = ObjectAnimator.ofFloat(dialogFrame, "scaleX", 1, 0.3F);
        scaleX.setInterpolator(interpolator);
        Animator scaleY = ObjectAnimator.ofFloat(dialogFrame, "scaleY", 1, 0.3F);
        scaleY.setInterpolator(interpolator);
        animations.add(scaleX);
        animations.add(scaleY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animations.toArray(new ObjectAnimator[animations.size()]));
        set.setDuration(400);
        AnimatorListener listener = createDismissListener();
        if(listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    public void startOpenAnimation() {
        ArrayList<Animator> animations = new ArrayList<Animator>();
        View overlay = getOverlayView();
        View dialogFrame = getDialogView();
        animations.add(ObjectAnimator.ofFloat(overlay, "alpha", 0F, getAnimationScale()));
        animations.add(ObjectAnimator.ofFloat(dialogFrame, "alpha", 0F, 1F));
        // With tension 2 the dialog passes full size and settles back to 1, giving a bounce.
        OvershootInterpolator interpolator = new OvershootInterpolator(2);
        Animator scaleX = ObjectAnimator.ofFloat(dialogFrame, "scaleX", 0.3F, 1);
        scaleX.setInterpolator(interpolator);
        Animator scaleY = ObjectAnimator.ofFloat(dialogFrame, "scaleY", 0.3F, 1);
        scaleY.setInterpolator(interpolator);
        animations.add(scaleX);
        animations.add(scaleY);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animations.toArray(new ObjectAnimator[animations.size()]));
        set.setDuration(400);
        AnimatorListener listener = createShowListener();
        if(listener != null) {
            set.addListener(listener);
        }
        set.start();
    }

    @Override
    public void dismiss() {
        if(dismissed2) {
            return;
        }
        dismissed2 = true;
        // Without the animation flag, or when isFocusRequested is false, the parent class removes
        // the dialog at once.
        if(openCloseAnimation && isFocusRequested()) {
            startCloseAnimation();
        } else {
            super.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.BaseDialogTheme);
        // Runs after super.onCreate, so restored flags replace the constructor defaults before
        // onStart reads them.
        restoreState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("started", started);
        outState.putBoolean("dismissed", dismissed2);
        outState.putBoolean("showOpenCloseAnimation", openCloseAnimation);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(started) {
            return;
        }
        started = true;
        if(openCloseAnimation) {
            startOpenAnimation();
        }
    }
}
