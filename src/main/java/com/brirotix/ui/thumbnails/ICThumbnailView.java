/*
 * Shows one media thumbnail as a ViewGroup that stacks three ImageViews (placeholder, thumbnail,
 * overlay) and places them with FrameLayout-style gravity and margins. The constructor reads
 * styled attributes into a scale mode, size caps and stroke, then installs a MultiDrawable in the
 * thumbnail view; bitmaps go into one of its layers, drawableLayer. setItem stores the item and
 * its target size, clears the WeakListenerBridge controller and either forces a layout or asks the
 * controller to refresh. Results come back through onResult and onError, which call
 * applyThumbnailBitmap to fade the bitmap in, hide the placeholder and update drawable states.
 * Attach and detach callbacks resume and suspend the controller.
 */
package com.brirotix.ui.thumbnails;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brirotix.orbic.R;

import unnamed.Dimensions2;
import unnamed.ErrorEvent;
import unnamed.ListItemHolder;
import unnamed.Logger5;
import unnamed.MediaSource2;
import unnamed.MultiDrawable;
import unnamed.ResultDispatcher;
import unnamed.ScaledBitmapDrawable;
import unnamed.StyleableIds;
import unnamed.TextSource;
import unnamed.RequestOwner;
import unnamed.WeakListenerBridge;

public class ICThumbnailView extends ViewGroup implements Checkable, RequestOwner {
    private static final String TAG = "ICThumbnailView";

    /**
     * Called from applyThumbnailBitmap with (true, animate, 300) when a bitmap is shown and with
     * (false, false, 0) when it is cleared.
     */
    public interface ThumbnailDisplayedListener {
        void onThumbnailDisplayed(boolean isBitmapDisplayed, boolean isAnimated, int animationDuration);
    }

    /**
     * Merged into the drawable state by onCreateDrawableState; children copy these states because
     * createImageView enables duplicateParentState.
     */
    public static final int[] STATE_CHECKABLE = {android.R.attr.state_checkable};
    public static final int[] STATE_CHECKED = {android.R.attr.state_checked};
    public static final int[] STATE_EMPTY = {R.attr.thumbnail_state_empty};
    public static final int[] STATE_PHOTO = {R.attr.thumbnail_state_photo};
    public static final int[] STATE_VIDEO = {R.attr.thumbnail_state_video};

