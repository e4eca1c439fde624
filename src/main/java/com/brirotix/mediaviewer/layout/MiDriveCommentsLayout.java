/*
 * Slides a comments panel up over a media image and back, driving all of its views from one
 * animated number: the comments list's vertical translation. expand() animates that number from
 * the view's full height down to getNextPosition(), and collapse() animates it back to the full
 * height. The inner property's set() turns each intermediate value into alphas, translations and
 * an image clip. state becomes 1 on expand and 2 on collapse and survives instance-state saves,
 * and while expanded the list's scroll callback moves the panel to a new resting point.
 */
package com.brirotix.mediaviewer.layout;

import android.content.Context;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.brirotix.ui.listview.ListView;

import unnamed.FloatArrayEvaluator;
import unnamed.PropertyAnimator;
import unnamed.Utilities;

abstract class MiDriveCommentsLayout extends BaseMediaViewerLayout implements ListView.ScrollCallback {

	/**
	 * Non-static, so hasViews(), actionBarHeight and initImageHeight read the enclosing layout,
	 * while views are reached through the object argument; get() reports the list's translation as
	 * a one-element array.
	 */
	public class CommentsLayoutProperty extends Property<MiDriveCommentsLayout, float[]> {

		public CommentsLayoutProperty() {
			super(float[].class, "commentsLayout");
		}

		@Override
		public float[] get(MiDriveCommentsLayout transition) {
			return new float[]{ transition.commentsList.getTranslationY() };
		}

		@Override
		public void set(MiDriveCommentsLayout object, float[] value) {
			// Without views the running animation is cancelled; values below actionBarHeight
			// change nothing.
			if (hasViews()) {
				float newPos = value[0];
				if (newPos >= actionBarHeight) {
					float offset = 0.0f;
					// Fraction of the way from initImageHeight to the bottom: with height 1000,
					// initImageHeight 400 and newPos 700, offset is 0.5.
					if (newPos >= initImageHeight) {
						offset = (newPos - initImageHeight) / (object.getHeight() - initImageHeight);
					}
					RectF rect = object.imageView.getInitialPosition();

					float bottomHeight = object.mediaViewPhoneBar.getHeight();
					float alphaOffset = 0.0f;
					// Same fraction but starting below the phone bar: with a 100 px bar, newPos
					// 700 gives (700 - 500) / (1000 - 500) = 0.4.
					if (newPos >= initImageHeight + bottomHeight) {
						alphaOffset = (newPos - initImageHeight - bottomHeight) /
								(object.getHeight() - initImageHeight - bottomHeight);
					}

					// The chat panel drops by its own height as offset reaches 1, which is where
					// collapse ends.
					float chatOffset = object.chatInputPanel.getHeight() * offset;
					float nextPosition = getNextPosition();

					object.mediaViewerTitle.setAlpha(offset);
					object.authorView.setAlpha(alphaOffset);
					if (object.imageView.isShowHint()) {
						object.dragAndDropHint.setAlpha(alphaOffset);
					}
					if (object.imageView.isShowQuickAction()) {
						object.quickActionView.setAlpha(alphaOffset);
					}
					if (object.imageView.isShowMediaItemView()) {
						object.mediaItemView.setAlpha(alphaOffset);
					}
					object.mediaViewPhoneBar.setAlpha(alphaOffset);
					// While expanded, the bar follows the list upward when newPos is between
					// initImageHeight plus the bar height and the bar's bottom; this translation
					// is zero or negative.
					if (object.isExpanded() && newPos <= object.mediaViewPhoneBar.getBottom() &&
							newPos >= initImageHeight + object.mediaViewPhoneBar.getHeight()) {
						object.mediaViewPhoneBar.setTranslationY(newPos - object.mediaViewPhoneBar.getBottom());
					}
					object.commentsList.setAlpha(1.0f - offset);
					object.commentsList.setTranslationY(newPos);
					object.commentsList.setEndOffset((int) newPos, true);
					object.commentsEmptyView.setAlpha(1.0f - offset);
					// The empty view and indicator sit half the resting position above the list's
					// top edge.
					object.commentsEmptyView.setTranslationY(newPos - nextPosition * 0.5f);
					object.commentsActivityIndicator.setAlpha(1.0f - offset);
					object.commentsActivityIndicator.setTranslationY(newPos - nextPosition * 0.5f);
					object.chatInputPanel.setTranslationY(chatOffset);
					object.chatInputPanel.setAlpha(1.0f - offset);
					// A point 40% down the initial image rect, which gets centred in the
					// initImageHeight band.
					float centerPos = (rect.top + (rect.bottom - rect.top) * 0.4f);
					float bottom = 0;
					if (newPos >= initImageHeight) {
						bottom = (newPos - initImageHeight) / (object.getHeight() - initImageHeight);
					}
					// Rect top 100 and bottom 600 give centerPos 300; with initImageHeight 400,
					// the translation is -100 * (1 - bottom), reaching 0 when the list is at the
					// full height.
					float targetBottom = -(centerPos - initImageHeight * 0.5f) * (1.0f - bottom);
					// Used as the bottom edge of the clip; it equals rect.bottom once bottom
					// reaches 1, showing the whole image.
					float targetTop = rect.bottom - (rect.bottom - (centerPos + initImageHeight * 0.5f)) * (1.0f - bottom);
					float targetLeft = rect.left * bottom;
					float targetRight = rect.right + rect.left * (1.0f - bottom);
					// Grows the current position rect by this amount on every side, shrinking to
					// zero as the panel collapses.
					float inset = Math.max(rect.left, (initImageHeight - (rect.bottom - rect.top)) * 0.4f) * (1.0f - bottom);

					object.imageView.setTranslationY(targetBottom);
					object.imageView.setClipRect(targetLeft, rect.top, targetRight, targetTop);
					object.imageView.setCurrentPosition(rect.left - inset, rect.top - inset, rect.right + inset, rect.bottom + inset);
					// Between the action bar and the initial image height the image is pushed up and clipped further
					if (newPos >= actionBarHeight && newPos < initImageHeight) {
						bottom = (newPos - actionBarHeight) / (initImageHeight - actionBarHeight);
						float bonusClip = (initImageHeight - actionBarHeight) * 0.5f;

						object.imageView.setTranslationY(targetBottom - (initImageHeight - actionBarHeight) * 0.5f * (1.0f - bottom));
						object.imageView.setClipRect(0.0f, rect.top, rect.right + rect.left, targetTop - bonusClip * (1.0f - bottom));
					}
					object.imageView.updateTiles(false);
					object.imageView.invalidate();
				}
			}
			else {
				object.commentsAnimator.cancel();
			}
		}
	}

