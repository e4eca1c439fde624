/*
 * A view that draws one media cell by passing its canvas to each decorator in a shared
 * DecorationContext, with the per-cell data kept in an ItemState. setMediaItemInfo binds an item:
 * it may replace the image source through setICItemInfo, recomputes flag bits and type fields, and
 * redraws only when something changed or a decorator reports a change. loadImage starts an image
 * request only while the view is attached, the activity is started and no request is outstanding;
 * the result's thumbnail is then stored in the state. Attach and detach register and unregister
 * with the shared tracker, and detach drops the request and thumbnail. The decorator hit at
 * touch-down decides where clicks go, and three Property objects read and write state values
 * through the view's getters and setters.
 */
package com.brirotix.ui.mediaitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Property;
import android.view.MotionEvent;
import android.view.View;

import unnamed.Dimensions2;
import unnamed.ImageRequest;
import unnamed.MediaBucket;
import unnamed.MediaItem2;
import unnamed.MediaSource2;
import unnamed.ErrorEvent;
import unnamed.ObjectUtils;
import unnamed.ResultDispatcher;
import unnamed.TextBlock;
import unnamed.TextSource;
import unnamed.ItemStateListener;

public final class MediaItemView extends View implements ItemStateListener {
	/**
	 * Backed by viewState.alpha through getCustomScaleX and setCustomScaleX; the setter redraws
	 * only when the value changes.
	 */
	public final static Property<MediaItemView, Float> customScaleXProperty = new Property<MediaItemView, Float>(float.class, "customScaleX") {
		@Override
		public Float get(MediaItemView object) {
			return object.getCustomScaleX();
		}

		@Override
		public void set(MediaItemView object, Float value) {
			object.setCustomScaleX(value);
		}
	};
	/**
	 * Backed by viewState.scale; the setter redraws only when the value changes.
	 */
	public final static Property<MediaItemView, Float> customScaleYProperty = new Property<MediaItemView, Float>(float.class, "customScaleY") {
		@Override
		public Float get(MediaItemView object) {
			return object.getCustomScaleY();
		}

		@Override
		public void set(MediaItemView object, Float value) {
			object.setCustomScaleY(value);
		}
	};
	/**
	 * Backed by viewState.scaleX through getTextCardScale and setTextCardScale.
	 */
	public final static Property<MediaItemView, Float> textCardScaleProperty = new Property<MediaItemView, Float>(float.class, "textCardScale") {
		@Override
		public Float get(MediaItemView object) {
			return object.getTextCardScale();
		}

		@Override
		public void set(MediaItemView object, Float value) {
			object.setTextCardScale(value);
		}
	};

	/**
	 * Created once with the view and reused across binds. It is passed to decorators when drawing
	 * and to listeners on clicks.
	 */
	public final MediaItemDecorator.ItemState viewState = new MediaItemDecorator.ItemState(this);
	/**
	 * Source for image requests. setICItemInfo compares its cache key to decide whether to drop
	 * the current request and thumbnail.
	 */
	public MediaSource2 itemInfo;
	/**
	 * Shared between cells. getSharedState or onAttachedToWindow create it when none was set, and
	 * several methods read it without a null check, so it must exist before they run.
	 */
	public MediaItemDecorator.DecorationContext sharedState;
	public float touchX;
	public float touchY;
	public boolean attachedToWindow;
	/**
	 * The decorator that accepted the last down, or null. It decides where clicks go and whether
	 * touches are handled.
	 */
	public MediaItemDecorator touchedDecorator;
	/**
	 * Images load only while this is true, the view is attached and no request is outstanding.
	 */
	public boolean activityStarted = true;
	public ImageRequest imageRequest;
	public boolean scaleToViewSize = true;
	public boolean microEnabled = true;

	public MediaItemView(Context context) {
		this(context, null);
	}

	@Override
	public void onSizeLevelChanged(int i) {
		// The level is always stored, but the view redraws only when it is checked and has a bound
		// item.
		viewState.sizeLevel = i;
		if (viewState.isChecked() && viewState.item != null) {
			invalidate();
		}
	}

	@Override
	public void onProgressChanged(long j) {
		// Progress for other items, or for unchecked or unbound cells, is ignored. The value is
		// read back from the tracker using the id.
		if (!viewState.isChecked() || viewState.item == null || viewState.item.getLocalId() != j) {
			return;
		}
		viewState.progress = sharedState.analyticsTracker.getProgress(j);
		invalidate();
	}

