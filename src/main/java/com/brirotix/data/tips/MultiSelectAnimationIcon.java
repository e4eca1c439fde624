/*
 * Plays a looping icon animation. The tip icon tilts 30 degrees on its X axis while a spinner
 * scales and fades in and starts rotating; 3000 ms later the icon tilts back and the spinner
 * shrinks and fades out. The sequence is built once in initView as one AnimatorSet, and
 * LoopListener restarts that whole set each time the exit part ends. start, stop and isRunning all
 * act on that set.
 */
package com.brirotix.data.tips;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.FrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;

public class MultiSelectAnimationIcon extends FrameLayout implements Animatable {

    public static class LoopListener implements Animator.AnimatorListener {

        /**
         * Weak, so this listener does not keep the set alive by itself.
         */
        public final WeakReference<AnimatorSet> animatorRef;

        public LoopListener(AnimatorSet animatorSet) {
            animatorRef = new WeakReference<>(animatorSet);
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Detached while the outer set is cancelled and restarted, so callbacks fired during
            // that restart cannot re-enter this method; it is added back afterwards.
            animator.removeListener(this);

            // restart the whole sequence so that it keeps looping
            AnimatorSet animatorSet = animatorRef.get();
            if (animatorSet != null) {
                // The spinner repeats forever, so the outer set never ends on its own; the end of
                // the exit set, 3500 ms after start (a 3000 ms delay plus 500 ms), is what
                // restarts the loop.
                animatorSet.cancel();
                animatorSet.start();
            }

            animator.addListener(this);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    }

    public View tipIcon;
    public View spinnerView;

    public AnimatorSet animatorSet;

    public MultiSelectAnimationIcon(Context context) {
        super(context);
        initView(context);
    }

    public MultiSelectAnimationIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MultiSelectAnimationIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        inflate(context, R.layout.gallery_tip_icon_multi_select, this);

        spinnerView = findViewById(R.id.spinner);
        tipIcon = findViewById(R.id.tip_icon);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Must follow the findViewById calls, because the animators capture spinnerView and
        // tipIcon when they are created.
        buildAnimation();
    }

    public final void buildAnimation() {
        // Assigned before createExitAnimator runs, since that method hands this field to
        // LoopListener; with the order swapped, the listener would get the old or a null set.
        animatorSet = new AnimatorSet();
        Animator spinAnimator = createSpinAnimator(500);
        Animator exitAnimator = createExitAnimator(500);
        // Holds the tilt-back and fade-out until 3000 ms after the spin part starts.
        exitAnimator.setStartDelay(3000);
        animatorSet.play(spinAnimator).with(exitAnimator);
    }

    public final Animator createSpinAnimator(long duration) {
        // This local set shadows the field. The tilt, the fade-in and the endless spin all start
        // together; the first two run for the given duration, and the spin turns once every 2000
        // ms at a linear rate.
        AnimatorSet animatorSet = new AnimatorSet();

        ObjectAnimator rotateTipAnimator = ObjectAnimator.ofFloat(tipIcon, "rotationX", 0, 30);
        rotateTipAnimator.setDuration(duration);

        long durationSpin = 2000;

        ObjectAnimator spinAnimator = ObjectAnimator.ofFloat(spinnerView, "rotation", 0, 360);
        spinAnimator.setDuration(durationSpin);
        spinAnimator.setRepeatCount(Animation.INFINITE);
        spinAnimator.setInterpolator(new LinearInterpolator());

        Animator showAnimator = createShowAnimator(duration);
        animatorSet.play(rotateTipAnimator).with(showAnimator);
        animatorSet.play(showAnimator).with(spinAnimator);
        return animatorSet;
    }

    public final Animator createShowAnimator(long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        Collection<Animator> propertyAnimators = new ArrayList<>();
        propertyAnimators.add(ObjectAnimator.ofFloat(spinnerView, "scaleY", 0, 1));
        propertyAnimators.add(ObjectAnimator.ofFloat(spinnerView, "scaleX", 0, 1));
        propertyAnimators.add(ObjectAnimator.ofFloat(spinnerView, "alpha", 0, 1));
        animatorSet.playTogether(propertyAnimators);
        // Setting the duration on the set applies it to each child.
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    public final Animator createExitAnimator(long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        // Reverses the 30-degree tilt from createSpinAnimator.
        ObjectAnimator rotateTipAnimator = ObjectAnimator.ofFloat(tipIcon, "rotationX", 30, 0);
        rotateTipAnimator.setDuration(duration);

        Animator hideAnimator = createHideAnimator(duration);
        animatorSet.play(hideAnimator).with(rotateTipAnimator);
        animatorSet.addListener(new LoopListener(this.animatorSet));
        return animatorSet;
    }

    /**
     * Mirror of createShowAnimator: scale and alpha go from 1 to 0.
     */
    public final Animator createHideAnimator(long duration) {
        AnimatorSet animatorSet = new AnimatorSet();
        Collection<Animator> propertyAnimators = new ArrayList<>();
        propertyAnimators.add(ObjectAnimator.ofFloat(spinnerView, "scaleY", 1, 0));
        propertyAnimators.add(ObjectAnimator.ofFloat(spinnerView, "scaleX", 1, 0));
        propertyAnimators.add(ObjectAnimator.ofFloat(spinnerView, "alpha", 1, 0));
        animatorSet.playTogether(propertyAnimators);
        animatorSet.setDuration(duration);
        return animatorSet;
    }

    @Override
    public void start() {
        if (animatorSet != null) {
            // Cancelling first makes start replay the sequence from the beginning.
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            animatorSet.start();
        }
    }

    @Override
    public boolean isRunning() {
        return animatorSet != null && animatorSet.isRunning();
    }

    @Override
    public void stop() {
        // Cancels the whole set, including the endlessly repeating spin.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