    /**
     * One scratch Rect shared by every instance, used only in initView to read the border padding.
     */
    public static final Rect TMP_RECT = new Rect();
    public static final TimeInterpolator INTERPOLATOR = new DecelerateInterpolator();
    // gravity -1: not specified
    public static final FrameLayout.LayoutParams DEFAULT_LAYOUT_PARAMS =
            new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, -1);

    /**
     * Integer.MAX_VALUE, or a value of zero or below, means the size is unknown; onMeasure then
     * fills it in from the bitmap.
     */
    public int imageWidth = Integer.MAX_VALUE;
    public int imageHeight = Integer.MAX_VALUE;
    /**
     * Float.MAX_VALUE means no fixed ratio, so onMeasure takes the ratio from the bitmap or from
     * imageWidth/imageHeight.
     */
    public float aspectRatio = Float.MAX_VALUE;
    public boolean checkable = false;
    public boolean checked = false;

    /**
     * Integer.MAX_VALUE and Float.MAX_VALUE mean no cap; maxArea is in square pixels, converted
     * from the dp² attribute in initView.
     */
    public int maxWidth = Integer.MAX_VALUE;
    public int maxHeight = Integer.MAX_VALUE;
    public float maxArea = Float.MAX_VALUE;

    public float strokeWidth = 0.0f;
    public int strokeColor = 0;
    /**
     * Bit flags: bit 1 turns on the photo state and bit 2 the video state.
     */
    public int contentType = 0;

    public MediaSource2 itemInfo;
    public int itemResource;
    public ScaledBitmapDrawable.ScaleMode scaleMode = ScaledBitmapDrawable.ScaleMode.AspectFill;
    public float cornerRadius;
    public Bitmap thumbnailBitmap;
    public ThumbnailDisplayedListener listener;
    public WeakListenerBridge controller;

    public ImageView placeholderView;
    public ImageView thumbnailView;
    public ImageView overlayView;
    /**
     * drawableLayer is the MultiDrawable layer that receives bitmaps: 1 after construction, 0
     * after setFrameDrawable.
     */
    public MultiDrawable thumbnailDrawable;
    public int drawableLayer;

    public ICThumbnailView(Context context) {
        super(context, null, R.attr.thumbnailViewStyle);

        initView(null, R.attr.thumbnailViewStyle);
    }

    public ICThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs, R.attr.thumbnailViewStyle);

        initView(attrs, R.attr.thumbnailViewStyle);
    }

    public ICThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(attrs, defStyleAttr);
    }

    /**
     * Children are added as placeholder, thumbnail, overlay, so the overlay is drawn on top. The
     * controller stays null in edit mode, which is why the lifecycle callbacks check it for null.
     */
    private void initView(AttributeSet attrs, int defStyleAttr) {
        if (!isInEditMode()) {
            controller = new WeakListenerBridge(this);
        }

        placeholderView = createImageView();
        thumbnailView = createImageView();
        overlayView = createImageView();

        addView(placeholderView);
        addView(thumbnailView);
        addView(overlayView);

        // A ViewGroup skips its own onDraw by default; this turns drawing back on.
        setWillNotDraw(false);

        // With no attrs, every value below falls back to its default: AspectFill, FIT_XY, no caps,
        // no stroke.
        TypedArray a = null;
        if (attrs != null) {
            a = getContext().obtainStyledAttributes(attrs, StyleableIds.ThumbnailView, defStyleAttr, 0);
        }
        Drawable placeholder = a != null ? a.getDrawable(1) : null;
        Drawable frame = a != null ? a.getDrawable(5) : null;
        Drawable border = a != null ? a.getDrawable(9) : null;
        Drawable overlay = a != null ? a.getDrawable(0) : null;
        boolean useBorderAlways = a != null && a.getBoolean(12, false);
        int scale = a != null ? a.getInt(4, 0) : 0;
        // Any value outside 0..3 throws, so a bad layout attribute fails at inflation.
        switch (scale) {
            case 0: setScaleMode(ScaledBitmapDrawable.ScaleMode.AspectFill); break;
            case 1: setScaleMode(ScaledBitmapDrawable.ScaleMode.AspectFit); break;
            case 2: setScaleMode(ScaledBitmapDrawable.ScaleMode.Circle); break;
            case 3: setScaleMode(ScaledBitmapDrawable.ScaleMode.Rounded); break;
            default: throw new IllegalArgumentException("not supported scale mode: " + scale);
        }

        // A corner radius is read only for the Rounded mode; every other mode gets 0.
        cornerRadius = a != null && scaleMode == ScaledBitmapDrawable.ScaleMode.Rounded
                ? a.getDimensionPixelSize(3, 0) : 0.0f;

        int scaleType = a != null ? a.getInt(2, 0) : 0;
        ImageView.ScaleType finalScaleType;
        switch (scaleType) {
            default: throw new IllegalArgumentException("not supported scale type: " + scaleType);
            case 0: finalScaleType = ImageView.ScaleType.FIT_XY; break;
            case 1: finalScaleType = ImageView.ScaleType.CENTER_CROP; break;
        }

        // Integer.MAX_VALUE doubles as the "not set" marker. Example: density 2 and a max area of
        // 10000 dp² give maxArea = 2·2·10000 = 40000 px².
        int defaultMaxDimension = Integer.MAX_VALUE;
        maxWidth = a != null ? a.getDimensionPixelSize(8, defaultMaxDimension) : defaultMaxDimension;
        maxHeight = a != null ? a.getDimensionPixelSize(7, defaultMaxDimension) : defaultMaxDimension;
        int maxAreaDp = a != null ? a.getInteger(6, defaultMaxDimension) : defaultMaxDimension;
        final float density = getResources().getDisplayMetrics().density;
        maxArea = maxAreaDp != defaultMaxDimension ? density * density * maxAreaDp : Float.MAX_VALUE;

        strokeWidth = a != null ? a.getDimensionPixelSize(11, 0) : 0.0f;
        strokeColor = a != null ? a.getColor(10, 0) : 0;

        // Recycled only after the last attribute read.
        if(a != null) { a.recycle(); }

        // The middle slot starts empty and is the one that later holds the bitmap; the border goes
        // into the last slot only when useBorderAlways is false.
        MultiDrawable thumbnail = new MultiDrawable(frame, null, useBorderAlways ? null : border);

        // The border's padding becomes the insets of layers 0 and 1. For example, a 4 px padding
        // on every side insets both layers by 4 px.
        if (border != null) {
            Rect padding = TMP_RECT;
            border.getPadding(padding);
            if (padding.left != 0 || padding.top != 0 || padding.right != 0 || padding.bottom != 0) {
                thumbnail.setInsets(0, padding.left, padding.top, padding.right, padding.bottom);
                thumbnail.setInsets(1, padding.left, padding.top, padding.right, padding.bottom);
            }
        }

        setOverlayDrawable(overlay);

        // Layer 1 is the slot passed as null above.
        setThumbnailDrawable(thumbnail, 1);
        setPlaceholder(placeholder, finalScaleType);
    }

    //region RequestOwner interface implementation (onResult, onError)...
    @Override
    public void onResult(ResultDispatcher result) {
        // A result counts only when the controller has a position and that position equals the
        // request's sequence id; any other result is dropped.
        if ( (controller.getPosition() == -1) || (controller.getPosition() != result.getRequest().getSequenceId()) )  {
            return;
        }
        Logger5.debug(TAG, "onLoadBitmap: view=%d×%d result=%s", getWidth(), getHeight(), result);
        // The fade runs only for the first bitmap of an item. A bitmap that replaces one already
        // showing appears at once.
        applyThumbnailBitmap(result.getBitmap(), thumbnailBitmap == null);
    }

    @Override
    public void onError(ErrorEvent error) {
        Logger5.debug(TAG, "Failed load bitmap: %s; %s", error.toString(),
                getItemInfo() != null ? getItemInfo().getCacheKey() : null);
        // Clears the thumbnail when there is no item, when the failed request's cache key differs
        // from the current item's, or when the error code is 0. A nonzero error for the current
        // item keeps whatever is showing.
        if (getItemInfo() == null || !error.getRequest().getSource().getCacheKey().equals(getItemInfo().getCacheKey())
                || error.getErrorCode() == 0) {
            applyThumbnailBitmap(null, false);
        }
    }
    //endregion

    //region Helper methods...
    public final ImageView createImageView() {
        // Starts with FIT_XY; setPlaceholder may change the placeholder's scale type later.
        ImageView iv = new ImageView(getContext());
        iv.setDuplicateParentStateEnabled(true);
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        return iv;
    }

    /**
     * Starts with this view's own params and walks up the parents. Returns null once it reaches a
     * parent that is not a View, such as the window root.
     */
    public final ListItemHolder findParentLayoutParams() {
        ViewParent view = this;
        do {
            LayoutParams p = ((View)view).getLayoutParams();
            if (p instanceof ListItemHolder) {
                return (ListItemHolder)p;
            }
            view = view.getParent();
        } while (view instanceof View);
        return null;
    }

    public boolean isCheckable() { return checkable; }

    /**
     * True when the enclosing list item exists but is not yet measured; setItem then defers
     * loading to onLayout.
     */
    public final boolean isInFlexibleLayout() {
        ListItemHolder lp = findParentLayoutParams();
        return lp != null && !lp.isMeasured();
    }
    //endregion

    //region ViewGroup api: onMeasure, onLayout, onCreateDrawableState, generateDefaultLayoutParams, generateLayoutParams...
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The controller refreshes before the children are placed, so any request it issues can
        // read the size from getViewInfo.
        if (controller != null) {
            controller.refresh(true);
        }
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            if (lp == null) {
                lp = DEFAULT_LAYOUT_PARAMS;
            }

            // -1 is the default gravity (see DEFAULT_LAYOUT_PARAMS) and is treated as top-left.
            int vGravity = lp.gravity;
            if (vGravity == -1) {
                vGravity = Gravity.TOP | Gravity.LEFT;
            }

            int childLeft;
            int childTop;
            int gravity = vGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            switch (gravity) {
                // Example: width 200, child 100, no padding or margins gives (200 - 100) / 2 = 50.
                case Gravity.CENTER_HORIZONTAL:
                    childLeft = (getWidth() - getPaddingRight() + getPaddingLeft() - child.getMeasuredWidth()
                            + lp.leftMargin - lp.rightMargin) / 2;
                    break;
                // Any other horizontal gravity falls through to LEFT.
                default:
                case Gravity.LEFT:
                    childLeft = getPaddingLeft() + lp.leftMargin;
                    break;
                case Gravity.RIGHT:
                    childLeft = getWidth() - getPaddingRight() - lp.rightMargin - child.getMeasuredWidth();
                    break;
            }

            gravity = vGravity & Gravity.VERTICAL_GRAVITY_MASK;
            switch (gravity) {
                case Gravity.CENTER_VERTICAL:
                    childTop = (getHeight() - getPaddingBottom() + getPaddingTop() - child.getMeasuredHeight() +
                            lp.topMargin - lp.bottomMargin) / 2;
                    break;
                // Any other vertical gravity falls through to TOP.
                default:
                case Gravity.TOP:
                    childTop = getPaddingTop() + lp.topMargin;
                    break;
                case Gravity.BOTTOM:
                    childTop = getHeight() - getPaddingBottom() - lp.bottomMargin - child.getMeasuredHeight();
                    break;
            }

            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int availableWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Sizes exclude padding; setMeasuredDimension adds it back.
        final int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        final int availableHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        final int availableHeight = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        int width;
        int height;
        // An exact width or height wins first; the image size and caps are used only when neither
        // is exact.
        if (availableWidthMode == MeasureSpec.EXACTLY && availableHeightMode == MeasureSpec.EXACTLY) {
            width = availableWidth;
            height = availableHeight;
        } else if (availableWidthMode == MeasureSpec.EXACTLY) {
            width = availableWidth;
            height = (int) (width / aspectRatio);
        } else if (availableHeightMode == MeasureSpec.EXACTLY) {
            height = availableHeight;
            // Without a fixed aspect ratio, the width is 0.
            width = aspectRatio != Float.MAX_VALUE ? (int) (height * aspectRatio) : 0;
        } else if ((imageWidth <= 0 || imageWidth == Integer.MAX_VALUE ||
                imageHeight <= 0 || imageHeight == Integer.MAX_VALUE) && this.thumbnailBitmap == null) {
            width = height = 0;
        } else {
            // Missing sizes come from the bitmap in pixels times density and are stored in the
            // fields, so later passes reuse them. Example: 100×50 at density 2 gives 200×100.
            if (imageWidth <= 0 || imageWidth == Integer.MAX_VALUE) {
                this.imageWidth = (int)(this.thumbnailBitmap.getWidth() * getResources().getDisplayMetrics().density);
            }
            if (imageHeight <= 0 || imageHeight == Integer.MAX_VALUE) {
                this.imageHeight = (int)(this.thumbnailBitmap.getHeight() * getResources().getDisplayMetrics().density);
            }
            // Ratio precedence: explicit aspectRatio, then the bitmap's own ratio, then
            // imageWidth/imageHeight.
            float ar = aspectRatio != Float.MAX_VALUE ? aspectRatio
                    : (this.thumbnailBitmap != null ? (float)thumbnailBitmap.getWidth() / thumbnailBitmap.getHeight()
                    : (float)imageWidth / imageHeight);
            int maxWidth = availableWidthMode == MeasureSpec.AT_MOST ? availableWidth : Integer.MAX_VALUE;
            int maxHeight = availableHeightMode == MeasureSpec.AT_MOST ? availableHeight : Integer.MAX_VALUE;
            // Each side is the smallest of the attribute cap, the image size and any AT_MOST
            // limit.
            width = Math.min(this.maxWidth, Math.min(this.imageWidth, maxWidth));
            height = Math.min(this.maxHeight, Math.min(this.imageHeight, maxHeight));
            // Shrinks one side to match the ratio. Example: 300×200 with ar 2 gives mw 150 ≤ 200,
            // so the result is 300×150; with ar 1, mw 300 > 200, so the width becomes 200.
            int mw = (int) (width / ar);
            if (mw > height) {
                width = (int) (ar * height);
            } else {
                height = mw;
            }
            // Scales both sides by the same factor to fit the area. Example: maxArea 40000 and
            // 300×150 = 45000 give k ≈ 0.943, which truncates to 282×141.
            if (width * height > maxArea) {
                float k = (float) Math.sqrt(maxArea / (width * height));
                width *= k;
                height *= k;
            }
        }

        setMeasuredDimension(getPaddingLeft() + width + getPaddingRight(), getPaddingTop() + height + getPaddingBottom());

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) child.getLayoutParams();
            if (lp == null) {
                lp = DEFAULT_LAYOUT_PARAMS;
            }
            int widthSpec;
            int heightSpec;
            // MATCH_PARENT gives an exact size minus margins, WRAP_CONTENT gives an upper bound
            // minus margins, and an explicit size is used as-is.
            switch (lp.width) {
                case ViewGroup.LayoutParams.MATCH_PARENT:
                    widthSpec = MeasureSpec.makeMeasureSpec(width - lp.leftMargin - lp.rightMargin, MeasureSpec.EXACTLY);
                    break;
                case ViewGroup.LayoutParams.WRAP_CONTENT:
                    widthSpec = MeasureSpec.makeMeasureSpec(width - lp.leftMargin - lp.rightMargin, MeasureSpec.AT_MOST);
                    break;
                default:
                    widthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
                    break;
            }
            switch (lp.height) {
                case ViewGroup.LayoutParams.MATCH_PARENT:
                    heightSpec = MeasureSpec.makeMeasureSpec(height - lp.topMargin - lp.bottomMargin, MeasureSpec.EXACTLY);
                    break;
                case ViewGroup.LayoutParams.WRAP_CONTENT:
                    heightSpec = MeasureSpec.makeMeasureSpec(height - lp.topMargin - lp.bottomMargin, MeasureSpec.AT_MOST);
                    break;
                default:
                    heightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
                    break;
            }
            child.measure(widthSpec, heightSpec);
        }
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Drawable state
        boolean checkable = isCheckable();
        boolean checked = isChecked();
        // "Empty" means the bitmap layer holds no drawable, whether a bitmap or a resource
        // drawable.
        boolean empty = thumbnailDrawable == null || thumbnailDrawable.getDrawable(drawableLayer) == null;
        boolean photo = (contentType & 1) == 1;
        boolean video = (contentType & 2) == 2;
        int extra = 0;
        if (checkable) extra++;
        if (checked) extra++;
        if (empty) extra++;
        if (photo) extra++;
        if (video) extra++;
        // The super call reserves one slot for each flag that is true, ahead of the merges below.
        int[] drawableState = super.onCreateDrawableState(extraSpace + extra);
        if (checkable) mergeDrawableStates(drawableState, STATE_CHECKABLE);
        if (checked) mergeDrawableStates(drawableState, STATE_CHECKED);
        if (empty) mergeDrawableStates(drawableState, STATE_EMPTY);
        // When both content bits are set, only the photo state is applied.
        if (photo) {
            mergeDrawableStates(drawableState, STATE_PHOTO);
        } else if (video) {
            mergeDrawableStates(drawableState, STATE_VIDEO);
        }
        return drawableState;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // The MarginLayoutParams copy constructor does not carry gravity, so it is copied by hand.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) DEFAULT_LAYOUT_PARAMS);
        lp.gravity = DEFAULT_LAYOUT_PARAMS.gravity;
        return lp;
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // FrameLayout params are needed because onLayout and onMeasure cast children's params to
        // that type.
        return new FrameLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new FrameLayout.LayoutParams(p);
    }
    //endregion

    //region Public api: properties, load image method...
    @Override
    public MediaSource2 getItemInfo() {
        return itemInfo;
    }

    public Drawable getPlaceholder() {
        return placeholderView.getDrawable();
    }

    public Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }

    public void setOnThumbnailDisplayedListener(ThumbnailDisplayedListener listener) {
        this.listener = listener;
    }

    public void setCheckable(boolean checkable) {
        if (this.checkable != checkable) {
            this.checkable = checkable;
            refreshDrawableState();
        }
    }

    public void setContentType(int contentType) {
        if (this.contentType != contentType) {
            this.contentType = contentType;
            refreshDrawableState();
        }
    }

    public void setOverlayDrawable(Drawable overlay) {
        overlayView.setImageDrawable(overlay);
    }

    @Deprecated
    public void setFrameDrawable(Drawable frame) {
        // Replaces the attribute-built drawable, dropping its frame and border, and moves bitmaps
        // to layer 0; a bitmap already showing is not carried over.
        setThumbnailDrawable(new MultiDrawable(null, frame), 0);
    }

    public void setPlaceholder(Drawable placeholder) {
        setPlaceholder(placeholder, ImageView.ScaleType.FIT_XY);
    }

    /**
     * Changing the placeholder does not change its visibility; applyThumbnailBitmap and
     * setItem(int) handle that.
     */
    public void setPlaceholder(Drawable placeholder, ImageView.ScaleType scaleType) {
        placeholderView.setImageDrawable(placeholder);
        placeholderView.setScaleType(scaleType);
    }

    public WeakListenerBridge getICController() {
        return this.controller;
    }

    /**
     * Takes effect only for bitmaps applied later, since applyThumbnailBitmap reads scaleMode when
     * it builds each drawable. The software layer set here is not undone when switching to another
     * mode.
     */
    public void setScaleMode(ScaledBitmapDrawable.ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
        if (scaleMode == ScaledBitmapDrawable.ScaleMode.Circle || scaleMode == ScaledBitmapDrawable.ScaleMode.Rounded) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                // software layer on API 21 and 22
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    public void setThumbnailStroke(float strokeWidth, int strokeColor) {
        // Like the scale mode, applied only to the next bitmap.
        this.strokeWidth = strokeWidth;
        this.strokeColor = strokeColor;
    }

    public void setItem(MediaSource2 info) {
        int maxWidth = this.maxWidth;
        int maxHeight = this.maxHeight;
        float maxArea = this.maxArea;
        // With an area cap, both sides become the side of a square with that area. Example: 40000
        // gives 200×200.
        if (maxArea != Float.MAX_VALUE) {
            // side of a square with the maximum area
            maxWidth = (int) (float) Math.sqrt(maxArea);
            maxHeight = maxWidth;
        }
        setItem(info, maxWidth, maxHeight);
    }

    public void setItem(MediaSource2 info, int maxWidth, int maxHeight, float aspectRatio) {
        // The ratio persists in the field and affects every later measure pass.
        this.aspectRatio = aspectRatio;
        setItem(info, maxWidth, maxHeight);
    }

    public void setItem(MediaSource2 info, int maxWidth, int maxHeight) {
        // A null item clears the bitmap and the request; itemResource is left unchanged, which
        // setItem(int) relies on.
        if (info == null) {
            Logger5.debug(TAG, "setItem: info is null");
            itemInfo = null;
            controller.clear();
            applyThumbnailBitmap(null, true);
            return;
        }
        itemResource = 0;
        TextSource oldPath = getItemInfo() != null ? getItemInfo().getCacheKey() : null;
        itemInfo = info;
        this.imageWidth = maxWidth;
        this.imageHeight = maxHeight;
        // The same cache key only updates the size and keeps the current bitmap without a reload.
        // A first item always loads, because equals(null) is false.
        if (!info.getCacheKey().equals(oldPath)) {
            Logger5.debug(TAG, "setItem: %s", info);

            controller.clear();
            applyThumbnailBitmap(null, false);

            // In an unmeasured list item, forceLayout marks the view so onLayout refreshes the
            // controller once sizes are known.
            if (isInFlexibleLayout()) {
                forceLayout();
            } else {
                controller.refresh(true);
            }
        }
    }

    public void setItem(int drawableId) {
        // Skips the work when the same resource is already shown with no bitmap over it.
        if (itemResource == drawableId && thumbnailBitmap == null) return;

        // The bitmap is cleared first so that setItem(null)'s clear runs and the resource drawable
        // replaces it below.
        thumbnailBitmap = null;
        setItem(null);

        // Assigned after setItem(null), which does not reset it.
        itemResource = drawableId;
        if (drawableId != 0) {
            Drawable drawable = getResources().getDrawable(drawableId);
            if (drawable != null) {
                imageWidth = drawable.getIntrinsicWidth();
                imageHeight = drawable.getIntrinsicHeight();
            }
            // Example: a 48×24 drawable gives 2.0. A drawable without an intrinsic size reports
            // -1×-1, giving 1.0.
            aspectRatio = (float)imageWidth / imageHeight;
            thumbnailDrawable.setDrawable(drawableLayer, drawable);
            thumbnailView.setAlpha(1.0f);
        } else {
            thumbnailDrawable.setDrawable(drawableLayer, null);
            thumbnailView.setAlpha(0.0f);
        }
        // The placeholder shows only when no resource is set.
        placeholderView.setVisibility(drawableId == 0 ? VISIBLE : GONE);
        refreshDrawableState();
        // Only a wrap-content side can change size with new content, so only then is a new layout
        // requested.
        if (getLayoutParams().width == LayoutParams.WRAP_CONTENT || getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            requestLayout();
        }
    }

    public void setThumbnailBitmap(Bitmap bitmap) {
        applyThumbnailBitmap(bitmap, false);
    }

    public final void applyThumbnailBitmap(Bitmap bitmap, boolean animate) {
        // Reapplying the same bitmap does nothing. A null bitmap always runs, so each clear
        // notifies the listener again.
        if (this.thumbnailBitmap == bitmap && bitmap != null) return;

        // set Bitmap
        this.thumbnailBitmap = bitmap;
        if (bitmap != null) {
            // Each bitmap gets a new drawable with the current scale mode, image size, stroke and
            // corner radius.
            ScaledBitmapDrawable d = new ScaledBitmapDrawable(bitmap, scaleMode);
            d.setViewSize(imageWidth, imageHeight);
            d.setStroke(strokeWidth, strokeColor);
            d.setCornerRadius(cornerRadius);
            thumbnailDrawable.setDrawable(drawableLayer, d);
            if (animate) {
                // Fades over 300 ms from the current alpha, which is 0 after a clear.
                thumbnailView.animate().alpha(1.0f).setDuration(300).setInterpolator(INTERPOLATOR).start();
            } else {
                thumbnailView.setAlpha(1.0f);
            }
            if (listener != null) {
                listener.onThumbnailDisplayed(true, animate, 300);
            }
        } else {
            // A running fade is cancelled first, so it cannot set alpha back to 1 after the clear.
            thumbnailView.animate().cancel();
            thumbnailView.setAlpha(0.0f);
            thumbnailDrawable.setDrawable(drawableLayer, null);
            if (listener != null) {
                listener.onThumbnailDisplayed(false, false, 0);
            }
        }

        // set placeholder visibility
        placeholderView.setVisibility(bitmap != null ? GONE : VISIBLE);

        refreshDrawableState();
        if (getLayoutParams().width == LayoutParams.WRAP_CONTENT || getLayoutParams().height == LayoutParams.WRAP_CONTENT) {
            requestLayout();
        }
    }

    public void setThumbnailDrawable(MultiDrawable drawable, int layer) {
        // Only the layer index changes; a bitmap already showing stays in the old drawable until
        // the next apply.
        thumbnailDrawable = drawable;
        drawableLayer = layer;
        thumbnailView.setImageDrawable(drawable);
    }
    //endregion

    //region ViewGroup methods...
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with suspend in onDetachedFromWindow; the temporary-detach callbacks below repeat
        // the same pairing.
        if (controller != null) controller.resume();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (controller != null) controller.suspend();
    }

    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        if (controller != null) controller.suspend();
    }

    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        if (controller != null) controller.resume();
    }
    //endregion

    //region Checkable methods: isChecked, setChecked, toggle...
    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Ignored while the view is not checkable, so the checked state cannot change then; toggle
        // follows the same rule.
        if (checkable && this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            invalidate();
        }
    }

    @Override
    public void toggle() {
        if (checkable) {
            checked = !checked;
            refreshDrawableState();
            invalidate();
        }
    }
    //endregion

    //region RequestOwner interface implementation (getViewInfo)...
    @Override
    public Dimensions2 getViewInfo() {
        // Reports the current laid-out size marked as exact, which is 0×0 before the first layout.
        Dimensions2 r = new Dimensions2(getWidth(), getHeight());
        r.setExact(true);
        return r;
    }
    //endregion
}