	@Override
	public void drawableHotspotChanged(float x, float y) {
		super.drawableHotspotChanged(x, y);
		// The overlay lives in viewState rather than as the View foreground, so hotspot, state and
		// jump updates are forwarded to it by hand.
		if (viewState.overlayDrawable != null) {
			viewState.overlayDrawable.setHotspot(x, y);
		}
	}

	@Override
	public void drawableStateChanged() {
		super.drawableStateChanged();
		if (viewState.overlayDrawable != null) {
			viewState.overlayDrawable.setState(getDrawableState());
		}
	}

	/**
	 * Draws nothing, because setForeground stores the drawable in viewState instead of giving it
	 * to View.
	 */
	@Override
	public void onDrawForeground(Canvas canvas) {
	}

	/**
	 * The field is cleared after cancel so that loadImage may start a new request.
	 */
	public final void releaseImageRequest() {
		if (imageRequest != null) {
			imageRequest.cancel();
			imageRequest = null;
		}
	}

	public final void releaseFetch() {
		// The field is cleared after release so the same thumbnail is never released twice.
		if (viewState.thumbnail != null) {
			viewState.thumbnail.release();
			viewState.thumbnail = null;
		}
	}

	/**
	 * Looks up the cache by the item's local id. Returns null when there is no cache or no item.
	 */
	public final MediaBucket resolveItemIcon(MediaItem2 it) {
		if (sharedState.cache != null && it != null) {
			return sharedState.cache.apply(it.getLocalId());
		}
		return null;
	}

	public Bitmap getBitmap() {
		if (viewState.thumbnail != null) {
			return viewState.thumbnail.getBitmap();
		}
		return null;
	}

	public int getColumnWidth() {
		return viewState.extraFlags;
	}

	public float getCustomScaleX() {
		return viewState.alpha;
	}

	public float getCustomScaleY() {
		return viewState.scale;
	}

	public MediaItem2 getMediaItemInfo() {
		return viewState.item;
	}

	public MediaItemDecorator.DecorationContext getSharedState() {
		// Creates a default context on the first call, so this getter never returns null.
		if (sharedState == null) {
			sharedState = new MediaItemDecorator.DecorationContext(getContext());
		}
		return sharedState;
	}

	public float getTextCardScale() {
		return viewState.scaleX;
	}
	public float getTouchX() {
		return touchX;
	}

	public float getTouchY() {
		return touchY;
	}

	public MediaItemDecorator.ItemState getViewState() {
		return viewState;
	}

	/**
	 * A tap that began on a decorator goes to that decorator. Otherwise it goes to the listener
	 * held in tapListener (the adapter's click listener).
	 */
	public final void onItemClick(View v) {
		if (touchedDecorator != null) {
			touchedDecorator.prepare(viewState);
			return;
		}
		if (sharedState.tapListener != null) {
			sharedState.tapListener.onItemClick(viewState);
		}
	}

	public final boolean onItemLongClick(View v) {
		// The listener runs only when no decorator took the down. The long press is reported as
		// consumed either way, so no click follows it.
		if (touchedDecorator == null && sharedState.longPressListener != null) {
			sharedState.longPressListener.onItemClick(viewState);
		}
		return true;
	}

	public boolean isCheckable() {
		// Bit 4 of the state flags, written by setCheckable; isChecked uses bit 8 the same way.
		return viewState.hasFlag(4);
	}

	@Override
	public void jumpDrawablesToCurrentState() {
		super.jumpDrawablesToCurrentState();
		if (viewState.overlayDrawable != null) {
			viewState.overlayDrawable.jumpToCurrentState();
		}
	}

	public boolean isChecked() {
		return viewState.hasFlag(8);
	}

	public final void loadImage() {
		// Skips when a request is already outstanding, there is nothing to load, the view is
		// detached, the activity is stopped, or it is running in the layout editor.
		if (imageRequest != null || itemInfo == null || !attachedToWindow || !activityStarted || isInEditMode()) {
			return;
		}
		// Captured so that the callback writes into this view's state object.
		MediaItemDecorator.ItemState state = viewState;
		imageRequest = new ImageRequest.Builder(itemInfo, new ImageRequest.Callback() {
			@Override
			public void onError(ErrorEvent errorEvent) {
				// A failed request is not outstanding: the next bind asks again.
				imageRequest = null;
			}

			@Override
			public void onResult(ResultDispatcher resultDispatcher) {
				// The previous thumbnail is released before the new one replaces it.
				if (state.thumbnail != null) {
					state.thumbnail.release();
				}
				state.thumbnail = resultDispatcher.getThumbnail();
				invalidate();
			}
		})
				.setCacheable(microEnabled)
				.setExactSize(false)
				.build();
		// Submitted through the shared store. requestLayout then leads to onLayout, which passes
		// this view's size to the request.
		sharedState.accountStore.submitRequest(imageRequest);
		requestLayout();
	}

