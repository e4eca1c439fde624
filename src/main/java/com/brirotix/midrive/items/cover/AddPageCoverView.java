/*
 * Shows one media item for cover cropping, with a pinch hint over it that fades after five seconds
 * or on the first touch. After the hint fades the image is dimmed to 0.2. Construction inflates
 * the layout, binds the media view and hint, and installs a placeholder renderer, the zoom
 * controller and a text renderer as decorators, with the zoom controller reporting user touches
 * back. setSelectedItem feeds the view and resets the crop when the item id changes, and
 * getSelectedPosition reads the visible image area back as a rounded rectangle. The hint flag and
 * the selected id survive through CoverSavedState.
 */
package com.brirotix.midrive.items.cover;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.RelativeLayout;
import com.brirotix.ui.mediaitem.MediaItemView;
import com.brirotix.ui.mediaitem.PlaceholderRenderer;
import com.brirotix.ui.mediaitem.MediaItemDecorator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.BoundsRect;
import unnamed.MediaItem2;
import unnamed.MediaItemZoomController;
import unnamed.ObjectUtils;
import unnamed.PinchHintController;
import unnamed.RunnableAnimatorListener;
import unnamed.SelectionHost;
import unnamed.SyntheticAccessMarker;
import unnamed.TextRenderer;
import unnamed.ViewFinder;