	/**
	 * Parcels only the mode after the superclass state; the Parcel constructor reads it back in
	 * the same order.
	 */
	public static class SavedState extends BaseSavedState {
		public static final  Creator<SavedState> CREATOR = new Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel source) {
				return new SavedState(source);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};
		public int mode;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		public SavedState(Parcel in) {
			super(in);
			mode = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(mode);
		}
	}

	/**
	 * Used by expand and collapse; onScrolled uses 200 instead.
	 */
	private static final long DURATION = 400;

	public float actionBarHeight;
	public float initImageHeight;

	public AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
	public PropertyAnimator<MiDriveCommentsLayout, float[]> commentsAnimator =
			new PropertyAnimator<MiDriveCommentsLayout, float[]>(this,
					new CommentsLayoutProperty(),
					new FloatArrayEvaluator(new float[1]));

	public boolean ready = false;
	/**
	 * 0 until the first expand or collapse, 1 after expand, 2 after collapse.
	 */
	public int state = 0;

	public MiDriveCommentsLayout(Context context) {
		super(context);
	}

	public MiDriveCommentsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MiDriveCommentsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Runs only after layout and only in state 1.
	 */
	public void collapse(boolean animated) {
		findViews();
		if (!isFullyExpanded()) {
			return;
		}
		mediaViewPhoneBar.setTranslationY(0);
		// Detaching the scroll callback keeps onScrolled from retargeting the animator during the
		// collapse.
		commentsList.setScrollListener(null);
		imageView.setDrawFrame(true);
		commentsAnimator.setDuration(DURATION);
		PropertyAnimator.OnAnimationEndListener listener = () -> onCollapsed();
		commentsAnimator.setListener(listener);
		commentsAnimator.setInterpolator(interpolator);
		commentsAnimator.animateTo(new float[]{getHeight()}, animated);
		// onCollapsed runs directly here when the move is not animated.
		if (!animated) {
			listener.onAnimationEnd();
		}
		state = 2;
		onCollapseStarted();
	}

	public void expand(boolean animated, boolean focus) {
		findViews();
		// Refused before layout or while any animation runs; the current state is not checked.
		if (!isInteractive()) {
			return;
		}
		imageView.setTouchEnabled(false);
		commentsPlaceholder.setVisibility(View.VISIBLE);
		playIconView.setAlpha(0.0f);
		mpoIconView.setAlpha(0.0f);
		sphereIconView.setAlpha(0.0f);
		// Everything starts below the visible area so the animation slides it up from the bottom.
		commentsEmptyView.setTranslationY(getHeight());
		commentsActivityIndicator.setTranslationY(getHeight());
		chatInputPanel.setTranslationY(chatInputPanel.getHeight());
		commentsList.setTranslationY(getHeight());
		// Runs before getNextPosition() reads the list's scroll range.
		commentsList.computeScroll();
		float currentHeight = getNextPosition();
		RectF rect = imageView.getInitialPosition();
		imageView.setCustomScale(true);
		imageView.setScaleInOnlyFullscreen(false);
		imageView.setClipRect(rect.left, rect.top, rect.right, rect.bottom);

		commentsAnimator.setDuration(DURATION);
		PropertyAnimator.OnAnimationEndListener listener = () -> onExpanded(focus);
		commentsAnimator.setListener(listener);
		commentsAnimator.setInterpolator(interpolator);
		commentsAnimator.animateTo(new float[]{currentHeight}, animated);
		if (!animated) {
			listener.onAnimationEnd();
		}
		state = 1;
		onExpandStarted();
	}

	public float getActionBarHeight() {
		return actionBarHeight;
	}

	public PropertyAnimator<MiDriveCommentsLayout, float[]> getCommentsLayoutAnimatedProperty() {
		return commentsAnimator;
	}

	public float getInitImageViewHeight() {
		return initImageHeight;
	}

	/**
	 * Maps spare list space onto the range actionBarHeight..initImageHeight: scroll range -300, no
	 * padding and list height 1000 give 0.3, so with 100 and 400 the result is 100 + 0.3 * 300 =
	 * 190; a range of 0 or more gives actionBarHeight.
	 */
	public float getNextPosition() {
		int ncRange = commentsList.getPaddingBottom() - commentsList.getPaddingTop();
		float nextPercent = 0;
		float nxtHeightPos = -commentsList.getScrollRange() - ncRange;
		float nextHeight = commentsList.getHeight() - ncRange;
		if (nxtHeightPos > 0) {
			nextPercent = nxtHeightPos / nextHeight;
		}
		return (actionBarHeight + nextPercent * (initImageHeight - actionBarHeight));
	}

	public boolean isAnimating() {
		return commentsAnimator.isRunning();
	}

	public boolean isAtNextPosition() {
		findViews();
		// True only when the translation equals the current resting value exactly.
		return hasViews() && commentsList.getTranslationY() == getNextPosition();
	}

	public boolean isExpanded() {
		return state == 1;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// 16:9 image area, or just the action bar height in landscape
		initImageHeight = Utilities.isLandscape(getResources()) ? actionBarHeight : getWidth() * 9 / 16;
		// Until this first layout, expand and collapse do nothing.
		ready = true;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// Other states go to the superclass unchanged; only the mode is copied into state.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState ss = (SavedState) state;
		super.onRestoreInstanceState(ss.getSuperState());
		this.state = ss.mode;
	}

	@Override
	public void onScrolled(ListView listView, int scrollY) {
		// Ignores scrolling while expand, collapse or an earlier retarget is running, and when
		// already at the resting value.
		if (isAnimating()) {
			return;
		}
		float nextPosition = getNextPosition();
		if (nextPosition == listView.getTranslationY()) {
			return;
		}

		commentsAnimator.setDuration(200);
		// Replaces any earlier end listener, so onExpanded or onCollapsed does not fire again; the
		// last interpolator set stays in use.
		commentsAnimator.setListener(() -> { });
		commentsAnimator.animateTo(new float[]{nextPosition}, true);
	}

	@Override
	public void onScrollSettled() {
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);
		ss.mode = state;
		return ss;
	}

	/**
	 * In landscape initImageHeight follows the action bar, matching onLayout.
	 */
	public void setActionBarHeight(float value) {

		this.actionBarHeight = value;
		if (Utilities.isLandscape(getResources())) {
			initImageHeight = value;
		}
	}

	public final boolean hasViews() {
		return commentsList != null && imageView != null;
	}

	public final boolean isFullyExpanded() {
		return ready && hasViews() && state == 1;
	}

	/**
	 * Gate for expand: layout done, views found and no animation running.
	 */
	public boolean isInteractive() {
		return ready && hasViews() && !isAnimating();
	}

	/**
	 * Undoes expand's setup: touch and normal scaling back on, placeholder hidden, overlay icons
	 * shown.
	 */
	public final void onCollapsed() {
		if (!hasViews()) {
			return;
		}
		imageView.setTouchEnabled(true);
		imageView.setCustomScale(false);
		imageView.setScaleInOnlyFullscreen(true);
		imageView.invalidate();
		commentsPlaceholder.setVisibility(View.INVISIBLE);
		playIconView.setAlpha(1.0f);
		mpoIconView.setAlpha(1.0f);
		sphereIconView.setAlpha(1.0f);
	}

	/**
	 * Attaches the scroll callback only now, after the panel has reached its resting point.
	 */
	public final void onExpanded(boolean focus) {
		if (!hasViews()) {
			return;
		}
		commentsList.setScrollListener(this);
		imageView.setDrawFrame(false);

		if (focus) {
			commentsAddComment.requestFocus();
		}
	}

	public void onCollapseStarted() {
	}

	public void onExpandStarted() {
	}

}
