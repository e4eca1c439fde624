/*
 * An empty-state panel that shows either an activity indicator or a placeholder with icon, title
 * and description, and fades itself in and out. Its child view fields must be assigned before the
 * other methods run, and updateIndicatorLayout needs activityIndicator's parent to sit in a
 * LinearLayout. Being shown is the visible flag, not View visibility: dispatchDraw turns it into a
 * 200ms alpha fade from visibilityChangeTime. Separately, hiding the indicator with animation
 * fades the placeholder in after the indicator's hide delay, and centered mode recomputes margins
 * after each measure.
 */
package com.brirotix.ui.components;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.logo.MiLogoView;

import unnamed.Logger;
import unnamed.Utilities;
import unnamed.ViewInvalidator;

abstract class EmptyPlaceholderView extends RelativeLayout {

	public TextView titleView;
	public ImageView iconView;
	public TextView descriptionView;
	public android.widget.LinearLayout placeholderLayout;
	public MiLogoView activityIndicator;
	public android.widget.FrameLayout rootLayout;

	public boolean visible = false;
	public boolean centered = false;
	public boolean animated = false;


	/**
	 * Tablets let the indicator's container take the leftover space by weight; phones give it
	 * 200dp and a top margin of (threshold - height) / 2, negative when the height exceeds the
	 * pull-to-refresh threshold.
	 */
	public void updateIndicatorLayout() {
		android.widget.LinearLayout.LayoutParams flParams =
				(android.widget.LinearLayout.LayoutParams)((View)activityIndicator.getParent()).getLayoutParams();

		if (Utilities.isTabletResources(getResources())) {
			flParams.weight = 1.0f;
			flParams.height = 0;
			flParams.topMargin = 0;
		} else {
			flParams.weight = 0.0f;
			flParams.height = Utilities.dpToPx(getResources(), 200.0f);
			flParams.topMargin =
					(getResources().getDimensionPixelSize(R.dimen.pull_to_refresh_threshold)
							- flParams.height) / 2;
		}
	}

	/**
	 * 0 means no fade is running; otherwise it holds the animation clock time of the last
	 * visibility change.
	 */
	public long visibilityChangeTime = 0;

	public EmptyPlaceholderView(Context context) {
		super(context);
	}