	public final MediaItemDecorator findTouchedState(MotionEvent motionEvent) {
		// The first decorator whose onTouch2 accepts the event wins, so the order of the list sets
		// priority.
		for (MediaItemDecorator decl : sharedState.decorators) {
			if (decl.onTouch2(viewState, motionEvent)) {
				return decl;
			}
		}
		// When no decorator is hit, the state's setHotspot gets the content bounds from the last
		// draw.
		Rect bounds = viewState.bounds;
		viewState.setHotspot(bounds.left, bounds.top, bounds.right, bounds.bottom);
		return null;
	}

	public final void setFlag(int flag, boolean set) {
		// viewState.setFlag reports whether the bit actually changed, so repeating the same value
		// causes no redraw.
		if (viewState.setFlag(flag, set)) {
			invalidate();
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A context must exist before loadImage and the tracker calls below.
		if (sharedState == null) {
			sharedState = new MediaItemDecorator.DecorationContext(getContext());
		}
		// Set before loadImage, which does nothing while detached.
		attachedToWindow = true;
		loadImage();
		sharedState.analyticsTracker.addListener(this);
		// The size level is read on attach, because changes are only heard while registered.
		viewState.sizeLevel = sharedState.analyticsTracker.getSizeLevel();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregisters from the tracker and drops both the request and the thumbnail; the next
		// attach loads the image again.
		attachedToWindow = false;
		sharedState.analyticsTracker.removeListener(this);
		releaseImageRequest();
		releaseFetch();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// The content size is the view size minus padding. When either custom value is not 1,
		// alpha scales the width and left padding and scale scales the height and top padding.
		// Example: width 200, padding 10 per side and alpha 0.5 give content width 90 with left 5.
		int i = getWidth();
		int i2 = i - getPaddingLeft() - getPaddingRight();
		int i3 = (getHeight() - getPaddingTop()) - getPaddingBottom();
		int paddingLeft = getPaddingLeft();
		int paddingTop = getPaddingTop();
		if (viewState.alpha != 1f || viewState.scale != 1f) {
			float currentTime = i2;
			float f = viewState.alpha;
			i2 = (int) (currentTime * f);
			i3 = (int) (i3 * viewState.scale);
			paddingLeft = (int) (paddingLeft * f);
			paddingTop = (int) (paddingTop * viewState.scale);
		}
		// Nothing is drawn while a scaled size is zero or less, and bounds keep their previous
		// value.
		if (i2 <= 0 || i3 <= 0) {
			return;
		}
		// Decorators, touch tests and the overlay read bounds, so it is set before any decorator
		// draws.
		viewState.bounds.set(paddingLeft, paddingTop, paddingLeft + i2, paddingTop + i3);
		// flag 4096: ignore clip bounds
		if (!viewState.hasFlag(4096)) {
			canvas.clipRect(viewState.bounds);
		}
		for (MediaItemDecorator decorator : sharedState.decorators) {
			decorator.draw(canvas, viewState);
		}
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		// Only an outstanding request gets the size, with this view's scaleToViewSize setting
		// copied into it.
		if (imageRequest != null) {
			Dimensions2 size = new Dimensions2(getWidth(), getHeight());
			size.setScaleToViewSize(scaleToViewSize);
			imageRequest.setTargetSize(size);
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the spec sizes whatever their modes, so the parent alone decides the cell size.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (viewState.overlayDrawable != null) {
			// onSizeChanged runs before the next onDraw, so the overlay gets the bounds from the
			// previous draw.
			viewState.overlayDrawable.setBounds(viewState.bounds);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// Position is recorded on down and move only, with raw screen coordinates stored in the
		// state.
		if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
			touchX = event.getX();
			touchY = event.getY();
			viewState.offsetX = (int) event.getRawX();
			viewState.offsetY = (int) event.getRawY();
		}
		if (action == MotionEvent.ACTION_DOWN) {
			// The decorator is chosen once at down and kept for the rest of the gesture.
			touchedDecorator = findTouchedState(event);
		}
		// Gestures that begin on a CornerIconDecor are refused, so they get no press, click or
		// long press here.
		if (touchedDecorator instanceof CornerIconDecor) {
			return false;
		}
		// While the context is dimmed, only gestures that began on a decorator reach View's
		// handling; otherwise every gesture does.
		return sharedState != null && sharedState.dimmed ? touchedDecorator != null && super.onTouchEvent(event) : super.onTouchEvent(event);
	}

	public void setActivityStarted(boolean z) {
		// Acts only on a real change: starting loads the image, and stopping drops the request and
		// the thumbnail.
		if (activityStarted != z) {
			activityStarted = z;
			if (activityStarted) {
				loadImage();
			} else {
				releaseImageRequest();
				releaseFetch();
			}
		}
	}

	public void setCheckable(boolean z) {
		setFlag(4, z);
	}

	public void setChecked(boolean z) {
		setFlag(8, z);
	}

	public void setColumnWidth(int columnWidth) {
		// This and the setters below it store a value and redraw only when it differs from the
		// current one.
		if (viewState.extraFlags != columnWidth) {
			viewState.extraFlags = columnWidth;
			invalidate();
		}
	}
	public void setCounterValue(int i) {
		if (viewState.rank != i) {
			viewState.rank = i;
			invalidate();
		}
	}

	public void setCustomScaleX(float f) {
		if (viewState.alpha != f) {
			viewState.alpha = f;
			invalidate();
		}
	}

	public void setCustomScaleY(float f) {
		if (viewState.scale != f) {
			viewState.scale = f;
			invalidate();
		}
	}

	public void setDrawableRes(int i) {
		if (viewState.hintCode != i) {
			viewState.hintCode = i;
			invalidate();
		}
	}

	@Override
	public void setForeground(Drawable drawable) {
		// Kept in viewState instead of being given to View. The callback lets the drawable
		// invalidate this view, and verifyDrawable accepts it.
		viewState.overlayDrawable = drawable;
		if (drawable == null) {
			return;
		}
		drawable.setCallback(this);
	}

	public void setHighlighted(boolean highlight) {
		setFlag(1024, highlight);
	}

	public void setICItemInfo(MediaSource2 mediaSource2) {
		setICItemInfo(mediaSource2, true);
	}

	public void setIgnoreClipBounds(boolean ignore) {
		if (viewState.setFlag(4096, ignore)) {
			invalidate();
		}
	}

	public void setInitialTextCard(float scaleY, float scaleX) {
		// The first argument goes to scaleY and the second to scaleX, and no redraw follows.
		viewState.scaleX = scaleX;
		viewState.scaleY = scaleY;
	}

	public void setMediaItemInfo(MediaItem2 mediaItem) {
		setMediaItemInfo(mediaItem, true);
	}

	public void setMicroEnabled(boolean microEnabled) {
		this.microEnabled = microEnabled;
	}

	public void setNewComments(int i) {
		if (viewState.sortColumn != i) {
			viewState.sortColumn = i;
			invalidate();
		}
	}
	public void setRole(int memberRole) {
		if (viewState.memberRole != memberRole) {
			viewState.memberRole = memberRole;
			invalidate();
		}
	}

	public void setScaleToViewSize(boolean scaleToViewSize) {
		this.scaleToViewSize = scaleToViewSize;
	}

	public void setSharedState(MediaItemDecorator.DecorationContext state) {
		sharedState = state;
		// Each listener is installed only when the context has the matching one; a context without
		// it leaves any earlier listener in place.
		if (sharedState.tapListener != null) {
			setOnClickListener(this::onItemClick);
		}
		if (sharedState.longPressListener != null) {
			setOnLongClickListener(this::onItemLongClick);
		}
	}

	public void setShouldShowPlaceholder(boolean show) {
		setFlag(16384, show);
	}

	public void setShouldShowThumbnail(boolean z) {
		if (viewState.setFlag(2048, z)) {
			invalidate();
		}
	}

	public void setShowLeftResizeHandle(boolean z) {
		setFlag(128, z);
	}
	public void setShowNewLabel(boolean z) {
		setFlag(512, z);
	}
	public void setShowRightResizeHandle(boolean z) {
		setFlag(256, z);
	}

	public void setText(String str) {
		if (!ObjectUtils.equalsNullSafe(viewState.label, str)) {
			viewState.label = str;
			invalidate();
		}
	}
	public void setTextCardLayout(TextBlock textCardLayout) {
		if (viewState.iconInfo != textCardLayout) {
			viewState.iconInfo = textCardLayout;
			invalidate();
		}
	}

	public void setTextCardScale(float scaleX) {
		if (viewState.scaleX != scaleX) {
			viewState.scaleX = scaleX;
			invalidate();
		}
	}
	public void setTotalComments(int i) {
		if (viewState.sortRow != i) {
			viewState.sortRow = i;
			invalidate();
		}
	}

	@Override
	public boolean verifyDrawable(Drawable dr) {
		return viewState.overlayDrawable == dr || super.verifyDrawable(dr);
	}

	/**
	 * Compares the cache keys of the old and new sources. A different key, including null against
	 * non-null, cancels the request; when z is true it also drops the thumbnail and redraws. Equal
	 * keys keep both. loadImage runs in every case and starts a request only if none is
	 * outstanding.
	 */
	public void setICItemInfo(MediaSource2 mediaSource2, boolean z) {
		TextSource key;
		TextSource key2;
		MediaSource2 mediaSource22 = itemInfo;
		if (mediaSource22 != null) {
			key = mediaSource22.getCacheKey();
		}
		else {
			key = null;
		}
		if (mediaSource2 != null) {
			key2 = mediaSource2.getCacheKey();
		}
		else {
			key2 = null;
		}
		// Assigned before loadImage so that any new request uses the new source.
		itemInfo = mediaSource2;
		if (!ObjectUtils.equalsNullSafe(key, key2)) {
			releaseImageRequest();
			if (z) {
				releaseFetch();
				invalidate();
			}
		}
		loadImage();
	}

	public void setMediaItemInfo(MediaItem2 mediaItem, boolean refresh) {
		int typeId = 0;
		int flagTwo = 0;
		// Cleared on every bind, with no redraw of its own.
		viewState.hintCode = 0;
		// With refresh false the image source is left unchanged, and only flags and type fields
		// are updated.
		if (refresh) {
			setICItemInfo(mediaItem != null ? mediaItem.createLoader() : null);
		}
		boolean changed = false;
		// Bit 16 needs the item flag plus a logged-in, writable account from the secondary
		// listener, so sharedState must be set.
		boolean flagTwoOne = mediaItem != null && mediaItem.hasFlagTwoOne() && sharedState.secondaryListener.isLoggedIn() && !sharedState.secondaryListener.isAccountReadOnly();
		if (viewState.setFlag(16, flagTwoOne)) {
			changed = true;
		}
		boolean unsupported = mediaItem != null && mediaItem.isUnsupported();
		if (viewState.setFlag(2, unsupported)) {
			changed = true;
		}
		boolean largeFlag = mediaItem != null && (mediaItem.hasFlagLarge());
		if (viewState.setFlag(32768, largeFlag)) {
			changed = true;
		}
		boolean flagTwoTwo = mediaItem != null && mediaItem.isFlagTwo();
		if (viewState.setFlag(1, flagTwoTwo)) {
			changed = true;
		}
		
		if (mediaItem != null) {
			typeId = mediaItem.getMediaType();
		}
		if (mediaItem != null) {
			flagTwo = mediaItem.getSequenceNumber();
		}
		
		// A change to either the type or the sequence number counts as a change.
		if (viewState.mediaType != typeId || viewState.mediaSubtype != flagTwo) {
			changed = true;
			viewState.mediaType = typeId;
			viewState.mediaSubtype = flagTwo;
		}
		viewState.item = mediaItem;
		// Looked up again on every bind, even for the same item.
		viewState.metadata = resolveItemIcon(mediaItem);
		boolean needsInvalidate = changed;
		// each decorator may report that the new item changes its drawing
		for (MediaItemDecorator declItemInfo : sharedState.decorators) {
			// The non-short-circuit OR calls every decorator's isTappable, even after a change has
			// already been found.
			needsInvalidate = needsInvalidate | declItemInfo.isTappable(viewState);
		}
		if (needsInvalidate) {
			invalidate();
		}
	}
	public MediaItemView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}
	public MediaItemView(Context context, AttributeSet attr, int defStyleAttr) {
		this(context, attr, defStyleAttr, 0);
	}
	public MediaItemView(Context context, AttributeSet attr, int defStyleAttr, int defStyleRes) {
		super(context, attr, defStyleAttr);
		// Forces left-to-right layout and text and removes the outline provider. Outside the
		// layout editor construction stops here. In the editor, a placeholder decorator and a
		// sample local item are bound for preview.
		setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
		setTextDirection(View.TEXT_DIRECTION_LTR);
		setOutlineProvider(null);
		if (!isInEditMode()) {
			return;
		}
		MediaItemDecorator.DecorationContext state = new MediaItemDecorator.DecorationContext(getContext(), true);
		sharedState = state;
		state.setDecoratorArray(new MediaItemDecorator[] { new PlaceholderRenderer(state) });
		setMediaItemInfo(MediaItem2.newLocalItem(1L, 1));
	}
}
