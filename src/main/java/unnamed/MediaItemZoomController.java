/*
 * Handles pinch, drag, fling and double-tap zoom on a media item's bitmap and draws the bitmap
 * with the resulting matrix. The display matrix is baseMatrix (fill-scale and centring from bitmap
 * and content size) followed by suppMatrix (the user's zoom and pan); drawMatrix holds the copy
 * passed to drawBitmap. onTouch feeds DragScaleDetector, whose callbacks move or scale suppMatrix,
 * and a GestureDetector used for double taps. FlingRunner and ZoomAnimator repost themselves on
 * the view every 16 ms until done. translateWithinBounds clamps suppMatrix before drawing and
 * records which horizontal edge is showing, so the parent can take over a swipe.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.OverScroller;

import com.brirotix.ui.mediaitem.MediaItemDecorator;
import com.brirotix.ui.mediaitem.MediaItemView;

/** Adds zoom behaviour to a media item view. */
public final class MediaItemZoomController implements View.OnTouchListener, MediaItemDecorator {
  public static float DEFAULT_MIN_SCALE = 1f;
  public static int DEFAULT_ANIM_DURATION = 200;
  public static float DEFAULT_MAX_SCALE = 3f;
  /**
   * A double tap moves from below mid to mid, from mid up to max, and from max back to min.
   */
  public static float DEFAULT_MID_SCALE = 1.75f;

  /**
   * Refreshed from base times supp by updateDisplayMatrix and syncDrawMatrix; getVisibleImageRect
   * reads it as of the last refresh.
   */
  public final Matrix drawMatrix = new Matrix();
  /**
   * Rebuilt on every draw by computeBaseMatrix, so it follows size changes of the view or bitmap.
   */
  public final Matrix baseMatrix = new Matrix();
  /**
   * Scratch result of getDisplayMatrix; it is overwritten by the next call, so callers copy it, as
   * drawMatrix.set does.
   */
  public final Matrix tempMatrix = new Matrix();
  /**
   * getCurrentScale reads scale from this matrix alone, so 1 means the base fill scale and the
   * min, mid and max limits are relative to it.
   */
  public final Matrix suppMatrix = new Matrix();
  /**
   * Returned by getRectForMatrix and overwritten by its next call.
   */
  public final RectF tempRect = new RectF();
  public final float[] matrixValues = new float[9];
  public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
  /**
   * Crop in original-image pixels applied while matrixReady is false; empty means no crop.
   */
  public final Rect cropRect = new Rect();

  public GestureDetector gestureDetector;
  public DecorationContext sharedState;
  public Interpolator interpolator = new AccelerateDecelerateInterpolator();
  public int animDuration = DEFAULT_ANIM_DURATION;
  public float minScale = DEFAULT_MIN_SCALE;
  public float midScale = DEFAULT_MID_SCALE;
  public float maxScale = DEFAULT_MAX_SCALE;
  /**
   * While false, each draw reapplies cropRect, replacing suppMatrix; updateDisplayMatrix sets it
   * once a gesture has changed the matrix.
   */
  public boolean matrixReady;