	public EmptyPlaceholderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EmptyPlaceholderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// fades the whole view in or out after a visibility change
	@Override
	public void dispatchDraw(Canvas canvas) {
		final int ANIM_DURATION_MS = 200;
		long changeTime = visibilityChangeTime;
		int alpha = 0;
		if (changeTime != 0) {
			int dt = (int)(AnimationUtils.currentAnimationTimeMillis() - visibilityChangeTime);
			if (dt < ANIM_DURATION_MS) {
				// Example: 100ms in gives round(100 * 255 / 200) = 128, so alpha is 128 when
				// fading in and 127 when fading out.
				int v = Math.round(dt * 255f / ANIM_DURATION_MS);

				alpha = (visible) ? v : 255-v;

				// Keeps redrawing each frame until the 200ms have passed.
				ViewInvalidator.postInvalidateOnAnimation(this);
			} else {
				// Once done, the timestamp is cleared so later draws skip the timing math.
				visibilityChangeTime = 0;
				alpha = visible ? 255 : 0;
			}
		} else if (visible) {
			alpha = 255;
		}


		// Full alpha draws directly, partial alpha draws through an offscreen layer, and alpha 0
		// draws no children at all.
		if (alpha >= 255) {
			super.dispatchDraw(canvas);
		} else if (alpha > 0) {
			int saveCount = canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), alpha);
			super.dispatchDraw(canvas);
			canvas.restoreToCount(saveCount);
		}
	}

	/**
	 * Acts only when the flag changes, so a second hide with animation does not restart the fade.
	 */
	private void setAnimated(boolean animated) {
		if (this.animated != animated) {
			this.animated = animated;

			if (animated) {
				// Starting after the indicator's hide delay makes the placeholder appear once the
				// indicator is gone.
				final long delay = activityIndicator.getHideDelay();
				final int duration = 300;
				placeholderLayout.setAlpha(0f);
				placeholderLayout.animate().alpha(1.f)
						.setStartDelay(delay)
						.setDuration(duration)
						.setListener(new Animator.AnimatorListener() {
							@Override
							public void onAnimationCancel(Animator animation) {
							}

							@Override
							public void onAnimationEnd(Animator animation) {
								placeholderLayout.setLayerType(LAYER_TYPE_NONE, null);
							}

							@Override
							public void onAnimationRepeat(Animator animation) {
							}

							@Override
							public void onAnimationStart(Animator animation) {
								// A hardware layer is used only while the fade runs and is dropped
								// at its end.
								placeholderLayout.setLayerType(LAYER_TYPE_HARDWARE, null);
							}
				}).start();

			} else {
				// Turning animation off stops any fade and shows the placeholder at full alpha at
				// once.
				placeholderLayout.animate().cancel();
				placeholderLayout.setAlpha(1f);
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if (centered) {
			int rootH = placeholderLayout.getMeasuredHeight();
			int selfH = rootLayout.getMeasuredHeight();

			// When the placeholder fills the root, the root's top padding takes the title's top
			// margin, which is cleared just below; on later passes that margin is already 0.
			if (rootH >= selfH) {
				android.widget.LinearLayout.LayoutParams descLayoutParams = (android.widget.LinearLayout.LayoutParams)
						titleView.getLayoutParams();
				rootLayout.setPadding(0, descLayoutParams.topMargin, 0, 0);
			}

			android.widget.LinearLayout.LayoutParams descLayoutParams = (android.widget.LinearLayout.LayoutParams)
					titleView.getLayoutParams();
			descLayoutParams.topMargin = 0;

			// This value is only logged.
			int margin = (getRootView().getMeasuredHeight() - rootH) / 2;
			Logger.debug("EmptyPlaceholderView", "placeholderId ="+hashCode()+"with topMargin = "+margin);
			android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) placeholderLayout
					.getLayoutParams();
			// Centers the placeholder in the root, e.g. 800 - 300 gives a top margin of 250.
			layoutParams.topMargin = (rootLayout.getMeasuredHeight()
					- placeholderLayout.getMeasuredHeight()) / 2;
		}
	}

	public void setActivityIndicatorVisible(boolean visible, boolean animated) {
		if (visible) {
			if (animated) {
				activityIndicator.startShow();
			}

			activityIndicator.setVisibility(VISIBLE);
			placeholderLayout.setVisibility(GONE);
		} else {
			// The placeholder fade only applies when the indicator is being hidden.
			setAnimated(animated);

			activityIndicator.setVisibility(GONE);
			placeholderLayout.setVisibility(VISIBLE);
		}
	}

	public void setCentered(boolean centered) {
		this.centered = centered;
	}

	public void setDescription(String description) {
		descriptionView.setText(description);
	}

	public void setIcon(Drawable iconDrawable) {
		iconView.setImageDrawable(iconDrawable);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setVisible(boolean visible) {
		if (this.visible != visible) {
			this.visible = visible;
			visibilityChangeTime = AnimationUtils.currentAnimationTimeMillis();
			invalidate();
		}
	}

	/**
	 * Clearing the timestamp makes dispatchDraw jump straight to full or zero alpha.
	 */
	public void setVisibleWithoutAnimation(boolean visible) {
		if (this.visible != visible) {
			this.visible = visible;
			visibilityChangeTime = 0;
			invalidate();
		}
	}

	public void setDescription(int descriptionResId) {
		// A resource id of 0 clears the text instead of being looked up.
		if (descriptionResId == 0) {
			descriptionView.setText("");
		} else {
			descriptionView.setText(descriptionResId);
		}
	}

	public void setIcon(int iconResId) {
		iconView.setImageResource(iconResId);
	}

	public void setTitle(int titleResId) {
		if (titleResId == 0) {
			titleView.setText("");
		} else {
			titleView.setText(titleResId);
		}
	}
}
