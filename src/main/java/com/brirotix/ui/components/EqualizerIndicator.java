/*
 * Animates three bars like an audio equalizer. While animating, each bar loops on its own, scaling
 * from its last height to a random one and then starting again from there. runCount tracks running
 * scale animations: stopAnimating snaps the bars to 0.1 only when none are running, and otherwise
 * each loop ends with a final animation down to 0.1. The bar fields are assigned by a subclass
 * before any animation starts.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

public abstract class EqualizerIndicator extends FrameLayout {

	public View leftBar;
	public View centerBar;
	public View rightBar;
	/**
	 * Last target scale of each bar, used as the start of its next animation.
	 */
	public float leftScale = 1.0f;
	public float rightScale = 1.0f;
	public float centerScale = 1.0f;
	public boolean animating = false;
	// number of scale animations still running
	public int runCount = 0;

	public EqualizerIndicator(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
	}

	public EqualizerIndicator(Context context, AttributeSet attr) {
		super(context, attr);
	}

	public EqualizerIndicator(Context context) {
		super(context);
	}

	public final void animateBarLoop(final View bar, final float startScale) {
		// A new random target in [0, 1) for each step.
		final float endScale = (float)Math.random();
		startScaleAnimation(bar, startScale, endScale, new Runnable() {
			@Override
			public void run() {
				if (EqualizerIndicator.this.animating) {
					EqualizerIndicator.this.animateBarLoop(bar, endScale);
				} else {
					// After stopping, the bar eases down to 0.1 and the loop ends.
					EqualizerIndicator.this.startScaleAnimation(bar, endScale, 0.1f, null);
				}
			}
		});
	}

	public final void applyBarScale(View bar, float scale) {
		// Only the height scales; pivot type 1 is relative to self with pivot y at 1, so bars grow
		// from their bottom edge, and a zero duration with fill-after holds the scale.
		ScaleAnimation scaleAnimation =
				new ScaleAnimation(1.0f, 1.f, scale, scale, 1, 0.f, 1, 1.f);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setFillEnabled(true);
		scaleAnimation.setDuration(0);
		bar.startAnimation(scaleAnimation);
	}

	public final void startScaleAnimation(
			View bar, float startScale, float endScale, final Runnable runnable) {
		ScaleAnimation scaleAnimation =
				new ScaleAnimation(1.0f, 1.f, startScale, endScale, 1, 0.f, 1, 1.f);
		scaleAnimation.setFillAfter(true);
		scaleAnimation.setFillEnabled(true);
		// Duration is proportional to the distance, e.g. 0.2 to 0.7 takes 200ms, so bars move at a
		// constant speed.
		final int duration = (int)(400 * Math.abs(endScale - startScale));
		scaleAnimation.setDuration(duration);
		scaleAnimation.setInterpolator(new LinearInterpolator());
		scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				--EqualizerIndicator.this.runCount;
				if (runnable != null) {
					runnable.run();
				}
			}
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});
		// Counted before starting, so runCount already includes this animation when it begins.
		++runCount;
		bar.startAnimation(scaleAnimation);
		// The target is recorded at once, so the next step starts from where this one ends.
		storeBarScale(bar, endScale);
	}

	public final void storeBarScale(View bar, float endScale) {
		if (bar == leftBar) {
			leftScale = endScale;
		} else if (bar == rightBar) {
			rightScale = endScale;
		} else if (bar == centerBar) {
			centerScale = endScale;
		}
	}

	public void startAnimating() {
		animating = true;
		animateBarLoop(centerBar, centerScale);
		animateBarLoop(leftBar, leftScale);
		animateBarLoop(rightBar, rightScale);
	}

	public void stopAnimating() {
		animating = false;
		// If animations are still running, their loops finish at 0.1 on their own.
		if (runCount == 0) {
			leftScale = rightScale = centerScale = 0.1f;
			applyBarScale(centerBar, 0.1f);
			applyBarScale(leftBar, leftScale);
			applyBarScale(rightBar, rightScale);
		}
	}

	public boolean isAnimating() {
		return animating;
	}
}
