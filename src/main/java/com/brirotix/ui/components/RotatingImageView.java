/*
 * An ImageView that starts an endless spin as soon as it is built, using a view animation that
 * turns it once per second about its own centre at a steady speed.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class RotatingImageView extends ImageView {

    public RotatingImageView(Context context) {
        super(context);
        startRotation();
    }

    public RotatingImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        startRotation();
    }

    public RotatingImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        startRotation();
    }

    public final void startRotation() {
        RotateAnimation rotateAnimation = new RotateAnimation(
            0.0f, 360.0f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);
        // -1 is Animation.INFINITE, so the spin never ends on its own.
        rotateAnimation.setRepeatCount(-1);
        // The linear interpolator keeps the speed constant across the repeats.
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(1000);
        startAnimation(rotateAnimation);
    }
}