  public MediaItemView mediaItemView;
  /**
   * Set in onTouch when the detector was neither scaling nor dragging before or after the event;
   * when true, moveTo keeps the touch stream.
   */
  public boolean dragEnabled = false;
  public FlingRunner flingRunner;
  /**
   * 2 means the image fits horizontally, 0 left edge showing, 1 right edge showing, -1 neither;
   * written by translateWithinBounds and read by moveTo.
   */
  public int edgeState = 2;
  public OnTouchListener userTouchListener;
  public DragScaleDetector scrollDetector;
  public PathCommands gestureCallback = new PathCommands() {
    /**
     * Handle panning
     */
    @Override
    public void moveTo(float dx, float dy) {
      // A pinch in progress takes precedence, so movement reported during it is dropped.
      if (scrollDetector.isScaling()) return;
      suppMatrix.postTranslate(dx, dy);
      updateDisplayMatrix();
      ViewParent parent = mediaItemView.getParent();
      if (scrollDetector.isScaling() || dragEnabled) {
        if (parent != null) {
          // Keep the touch stream for the image
          parent.requestDisallowInterceptTouchEvent(true);
        }
      } else {
        // Example: with the left edge showing (0), dx = 5 lets the parent intercept so the swipe
        // can move on; dx = -5 leaves the disallow set at ACTION_DOWN in force.
        if (edgeState == 2 || // Image fits horizontally
            (edgeState == 0 && dx >= 1f) || // Left edge reached and finger moves right
            (edgeState == 1 && dx <= -1f))  // Right edge reached and finger moves left
        {
          if (parent != null) {
            // Let the parent intercept the touch stream
            parent.requestDisallowInterceptTouchEvent(false);
          }
        }
      }
    }

    /**
     * Handle scaling
     */
    @Override
    public void conicTo(float scaleFactor, float focusX, float focusY) {
      // Scaling is applied only toward the allowed range: at or above maxScale only factors below
      // 1 pass, at or below minScale only factors above 1. Example with max 3: at scale 3 a factor
      // of 1.1 is dropped and 0.9 applied. One step can overshoot a limit; ACTION_UP animates it
      // back.
      if ((getCurrentScale() < maxScale || scaleFactor < 1f)
          && (getCurrentScale() > minScale || scaleFactor > 1f)) {
        suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
        updateDisplayMatrix();
      }
    }

    /**
     * Handle flinging
     */
    @Override
    public void quadTo(float startX, float startY, float velocityX, float velocityY) {
      flingRunner = new FlingRunner(mediaItemView.getContext());
      // Velocities are truncated to int for OverScroller, and the content size serves as the view
      // size.
      flingRunner.fling(getContentWidth(), getContentHeight(), (int) velocityX, (int) velocityY);
      mediaItemView.post(flingRunner);
    }
  };

  /**
   * Performs a fling
   */
  public class FlingRunner implements Runnable {
    public final OverScroller scroller;
    public int lastX;
    public int lastY;

    public FlingRunner(Context context) {
      scroller = new OverScroller(context);
    }

    public void cancel() {
      scroller.forceFinished(true);
    }

    /**
     * Works in scroll coordinates where x = -rect.left; the allowed range runs from 0 to image
     * width minus view width. Example: a 1500-wide image in a 1000 view with left -200 gives
     * startX 200 and range 0..500. An axis whose image fits gets min = max = start, so it cannot
     * move.
     */
    public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
      RectF rect = getDisplayRectClamped();
      if (rect == null) {
        return;
      }

      final int startX = Math.round(-rect.left);
      int minX, maxX, minY, maxY;

      if (viewWidth < rect.width()) {
        minX = 0;
        maxX = Math.round(rect.width() - viewWidth);
      } else {
        minX = maxX = startX;
      }

      final int startY = Math.round(-rect.top);
      if (viewHeight < rect.height()) {
        minY = 0;
        maxY = Math.round(rect.height() - viewHeight);
      } else {
        minY = maxY = startY;
      }

      lastX = startX;
      lastY = startY;

      // If we actually can move, fling the scroller
      if (startX != maxX || startY != maxY) {
        scroller.fling(startX, startY, velocityX, velocityY, minX,
            maxX, minY, maxY, 0, 0);
      }
    }

