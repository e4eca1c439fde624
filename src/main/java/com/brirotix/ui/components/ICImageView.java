/*
 * Loads a thumbnail for a MediaSource2 while attached. setICItemInfo or attach builds an
 * ImageRequest with the current priority and submits it to TaskRunner2.getInstance(), and onResult
 * shows the returned bitmap in primaryView. The view holds one reference to the shown
 * RefCountedBitmap and releases it on replacement, item change or detach, when the pending request
 * is also cancelled. Two full-size image views are stacked, and an animation listener on the
 * primary one reveals the secondary while an animation runs and clears it afterward.
 */
package com.brirotix.ui.components;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.RefCountedBitmap;
import unnamed.Dimensions2;
import unnamed.ErrorEvent;
import unnamed.ImageRequest;
import unnamed.TaskRunner2;
import unnamed.ImageShapes;
import unnamed.MediaSource2;
import unnamed.ObjectUtils;
import unnamed.ResultDispatcher;

/**
 * A view that loads and displays the image of an item while attached, releasing it when detached
 * or when the item changes.
 */
public final class ICImageView extends ViewGroup implements ImageRequest.Callback
{
	public final SimpleImageView primaryView;
	public final SimpleImageView secondaryView;

	public OnThumbnailLoadedListener listener;
	public MediaSource2 itemInfo;
	public ImageRequest request;
	/**
	 * Released by setBitmap when replaced, or by reset.
	 */
	public RefCountedBitmap loadedImage;
	public boolean attached;
	public int priority;

	public interface OnThumbnailLoadedListener
	{
		/**
		 * Called after a loaded thumbnail has been set on the view
		 *
		 * @param thumbnail thumbnail being displayed
		 */
		void onThumbnailLoaded(Bitmap thumbnail);
	}

	public ICImageView(Context context)
	{
		this(context, null);
	}

	public ICImageView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public ICImageView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		this(context, attrs, defStyleAttr, 0);
	}

	public ICImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
	{
		super(context, attrs, defStyleAttr);

		primaryView = new SimpleImageView(context, null);
		addView(primaryView);
		secondaryView = new SimpleImageView(context, null);
		addView(secondaryView);
		// Uses a hardware layer only while an animation runs, and empties and hides the secondary
		// view when it ends.
		primaryView.animate().setDuration(200).setListener(new AnimatorListenerAdapter()
		{
			@Override
			public void onAnimationStart(Animator animation)
			{
				primaryView.setLayerType(LAYER_TYPE_HARDWARE, null);
				secondaryView.setVisibility(VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animator animation)
			{
				primaryView.setLayerType(LAYER_TYPE_NONE, null);
				secondaryView.setImageBitmap(null);
				secondaryView.setVisibility(INVISIBLE);
			}
		});
	}

	@Override
	public void onError(ErrorEvent error)
	{
	}

	@Override
	public void onResult(ResultDispatcher result)
	{
		// request is compared by identity, so results for a replaced or cancelled request are
		// ignored.
		if(result.getRequest() == request && result.getHolder() != null) {
			setBitmap(result.getHolder());

			if(listener != null)
				listener.onThumbnailLoaded(result.getBitmap());
		}
	}

	public final void setBitmap(RefCountedBitmap source)
	{
		// A repeated delivery of the same holder is not released, since that would drop the
		// reference still on display.
		if(loadedImage != null && loadedImage != source)
			loadedImage.release();

		loadedImage = source;
		primaryView.setImageBitmap(source.getBitmap());
	}

	public void attach()
	{
		attached = true;
		if(null != itemInfo)
			startLoad();
	}

	public final void cancelRequest()
	{
		if(null != request) {
			request.cancel();
			request = null;
		}
	}

	public final ImageRequest buildRequest(MediaSource2 icItemInfo)
	{
		return new ImageRequest.Builder(icItemInfo, this).setPriority(priority).build();
	}

	public void detach()
	{
		attached = false;
		reset();
	}

	public final void startLoad()
	{
		// The target size is set later in onLayout, so requestLayout makes sure a layout pass
		// gives the request the primary view's size.
		request = buildRequest(itemInfo);
		submitRequest(request);
		requestLayout();
	}

	public final Dimensions2 buildTargetSize()
	{
		// Before the first layout, both sizes are 0.
		return new Dimensions2(primaryView.getWidth(), primaryView.getHeight()).setExact(true);
	}

	public final void submitRequest(ImageRequest request)
	{
		if(null == request)
			return;

		TaskRunner2 requestManager = TaskRunner2.getInstance();
		requestManager.submitRequest(request);
	}

	public final void reset()
	{
		cancelRequest();

		if(loadedImage != null) {
			loadedImage.release();
			loadedImage = null;
		}

		secondaryView.setImageBitmap(null);
		primaryView.setImageBitmap(null);
		primaryView.animate().cancel();
	}

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		attach();
	}

	@Override
	public void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		detach();
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Children are measured here to the view's exact size rather than in onMeasure, so both
		// image views always cover the whole view.
		int childWidthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
		for(int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if(child.getVisibility() == GONE)
				continue;
			child.measure(childWidthSpec, childHeightSpec);
			child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
		}

		if(null != request)
			request.setTargetSize(buildTargetSize());
	}

	public void setICItemInfo(MediaSource2 itemInfo)
	{
		// Items are compared by key, so a new item with the same key keeps the current image and
		// request.
		boolean sameItem = ObjectUtils
		.equalsNullSafe((null == this.itemInfo ? null : this.itemInfo.getKey()),
			(null == itemInfo ? null : itemInfo.getKey()));
		if(!sameItem)
			reset();

		this.itemInfo = itemInfo;

		// When detached, nothing loads here; attach starts the load later.
		if(!sameItem && null != itemInfo && attached)
			startLoad();
	}

	public void setMaxSizeDp(int width, int height)
	{
		primaryView.setMaxSizeDp(width, height);
	}

	public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener)
	{
		this.listener = listener;
	}

	public void setPriority(int priority)
	{
		if(this.priority != priority) {
			this.priority = priority;
			// Updates the pending request in place instead of rebuilding it.
			if(null != request)
				request.withPriority(priority);
		}
	}

	public void setShapeProvider(ImageShapes.ShapeProvider provider)
	{
		primaryView.setShapeProvider(provider);
		secondaryView.setShapeProvider(provider);
	}
}
