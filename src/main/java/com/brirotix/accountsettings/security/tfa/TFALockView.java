/*
 * Animates a lock graphic by sliding its top part vertically by 28.5% of its height. The shifted
 * flag records the target position. Animations move the part there when asked, and onLayout snaps
 * it to that position whenever no animation is running.
 */
package com.brirotix.accountsettings.security.tfa;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.LinearLayout;

import unnamed.Animations;
import unnamed.ViewFinder;

/**
 * The View that is being used to animate the lock graphic by moving
 * its top part.
 */
public final class TFALockView extends LinearLayout {

    public TFALockView(Context context) {
        super(context);
        initDefaults();
    }

    private void initDefaults() {
        inflate(getContext(), R.layout.security_lock_view, this);
        bindViews();
    }

    public ImageView topPart;
    public Animator animator;
    public boolean shifted = false;

    private void animateLockIn(boolean animated) {
        shifted = true;

        if (!animated) {
            return;
        }

        animator = Animations.createTranslationAnimator(topPart, 0, 0.285f);
        animator.setupStartValues();
        animator.setDuration(500);
        animator.start();
    }

    private void bindViews() {
        topPart = (ImageView) ViewFinder.find(this, R.id.top_part);
    }

    private boolean isAnimating() {
        return animator != null && (animator.isStarted() || animator.isRunning());
    }

    public final void animateLockOut(boolean animated) {
        shifted = false;
        if (!animated) {
            return;
        }
        animator = Animations.createTranslationAnimator(topPart, 0.285f, 0);
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Passing locked true clears shifted and returns the top part to zero offset; passing false
     * sets shifted and moves the part down. With animated false only the flag changes, and the
     * position follows at the next layout.
     */
    public void setLocked(boolean locked, boolean animated) {
        if (locked) {
            animateLockOut(animated);
        } else {
            animateLockIn(animated);
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (isAnimating()) {
            return;
        }

        // This is skipped during an animation so the running translation is not overwritten. For a
        // top part 200px high, a shifted lock sits at 57px.
        topPart.setTranslationY(shifted ? topPart.getHeight() * 0.285f : 0);
    }

    public TFALockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    public TFALockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
    }
}