    /**
     * Each frame translates suppMatrix by last minus new, since scroll x grows as the image moves
     * left; updateDisplayMatrix clamps and redraws, and the runner reposts itself after 16 ms
     * while the scroller still reports an offset.
     */
    @Override
    public void run() {
      // cancelFling calls forceFinished, so a frame posted before the cancel stops here.
      if (scroller.isFinished()) {
        return; // remaining post that should not be handled
      }

      if (scroller.computeScrollOffset()) {
        final int newX = scroller.getCurrX();
        final int newY = scroller.getCurrY();
        suppMatrix.postTranslate(lastX - newX, lastY - newY);
        updateDisplayMatrix();
        lastX = newX;
        lastY = newY;

        mediaItemView.postDelayed(this, 16);
      }
    }
  }

  /**
   * Installs itself as the view's touch listener and connects the drag/scale detector to
   * gestureCallback. The GestureDetector is used only for double taps: its onFling returns false,
   * leaving flings to gestureCallback.quadTo.
   */
  public MediaItemZoomController(MediaItemView mediaItemView) {
    this.mediaItemView = mediaItemView;
    sharedState = mediaItemView.getSharedState();

    mediaItemView.setOnTouchListener(this);
    Context ctx = mediaItemView.getContext();
    scrollDetector = new DragScaleDetector(ctx, gestureCallback);
    gestureDetector = new GestureDetector(ctx, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
      }

      @Override
      public void onLongPress(MotionEvent e) {
      }
    });
    gestureDetector.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
      @Override
      public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
      }

      /**
       * Handles double-tap zooming
       */
      @Override
      public boolean onDoubleTap(MotionEvent e) {
        // Example with the defaults: scale 1 goes to 1.75, scale 2 goes to 3, and scale 3 goes
        // back to 1. setScale throws if a target lies outside min..max.
        try {
          float scale = getCurrentScale();
          float x = e.getX();
          float y = e.getY();
          if (scale < getMidScale()) {
            setScale(getMidScale(), x, y, true);
          } else if (scale >= getMidScale() && scale < getMaxScale()) {
            setScale(getMaxScale(), x, y, true);
          } else {
            setScale(getMinScale(), x, y, true);
          }
        } catch (ArrayIndexOutOfBoundsException ignored) {
          // Zooming is skipped for this tap
        }
        // The tap is reported as consumed even when zooming was skipped.
        return true;
      }

      @Override
      public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
      }
    });
  }

  /**
   * Updates the draw matrix so that it can be passed in further draw operations.
   */
  public final void updateDisplayMatrix() {
    // translateWithinBounds returns false without a bitmap, so then nothing changes and
    // matrixReady stays as it was.
    if (translateWithinBounds()) {
      matrixReady = true;
      drawMatrix.set(getDisplayMatrix());

      // Trigger redraw
      mediaItemView.invalidate();
    }
  }

  /**
   * Maps the bitmap through base times supp, then post-translates suppMatrix. An axis that fits is
   * centred; an axis larger than the view is pulled back when an edge has moved inside it. Example
   * with view height 1000: an image 600 high at top 100 gets deltaY = 200 - 100 = 100, and one
   * 1500 high at top 50 gets -50. Returns false only without a bitmap.
   */
  public final boolean translateWithinBounds() {
    final RectF rect = getRectForMatrix(getDisplayMatrix());
    if (rect == null) {
      return false;
    }

    final float height = rect.height(), width = rect.width();
    float deltaX = 0;
    float deltaY = 0;

    final int viewHeight = getContentHeight();
    if (height <= viewHeight) {
      deltaY = (viewHeight - height) / 2 - rect.top;
    } else if (rect.top > 0) {
      deltaY = -rect.top;
    } else if (rect.bottom < viewHeight) {
      deltaY = viewHeight - rect.bottom;
    }

    final int viewWidth = getContentWidth();
    if (width <= viewWidth) {
      deltaX = (viewWidth - width) / 2 - rect.left;
      edgeState = 2;
    } else if (rect.left > 0) {
      edgeState = 0;
      deltaX = -rect.left;
    } else if (rect.right < viewWidth) {
      deltaX = viewWidth - rect.right;
      edgeState = 1;
    } else {
      edgeState = -1;
    }
    suppMatrix.postTranslate(deltaX, deltaY);
    return true;
  }

  /**
   * Clamps suppMatrix first, so the returned rect (the shared tempRect) already includes the
   * correction.
   */
  public final RectF getDisplayRectClamped() {
    translateWithinBounds(); // make sure translation to bounds are set correctly
    return getRectForMatrix(getDisplayMatrix());
  }

  public final RectF getRectForMatrix(Matrix matrix) {
    Bitmap bitmap = mediaItemView.getBitmap();
    if (bitmap != null) {
      tempRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
      matrix.mapRect(tempRect);
      return tempRect;
    }
    return null;
  }

  /**
   * Base comes first, so supp's scale and translation act in view pixels on the already fitted
   * image.
   */
  public final Matrix getDisplayMatrix() {
    tempMatrix.set(baseMatrix);
    tempMatrix.postConcat(suppMatrix);
    return tempMatrix;
  }

  public final float getMaxScale() {
    return maxScale;
  }

  public final int getContentHeight() {
    return mediaItemView.getHeight() - mediaItemView.getPaddingTop() - mediaItemView.getPaddingBottom();
  }

  public final int getContentWidth() {
    return mediaItemView.getWidth() - mediaItemView.getPaddingLeft() - mediaItemView.getPaddingRight();
  }

  public final float getMidScale() {
    return midScale;
  }

  public final float getMinScale() {
    return minScale;
  }

  /**
   * Returns the current scale the underlying image
   */
  public final float getCurrentScale() {
    // Takes the length of suppMatrix's first column; with no skew, scale 2 gives sqrt(4 + 0) = 2.
    float horizontalScale = (float) Math.pow(getMatrixValue(suppMatrix, Matrix.MSCALE_X), 2);
    float verticalScale = (float) Math.pow(getMatrixValue(suppMatrix, Matrix.MSKEW_Y), 2);
    return (float) Math.sqrt(horizontalScale + verticalScale);
  }

  public final float getMatrixValue(Matrix matrix, int valueIndex) {
    matrix.getValues(matrixValues);
    return matrixValues[valueIndex];
  }

  /**
   * Returns a rect that bounds the currently visible image pixels with coordinates relative to the
   * original (non-cropped) image
   */
  public RectF getVisibleImageRect() {
    // Returns null without a bitmap or item info. xScale converts original-image pixels to view
    // pixels. Example: a 4000-wide original shown 2000 wide gives 0.5, and a mapped left of -500
    // gives a visible left of 1000 and a visible width of bounds.width() / 0.5.
    final MediaItem2 mediaItem2 = mediaItemView.getMediaItemInfo();
    final Bitmap bitmap = mediaItemView.getBitmap();
    if (bitmap == null || mediaItem2 == null) return null;

    RectF rect = new RectF();
    rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());

    drawMatrix.mapRect(rect);

    final float xScale = rect.width() / mediaItem2.getWidth();
    final float yScale = rect.height() / mediaItem2.getHeight();

    Rect bounds = mediaItemView.getViewState().bounds;
    rect.left = -rect.left / xScale;
    rect.top = -rect.top / yScale;
    rect.right = rect.left + bounds.width() / xScale;
    rect.bottom = rect.top + bounds.height() / yScale;

    return rect;
  }

  public final void syncDrawMatrix() {
    // Clamps first, so drawMatrix already holds the correction made here.
    translateWithinBounds();
    drawMatrix.set(getDisplayMatrix());
  }

  /**
   * Resets all matrices applied to this view.
   */
  public void resetMatrices() {
    // matrixReady is not touched, so cropRect is reapplied on draw only if it is already false.
    tempMatrix.reset();
    drawMatrix.reset();
    suppMatrix.reset();
    baseMatrix.reset();
  }

  /**
   * Sets suppMatrix so that base times supp shows cropRect filling the view bounds. Inverting
   * baseMatrix into suppMatrix makes the product start as identity in bitmap pixels. Crop edges
   * are converted from original to bitmap pixels by the size ratio, scaled by the larger fill
   * factor so both dimensions are covered, and the crop's top-left is moved to the origin.
   * Example: a 4000×3000 original with a 1000×750 bitmap turns crop 0,0..2000,1500 into 500×375; a
   * 1000×1000 view gives s = max(2, 2.67).
   */
  public final void applyCropRect() {
    if (cropRect.isEmpty()) return;

    Rect viewBounds = mediaItemView.getViewState().bounds;
    MediaItem2 mediaItem2 = mediaItemView.getMediaItemInfo();
    if (mediaItem2 == null || mediaItemView.getBitmap() == null) return;

    suppMatrix.reset();
    baseMatrix.invert(suppMatrix);

    float originalWidth = mediaItem2.getWidth();
    float originalHeight = mediaItem2.getHeight();
    float bitmapWidth = mediaItemView.getBitmap().getWidth();
    float bitmapHeight = mediaItemView.getBitmap().getHeight();

    float containerWidth = viewBounds.width();
    float containerHeight = viewBounds.height();

    float xRatio = bitmapWidth / originalWidth;
    float yRatio = bitmapHeight / originalHeight;
    float left = cropRect.left * xRatio;
    float top = cropRect.top * yRatio;

    float widthRequiredForContainer = containerWidth / (cropRect.right * xRatio - left);
    float heightRequiredForContainer = containerHeight / (cropRect.bottom * yRatio - top);
    float s = Math.max(widthRequiredForContainer, heightRequiredForContainer);
    suppMatrix.postScale(s, s);
    suppMatrix.postTranslate(-left * s, -top * s);
  }

  public void setMatrixReady(boolean ready) {
    this.matrixReady = ready;
  }

  /**
   * Copies into the owned rect; null clears it, so applyCropRect then does nothing.
   */
  public void setCropRect(Rect cropRect) {
    if (cropRect == null) {
      this.cropRect.setEmpty();
    } else {
      this.cropRect.set(cropRect);
    }
  }

  public void setUserTouchListener(OnTouchListener userTouchListener) {
    this.userTouchListener = userTouchListener;
  }

  /**
   * scale is absolute in suppMatrix terms. The immediate path replaces suppMatrix, dropping any
   * pan. The animated path steps from the current scale through conicTo, whose range check then
   * applies to each step.
   */
  public final void setScale(float scale, float focalX, float focalY, boolean animate) {
    if (scale < minScale || scale > maxScale) {
      throw new IllegalArgumentException("Scale must be within the range of minScale and maxScale");
    }
    if (animate) {
      mediaItemView.post(new ZoomAnimator(getCurrentScale(), scale, focalX, focalY));
    } else {
      suppMatrix.setScale(scale, scale, focalX, focalY);
      updateDisplayMatrix();
    }
  }

  /**
   * Scales by the larger fit ratio, so the bitmap fills the content area with overflow cropped,
   * then centres it. Example: a 1000×1000 content area with a 2000×1000 bitmap gives scale
   * max(0.5, 1) = 1 and dx = -500.
   */
  public final void computeBaseMatrix() {
    Bitmap bitmap = mediaItemView.getBitmap();
    if (bitmap == null) {
      return;
    }
    float viewWidth = getContentWidth();
    float viewHeight = getContentHeight();
    int bitmapWidth = bitmap.getWidth();
    int bitmapHeight = bitmap.getHeight();
    baseMatrix.reset();
    float widthScale = viewWidth / bitmapWidth;
    float heightScale = viewHeight / bitmapHeight;

    float scale = Math.max(widthScale, heightScale);
    baseMatrix.postScale(scale, scale);
    // Center the image
    float dx = (viewWidth - bitmapWidth * scale) / 2F;
    float dy = (viewHeight - bitmapHeight * scale) / 2F;
    baseMatrix.postTranslate(dx, dy);
  }

  @Override
  public void prepare(ItemState state) {
  }

  /**
   * Order matters: base is rebuilt for the current size, cropRect seeds suppMatrix until a gesture
   * sets matrixReady, and syncDrawMatrix then clamps and copies. The matrices are in content
   * coordinates, so the canvas is shifted to the item bounds and restored before dimming;
   * dimAmount 0.5 gives alpha 128.
   */
  @Override
  public void draw(Canvas canvas, ItemState state) {
    RefCountedBitmap bitmap = state.thumbnail;
    if (bitmap == null) return;

    computeBaseMatrix();
    if (!matrixReady) {
      applyCropRect();
    }
    syncDrawMatrix();

    int savedState = canvas.save();
    canvas.translate(state.bounds.left, state.bounds.top);
    canvas.drawBitmap(bitmap.getBitmap(), drawMatrix, paint);
    canvas.restoreToCount(savedState);
    if (state.dimAmount > 0) {
      canvas.drawColor(Color.argb(Math.round(state.dimAmount * 255), 0, 0, 0));
    }
  }

  @Override
  public boolean onTouch2(ItemState state, MotionEvent event) {
    return false;
  }

  /**
   * Converts the item's dp size to px and stores it as the state's size hint, returning true only
   * when the hint changed; a null item gives 0×0.
   */
  @Override
  public boolean isTappable(ItemState state) {
    Context context = sharedState.clickListener;
    int w = state.item != null ? state.item.getWidth() : 0;
    int h = state.item != null ? state.item.getHeight() : 0;
    w = Utilities.dpToPxContext(context, w);
    h = Utilities.dpToPxContext(context, h);
    if (state.widthHint == w && state.heightHint == h) {
      return false;
    } else {
      state.widthHint = w;
      state.heightHint = h;
      return true;
    }
  }

  /**
   * A user listener that consumes the event stops all zoom handling, and without a bitmap nothing
   * is handled. ACTION_DOWN blocks parent interception up front; moveTo may hand it back at an
   * edge. ACTION_UP or ACTION_CANCEL outside min..max animates back around the image centre. The
   * detector's return value then replaces handled from the switch.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    boolean handled = userTouchListener != null && userTouchListener.onTouch(v, event);
    if (handled) return true;

    if (mediaItemView.getBitmap() != null) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN: {
          ViewParent parent = v.getParent();
          if (parent != null) {
            // First, disable the Parent from intercepting the touch
            // event
            parent.requestDisallowInterceptTouchEvent(true);
          }

          // If we're flinging, and the user presses down, cancel fling
          cancelFling();
          break;
        }

        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP: {
          // If the user has zoomed less than min scale, zoom back
          // to min scale
          if (getCurrentScale() < minScale) {
            RectF rect = getDisplayRectClamped();
            if (rect != null) {
              v.post(new ZoomAnimator(getCurrentScale(), minScale, rect.centerX(), rect.centerY()));
              handled = true;
            }
          } else if (getCurrentScale() > maxScale) {
            RectF rect = getDisplayRectClamped();
            if (rect != null) {
              v.post(new ZoomAnimator(getCurrentScale(), maxScale, rect.centerX(), rect.centerY()));
              handled = true;
            }
          }
          break;
        }
      }
      if (scrollDetector != null) {
        boolean wasScaling = scrollDetector.isScaling();
        boolean wasDragging = scrollDetector.isDragging();
        handled = scrollDetector.onTouchEvent(event);
        boolean didntScale = !wasScaling && !scrollDetector.isScaling();
        boolean didntDrag = !wasDragging && !scrollDetector.isDragging();
        dragEnabled = didntScale && didntDrag;
      }

      if (gestureDetector != null && gestureDetector.onTouchEvent(event)) {
        handled = true;
      }
    }

    return handled;
  }

  /**
   * Forcing the scroller to finish makes frames that are already posted exit at run's isFinished
   * check.
   */
  public final void cancelFling() {
    if (flingRunner != null) {
      flingRunner.cancel();
      flingRunner = null;
    }
  }

  /**
   * Animates from startScale to targetScale over animDuration ms. Each frame computes the absolute
   * scale for the interpolated time and applies its ratio to the current scale through conicTo,
   * which keeps the focal point fixed. Example: 1 to 1.75 at t = 0.5 gives 1.375; at a current
   * scale of 1.2 the step factor is about 1.146.
   */
  public class ZoomAnimator implements Runnable {
    public final long startTime;
    public final float targetScale;
    public final float focalX, focalY;
    public final float startScale;

    public ZoomAnimator(float currentScale, float targetScale, float focalX, float focalY) {
      this.focalX = focalX;
      this.focalY = focalY;
      this.startTime = System.currentTimeMillis();
      this.startScale = currentScale;
      this.targetScale = targetScale;
    }

    @Override
    public void run() {
      float t = interpolate();
      float scale = startScale + (t * (targetScale - startScale));
      float deltaScale = scale / getCurrentScale();

      gestureCallback.conicTo(deltaScale, focalX, focalY);

      // We haven't hit our target scale yet, so post ourselves
      // again
      if (t < 1f) {
        mediaItemView.postDelayed(this, 16);
      }
    }

    /**
     * Elapsed time over duration, capped at 1; the default interpolator returns 1 at the end,
     * which stops the reposting in run.
     */
    public final float interpolate() {
      float t = 1f * (System.currentTimeMillis() - startTime) / animDuration;
      t = Math.min(1f, t);
      return interpolator.getInterpolation(t);
    }
  }
}