public final class AddPageCoverView
        extends RelativeLayout
        implements SelectionHost {

    public MediaItemView mediaItemView;
    public View pinchHint;
    public MediaItemZoomController cropGesture;
    /**
     * Shared decoration state holding the decorator list; built once by initGestures and handed to
     * the media view.
     */
    public MediaItemDecorator.DecorationContext gestureConfig;

    /**
     * Tracks window attachment so the hint timer, fade and touch handling act only while attached.
     */
    public boolean attached;
    public final TimeInterpolator interpolator = new DecelerateInterpolator();
    public PinchHintController pinchHintController;
    /**
     * Cleared once the hint has faded and saved with the state, so a restored view keeps it
     * cleared.
     */
    public boolean hintEnabled = true;
    /**
     * True from attach until the hint starts fading; while it is set, onLayout leaves the hint and
     * dim alone.
     */
    public boolean hintPending;
    /**
     * Saved and restored, though the item info itself is not.
     */
    public Long selectedItemId;

    public AddPageCoverView(Context context) {
        super(context);

        initView(context);
    }

    public AddPageCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public AddPageCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void setupMediaItemView() {
        // Must run first, because it builds gestureConfig before that object is handed to the view
        // as shared state.
        initGestures();

        mediaItemView.setScaleToViewSize(false);
        mediaItemView.setSharedState(gestureConfig);
        pinchHintController = new PinchHintController(mediaItemView);
        // The image starts undimmed while the hint shows.
        mediaItemView.getViewState().dimAmount = 0;
    }

    private void bindViews(View root) {
        mediaItemView = (MediaItemView) ViewFinder.requireViewById(root, R.id.media_item_view);
        pinchHint = ViewFinder.requireViewById(root, R.id.pinch_hint);
    }

    private void initView(Context context) {
        inflate(context, R.layout.v_add_cover_page, this);

        bindViews(this);
        setupMediaItemView();
    }

    private void initGestures() {
        // Guards against building the decorators twice.
        if (gestureConfig != null) {
            return;
        }

        Context context = getContext();
        gestureConfig = new MediaItemDecorator.DecorationContext(context);

        List<MediaItemDecorator> decorators = new ArrayList<>();

        cropGesture = new MediaItemZoomController(mediaItemView);
        // Touches on the image reach onCoverTouched, which returns false in every case.
        cropGesture.setUserTouchListener(this::onCoverTouched);

        // Decorators are kept in this order: placeholder, zoom controller, text.
        Collections.addAll(
                decorators,
                new PlaceholderRenderer(
                        gestureConfig),
                cropGesture,
                new TextRenderer(getContext()));

        gestureConfig.setDecorators(decorators);
    }

    public final boolean onCoverTouched(View targetView, MotionEvent event) {
        if (!attached) {
            return false;
        }

        // The first touch while the hint waits cancels the timer and starts the fade at once.
        if (hintPending) {
            hintPending = false;

            removeCallbacks(hideHintRunnable);
            hideHintRunnable.run();
        }

        return false;
    }

    /**
     * One stored instance is shared by postDelayed and removeCallbacks, because removal only
     * matches the same Runnable object.
     */
    public Runnable hideHintRunnable = this::fadeOutHint;

    private void onHintFadeEnd() {
        // Fading ends the hint for good: the flag is cleared (and later saved) and the image dims
        // to 0.2.
        hintEnabled = false;
        pinchHintController.animateDimAmountTo(0.2f);
    }

    private void fadeOutHint() {
        // Does nothing while detached; the next attach posts the timer again because hintEnabled
        // is still set.
        if (attached) {
            hintPending = false;

            ValueAnimator animator = new ValueAnimator();
            animator.setDuration(500);
            animator.setInterpolator(interpolator);
            animator.addListener(
                    new RunnableAnimatorListener().setOnEndAction(
                            this::onHintFadeEnd));
            animator.addUpdateListener(this::onHintAlphaUpdate);
            // Alpha runs from 1 to 0 over 500 ms with the decelerating interpolator.
            animator.setFloatValues(1, 0);
            animator.setDuration(500);
            animator.start();
        }
    }

    public final void onHintAlphaUpdate(ValueAnimator animator) {
        Float alpha = (Float) animator.getAnimatedValue();
        if (alpha == null) {
            return;
        }

        pinchHint.setAlpha(alpha);
    }

    public MediaItem2 getMediaItemInfo() {
        return mediaItemView.getMediaItemInfo();
    }

    @Override
    public BoundsRect getSelectedPosition() {
        // Null until a bitmap, item info and a visible image rect all exist.
        if (mediaItemView.getBitmap() == null) {
            return null;
        }

        MediaItem2 mediaItem2 = mediaItemView.getMediaItemInfo();
        if (mediaItem2 == null) {
            return null;
        }

        RectF scaledRect = cropGesture.getVisibleImageRect();
        if (scaledRect == null) {
            return null;
        }

        // Each edge rounds to the nearest integer; for example, 10.5 becomes 11 and 10.4 becomes
        // 10.
        int left = Math.round(scaledRect.left);
        int top = Math.round(scaledRect.top);
        int right = Math.round(scaledRect.right);
        int bottom = Math.round(scaledRect.bottom);

        return new BoundsRect(left, top, right, bottom);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;

        if (hintEnabled) {
            // Waits 5000 ms before fading; removing first keeps a re-attach from queuing a second
            // fade.
            hintPending = true;
            removeCallbacks(hideHintRunnable);
            postDelayed(hideHintRunnable, 5000);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // While a fade is pending or the dim animates, layout does not override them. Otherwise it
        // applies the steady state: hint visible with no dim, or hint gone with dim 0.2.
        if (!hintPending && !pinchHintController.isAnimating()) {
            pinchHint.setVisibility(hintEnabled ? VISIBLE : GONE);
            mediaItemView.getViewState().dimAmount = hintEnabled ? 0 : 0.2f;
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // State of another type goes straight to the superclass.
        if (!(state instanceof CoverSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        CoverSavedState savedState = (CoverSavedState) state;

        super.onRestoreInstanceState(savedState.getSuperState());

        hintEnabled = CoverSavedState.isHintEnabled(savedState);
        selectedItemId = CoverSavedState.getSelectedItemId(savedState);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        CoverSavedState savedState = new CoverSavedState(superState);

        CoverSavedState.setHintEnabled(savedState, hintEnabled);
        CoverSavedState.setSelectedItemId(savedState, selectedItemId);

        return savedState;
    }

    public void setInitialRect(Rect initialRect) {
        // Passes the rect to the zoom controller; a later change of item id clears it to null.
        cropGesture.setCropRect(initialRect);
    }

    @Override
    public void setSelectedItem(MediaItem2 selectedItem) {
        selectedItemId = selectedItem != null
                ? selectedItem.getMediaId()
                : null;

        boolean differentId = false;

        // Marked not ready for every selection, including a clear.
        cropGesture.setMatrixReady(false);
        if (selectedItemId == null) {
            mediaItemView.setMediaItemInfo(null);
            cropGesture.resetMatrices();
        } else {
            if (selectedItem != null) {
                // Compared before setMediaItemInfo replaces the old info. With no previous info it
                // stays false, so the first item keeps a rect set through setInitialRect.
                differentId = getMediaItemInfo() != null
                        && !ObjectUtils.equalsNullSafe(
                        getMediaItemInfo().getMediaId(),
                        selectedItem.getMediaId());

                mediaItemView.setMediaItemInfo(selectedItem);

                // The same id keeps the current zoom and crop.
                if (differentId) {
                    cropGesture.resetMatrices();
                    cropGesture.setCropRect(null);
                }
            }
        }
    }

    /**
     * The parcel holds an int hint flag, then a long id; writeToParcel and the Parcel constructor
     * must keep this order.
     */
    public static class CoverSavedState
            extends BaseSavedState {
        public static final Parcelable.Creator<CoverSavedState> CREATOR
                = new Parcelable.Creator<CoverSavedState>() {
            @Override
            public CoverSavedState createFromParcel(Parcel source) {
                // Passes a null marker; the two-argument constructor only delegates to the Parcel
                // one.
                return new CoverSavedState(source, null);
            }

            @Override
            public CoverSavedState[] newArray(int size) {
                return new CoverSavedState[size];
            }
        };

        public boolean hintEnabled;
        public Long selectedItemId;

        /**
         * Constructor called from onSaveInstanceState()
         */
        public CoverSavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Constructor called through {@link #CREATOR}
         */
        public CoverSavedState(Parcel in) {
            super(in);

            // 1 means enabled; any other value reads as false.
            hintEnabled = in.readInt() == 1;

            long selectedItemIdInt = in.readLong();
            // Long.MIN_VALUE marks no selection, so an id equal to it would come back as null.
            selectedItemId = selectedItemIdInt != Long.MIN_VALUE
                    ? selectedItemIdInt
                    : null;
        }

        public CoverSavedState(Parcel in, SyntheticAccessMarker marker) {
            this(in);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(hintEnabled ? 1 : 0);
            out.writeLong(selectedItemId != null ? selectedItemId : Long.MIN_VALUE);
        }

        public static Long getSelectedItemId(CoverSavedState savedState) {
            return savedState.selectedItemId;
        }

        public static boolean isHintEnabled(CoverSavedState savedState) {
            return savedState.hintEnabled;
        }

        public static void setSelectedItemId(CoverSavedState savedState, Long selectedItemId) {
            savedState.selectedItemId = selectedItemId;
        }

        public static void setHintEnabled(CoverSavedState savedState, boolean hintEnabled) {
            savedState.hintEnabled = hintEnabled;
        }
    }
}
