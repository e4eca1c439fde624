/*
 * Animates an activity's content view and window background. It can scale the content down to 80%
 * over a black backdrop, scale it back up, or fade it in over a white backdrop, and it slides a
 * floating action button in or out. Requests made before attach only set a pending flag, and
 * attach replays it once the views, colors and dark-mode flag are known. The window background is
 * saved before a scale-down or fade-in and put back on the decor view when the scale-up or fade
 * ends. In dark mode the scale requests do nothing, while the fade-in still runs.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.floatingbutton.FloatingActionButton;

public class FloatingButtonAnimator {

	/**
	 * A base duration of 330 ms, passed through AnimationDurations.scaled.
	 */
	public static final long ANIMATION_DURATION = AnimationDurations.scaled(330L);

	public View contentView;
	public View decorView;

	public int whiteColor;
	public int blackColor;

	/**
	 * Copy of the decor background taken before it is replaced with white or black; it is restored
	 * when an animation ends or the scale is reset.
	 */
	public Drawable savedBackground;

	public boolean isDark;

	/**
	 * Set only by attach. Until then the views are null and the IfReady methods record pending
	 * flags instead of touching them.
	 */
	public boolean ready = false;
	public boolean pendingShow;
	public boolean pendingHide;
	public boolean pendingScale;

	public FloatingButtonAnimator() {
		this(null);
	}

	public FloatingButtonAnimator(Activity activity) {
		if (activity != null && activity.getWindow() != null) {
			attach(activity);
		}
	}

	public void attach(Activity activity) {
		decorView = activity.getWindow().getDecorView();
		contentView = ViewFinder.find(decorView, android.R.id.content);

		whiteColor = ColorCompat.getColor(activity, R.color.white);
		blackColor = ColorCompat.getColor(activity, R.color.black);
		isDark = Utilities.isDarkMode(activity);
		ready = true;

		// replay a request that arrived before the activity was attached
		if (pendingShow) {
			scaleUpIfReady();
		} else if (pendingHide) {
			fadeInIfReady();
		} else if (pendingScale) {
			scaleDownIfReady(true);
		}
		// Only one pending request is replayed, checked in the order show, hide, scale, and then
		// all three flags are cleared together.
		pendingShow = pendingHide = pendingScale = false;
	}

	public void scaleDown(boolean instant) {
		// Uses a hardware layer during the animation; restoreLayer removes it when the scaleX
		// animator ends.
		contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		final LinearInterpolator lin = new LinearInterpolator();

		ObjectAnimator anim = ObjectAnimator.ofFloat(contentView, "scaleX", 0.8f)
				.setDuration(instant ? 0L : ANIMATION_DURATION);
		anim.setInterpolator(lin);
		Utilities.runOnAnimatorEnd(anim, this::restoreLayer);
		anim.start();

		anim = ObjectAnimator.ofFloat(contentView, "scaleY", 0.8f)
				.setDuration(instant ? 0L : ANIMATION_DURATION);
		anim.setInterpolator(lin);
		anim.start();

		decorView.setBackgroundColor(blackColor);
		// The content view takes over the saved background while the decor shows black, so the
		// shrunken content keeps its original backdrop.
		contentView.setBackground(savedBackground);
	}

	public final void restoreLayer() {
		contentView.setLayerType(View.LAYER_TYPE_NONE, null);
	}

	public final void scaleUp() {
		contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

		ObjectAnimator.ofFloat(contentView, "scaleX", 1f)
				.setDuration(ANIMATION_DURATION)
				.start();

		ObjectAnimator anim = ObjectAnimator.ofFloat(contentView, "scaleY", 1f)
				.setDuration(ANIMATION_DURATION);
		// Only the scaleY animator has an end action; both animators share one duration, so the
		// backgrounds are restored as the scaling finishes.
		Utilities.runOnAnimatorEnd(anim, this::onScaleUpEnd);
		anim.start();
	}

	public void fadeIn() {
		// Captured only once, so a later fadeIn keeps the first saved background and not the white
		// set below.
		if (savedBackground == null) {
			savedBackground = decorView.getBackground();
			if (savedBackground instanceof ColorDrawable) {
				// A ColorDrawable is copied by its color, because setBackgroundColor below may
				// recolor the decor's existing ColorDrawable in place.
				savedBackground = new ColorDrawable(((ColorDrawable) savedBackground).getColor());
			}
		}
		decorView.setBackgroundColor(whiteColor);

		ObjectAnimator anim = ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f)
				.setDuration(ANIMATION_DURATION);

		contentView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		// Scale is reset to full size so the fade starts from an unscaled view, even after
		// scaleDown.
		contentView.setScaleX(1f);
		contentView.setScaleY(1f);
		Utilities.runOnAnimatorEnd(anim, this::onFadeEnd);
		anim.start();
	}

	public final void showImmediately() {
		fadeIn();
	}

	/**
	 * Hook run at the start of onScaleUpEnd; it is empty here so subclasses can override it.
	 */
	public void onReset() {

	}

	public final void onScaleUpEnd() {
		onReset();
		decorView.setBackground(savedBackground);
		contentView.setBackground(null);
		contentView.setLayerType(View.LAYER_TYPE_NONE, null);
	}

	public final void onFadeEnd() {
		decorView.setBackground(savedBackground);
		contentView.setBackground(null);
		contentView.setLayerType(View.LAYER_TYPE_NONE, null);
	}

	public void scaleUpIfReady() {
		if (!ready) {
			pendingShow = true;
			return;
		}

		if (isDark) {
			// do nothing
		} else {
			scaleUp();
		}
	}

	public void fadeInIfReady() {
		if (!ready) {
			pendingHide = true;
			return;
		}

		if (isDark) {
			// showImmediately just calls fadeIn, so both branches run the same animation.
			showImmediately();
		} else {
			fadeIn();
		}
	}

	public void scaleDownIfReady(boolean instant) {
		if (!ready) {
			pendingScale = true;
			return;
		}

		// savedBackground must be captured here (or in fadeIn) before scaleDown, onScaleUpEnd,
		// onFadeEnd or resetScale use it.
		savedBackground = decorView.getBackground();
		// Unlike fadeIn, this path overwrites savedBackground on every call.
		if (savedBackground instanceof ColorDrawable) {
			savedBackground = new ColorDrawable(((ColorDrawable) savedBackground).getColor());
		}

		if (isDark) {
			// do nothing
		} else {
			scaleDown(instant);
		}
	}

	public void resetScale() {
		// Acts only when the view is scaled, so calling it on an unscaled view leaves the
		// backgrounds untouched.
		if (contentView.getScaleX() != 1f || contentView.getScaleY() != 1f) {
			contentView.setScaleX(1f);
			contentView.setScaleY(1f);

			decorView.setBackground(savedBackground);
			contentView.setBackground(null);
		}
	}

	public static void show(FloatingActionButton fab) {
		fab.setVisibility(View.VISIBLE);
	}

	public static void hide(FloatingActionButton fab) {
		fab.setVisibility(View.GONE);
	}

	public void slideIn(FloatingActionButton fab) {
		// An already visible button is left alone; otherwise it becomes visible when the slide
		// starts.
		if (fab.getVisibility() == View.VISIBLE) {
			return;
		}
		final Animation anim = AnimationUtils.loadAnimation(fab.getContext(), R.anim.translate_from_down);
		anim.setAnimationListener(new SimpleAnimationListener().withStartAction(() -> show(fab)));
		fab.startAnimation(anim);
	}

	public void slideOut(FloatingActionButton fab) {
		if (fab.getVisibility() == View.GONE) {
			return;
		}
		final Animation anim = AnimationUtils.loadAnimation(fab.getContext(), R.anim.translate_to_down);
		// Visibility becomes GONE only when the slide finishes, so the button stays drawn while it
		// moves out.
		anim.setAnimationListener(new SimpleAnimationListener().withEndAction(() -> hide(fab)));
		fab.startAnimation(anim);
	}
}
