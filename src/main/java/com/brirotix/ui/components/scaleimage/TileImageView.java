/*
 * Shows an image that can be panned and zoomed: either one whole bitmap or a grid of tiles decoded
 * in the background through a region decoder. The image is fitted into the view's inset area, and
 * touch gestures such as drag, pinch, double tap and fling move the on-screen rectangle of the
 * whole image. The shared state is currentPosition (where the image is now), initialPosition (the
 * fitted rectangle) and contentBounds (the inset area it may occupy). Setters and touch handling
 * call scheduleFrame, which posts doFrame on the Choreographer. doFrame fits the layout, starts
 * tile loading, pulls currentPosition back into bounds or animates it, steps any running
 * animation, chooses which tiles to decode and fades the author, hint, quick-action and media item
 * overlays. onDraw then maps each tile's source rectangle through currentPosition onto the canvas.
 */
package com.brirotix.ui.components.scaleimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.brirotix.ui.components.ContentFrame;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.mediaitem.MediaItemView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.ClassDecoderFactory;
import unnamed.DecoderFactory;
import unnamed.DefaultRegionDecoder;
import unnamed.EdgeOffsets;
import unnamed.ExceptionCallback;
import unnamed.ImageUtil;
import unnamed.PointerCentroid;
import unnamed.RegionDecoder;
import unnamed.Tile;
import unnamed.TileBitmapTask;
import unnamed.TileInitTask;
import unnamed.Utilities;
import unnamed.ViewFinder;

/**
 * Implements FrameCallback so that scheduleFrame can post the view itself; doFrame is the one
 * place where layout, animation and overlay state move forward.
 */
public class TileImageView extends View implements Choreographer.FrameCallback {

    /**
     * The hint shows only when this is true and the image sits fitted within bounds; while it
     * shows, its height also counts toward the bottom inset.
     */
    public boolean showHint;

    public View hintView;

    public MediaItemView mediaItemView;

    public static final AccelerateInterpolator ACCELERATE_INTERPOLATOR = new AccelerateInterpolator();
    public static final DecelerateInterpolator DECELERATE_INTERPOLATOR = new DecelerateInterpolator();
    public static final AccelerateDecelerateInterpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    /**
     * The pointer centroid at the start of the current move step. ACTION_MOVE transforms
     * currentPosition from startPoint to endPoint and then copies endPoint into startPoint, so
     * each move applies only the change since the previous event.
     */
    public final PointerCentroid startPoint = new PointerCentroid();
    public final PointerCentroid endPoint = new PointerCentroid();

    public TextView debugView;
    public boolean debug;

    public int sourceWidth;
    public int sourceHeight;

    /**
     * Maps each sample size to its tile grid, inserted from the base (coarsest) level down to 1 by
     * halving. LinkedHashMap keeps that order, so iteration runs coarse to fine and finer tiles
     * are drawn over coarser ones in onDraw.
     */
    public Map<Integer, List<Tile>> tileMap;
    /**
     * Base sample level for the fitted size: a power of two of at least 1 once tiles are built,
     * and 0 after recycle.
     */
    public int sampleSize;
    /**
     * recycle holds this lock while it releases and clears the region decoder.
     */
    public final Object tileLock = new Object();

    /**
     * Target of the running animation. doFrame corrections, flings and double-tap zooms also use
     * it as scratch space before passing it to animateTo.
     */
    public final RectF animTargetRect = new RectF();

    public Bitmap bitmap;

    public TileInitTask loadTask;
    public RegionDecoder regionDecoder;
    public Paint bitmapPaint;
    public Paint tileBackgroundPaint;
    public Paint borderPaint;
    public Paint debugFillPaint;
    public String sourceKey;

    public final Rect viewBounds = new Rect();
    /**
     * The last multi-pointer centroid seen while zooming. doFrame and startFling use it as the
     * pivot when constrainRect has to rescale a rectangle.
     */
    public final PointerCentroid secondPointer = new PointerCentroid();
    public int sourceOrientation = ExifInterface.ORIENTATION_NORMAL;
    public final RectF currentPosition = new RectF(Float.NaN, Float.NaN, Float.NaN, Float.NaN); // nothing fitted yet: updateLayout fits the first image
    public final RectF initialPosition = new RectF();
    public final RectF contentBounds = new RectF();
    /**
     * Caps the fit: updateLayout never scales the image beyond source size times this value, and
     * the zoom limit is display size times this value times maxScale.
     */
    public float targetDensity;

    /**
     * Zero means no animation. Many methods read animTargetRect instead of currentPosition while
     * this is nonzero, so their decisions use where the image is heading.
     */
    public long animStartTime;
    public final RectF animStartRect = new RectF();
    public long animDuration;
    public Interpolator animInterpolator;
    public final Rect tempRect = new Rect();

    public boolean zooming = false;
    public boolean touchInProgress;
    /**
     * Used only when isInitialCenterFixed holds, as the scale of the first position.
     */
    public float baseScale;

    /**
     * Zoom limit as a multiple of the density-scaled display size. For example, a 1000 px wide
     * source with density 1 allows at most 3000 px of on-screen width.
     */
    public float maxScale = 3f;
    public final RectF clipRect = new RectF();
    public boolean drawFrame;
    public GestureDetector gestureDetector;
    public View authorView;
    public int insetTop;
    public int baseInsetLeft;
    public int baseInsetTop;
    public int baseInsetRight;
    public int baseInsetBottom;
    /**
     * bottomEdge is the fitted image bottom and bottomLimit is the view height minus the bottom
     * inset taken before the hint and quick-action heights are added. Both keep their last value
     * while in low profile, and the hint is centred between them.
     */
    public float pivotX, pivotY, bottomEdge, bottomLimit;
    public DecoderFactory<? extends RegionDecoder> regionDecoderFactory = new ClassDecoderFactory<>(DefaultRegionDecoder.class);
    public ExceptionCallback imageEventListener;

    /**
     * Reused buffer that holds the bitmap corner points for setPolyToPoly in onDraw.
     */
    public float[] polyPoints = new float[8];
    public final Matrix drawMatrix = new Matrix();
    /**
     * While set, doFrame returns at once, updateLayout leaves currentPosition unfitted, animateTo
     * animates even before the first draw, and onDraw clips to clipRect.
     */
    public boolean customScale;
    public Uri uri;
    public Drawable thumbnailFrame;
    public boolean attached;
    /**
     * Animation-clock time from which the author view may appear; 0 keeps it hidden.
     */
    public long authorShowTime;
    public boolean zoomEnabled = true;
    public View quickActionView;
    public boolean touchEnabled = true;
    /**
     * Set through setScaleInOnlyFullscreen. doFrame treats the view as low profile only when this
     * is true, so a zoom is kept only in fullscreen with this flag set.
     */
    public boolean touchEnabledFlag = true;
    public boolean laidOut;
    public boolean readyFlag = false;
    /**
     * Set by the first onDraw after a position was fitted. Until then, overlay changes skip their
     * fade and animateTo jumps straight to its target.
     */
    public boolean drawStarted;
    public boolean showMediaItemView = true;
    /**
     * Keeps scheduleFrame from posting more than one callback before doFrame runs.
     */
    public boolean frameScheduled = false;
    public boolean showQuickAction;
    private View listenedContentFrame;
    private OnLayoutChangeListener contentFrameListener;

    /**
     * setWillNotDraw(false) makes sure onDraw runs for this custom-drawn view.
     */
    public TileImageView(Context context, AttributeSet attr) {
        super(context, attr);
        setWillNotDraw(false);

        targetDensity = 1f;
        thumbnailFrame = getResources().getDrawable(com.brirotix.orbic.R.drawable.thumbnail_frame);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                return onSingleTap();
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // A double tap has no effect until an image or its tiles are ready, unless a
                // subclass allows zooming without one.
                if (!hasImage() && !canZoomWithoutImage()) {
                    return false;
                }

                float targetWidth = getInitialPosition().width();
                float currentWidth = getCurrentPosition().width();
                float currentHeight = getCurrentPosition().height();
                float scale;

                // If the image is zoomed past its fitted width, the scale brings it back to
                // fitted. For example, 2000 px current width and 1000 px fitted width give 0.5.
                if (currentWidth > targetWidth) {
                    scale = targetWidth / currentWidth;

                } else {
                    // Otherwise it zooms in to the largest scale for which neither axis goes past
                    // the zoom limit or twice the view size. For example, a 1080x720 image in a
                    // 1080x1920 view with limits of 3000x2000 gives min(2160/1080, 2000/720),
                    // which is 2.
                    scale = Math.min(
                            Math.min(getMaxScaledWidth(), getWidth() * 2) / currentWidth,
                            Math.min(getMaxScaledHeight(), getHeight() * 2) / currentHeight);
                }

                animateZoomTo(new PointF(event.getX(), event.getY()), scale);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return startFling(velocityX, velocityY);
            }
        });
    }

    private int getRequiredRotation() {
        return sourceOrientation;
    }

    /**
     * Entering zoom mode cancels any animation, so the gesture takes over from where the image is.
     * It also stops ancestors from intercepting the touch stream, which needs a non-null parent.
     */
    private void setZooming(boolean zooming) {
        if (this.zooming != zooming) {
            this.zooming = zooming;
            if (zooming) {
                animStartTime = 0L;
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            scheduleFrame();
        }
    }

    public final Point getMaxBitmapSize(Canvas canvas) {
        return new Point(canvas.getMaximumBitmapWidth(), canvas.getMaximumBitmapHeight());
    }

    /**
     * The argument is doFrame's fit state. The view is enabled and clickable only when fitted and
     * showQuickAction is set, and it fades over 150 ms on a change. Before the first draw it takes
     * the final alpha at once.
     */
    public final void updateQuickActionView(boolean areTilesReady) {
        if (quickActionView == null || quickActionView.getVisibility() == GONE) {
            return;
        }

        boolean newEnabled = areTilesReady && showQuickAction;
        boolean oldEnabled = quickActionView.isEnabled();
        if (oldEnabled != newEnabled) {
            quickActionView.setEnabled(newEnabled);
            quickActionView.setClickable(newEnabled);

            if (drawStarted) {
                quickActionView.animate().alpha(newEnabled ? 1f : 0f).setDuration(150).start();

            } else {
                quickActionView.animate().cancel();
                quickActionView.setAlpha(newEnabled ? 1f : 0f);
            }
        }
    }

    /**
     * Returns how far rect lies beyond its allowed horizontal range; constrainRect subtracts this
     * value. A rect wider than contentBounds may slide only while no gap shows at either edge. A
     * narrower one is pinned to be centred on the fitted centre, clamped into contentBounds. For
     * example, with bounds 0..1000, width 400, left 100 and fitted centre 500, the allowed left is
     * 300 and the shift is -200.
     */
    public final float getHorizontalShift(RectF rect) {
        float targetLeft = rect.left;
        float minLeft = contentBounds.right - rect.width();
        float maxLeft = contentBounds.left;

        if (rect.width() <= contentBounds.width()) {
            float alignedLeft = initialPosition.centerX() - rect.width() / 2f;
            minLeft = Math.max(maxLeft, Math.min(minLeft, alignedLeft));
            maxLeft = minLeft;
        }

        return targetLeft - Math.max(minLeft, Math.min(maxLeft, targetLeft));
    }

    public float viewToSourceX(float vx) {
        return viewToSourceXIn(vx, currentPosition);
    }

    /**
     * Gets the scale of the given position with respect to the source's display width.
     */
    public float getScaleOf(RectF rect) {
        return rect.width() / getDisplayWidth();
    }

    public float viewToSourceY(float vy) {
        return viewToSourceYIn(vy, currentPosition);
    }

    /**
     * Needs a known source size and either a whole bitmap or every tile of the base level loaded.
     */
    public boolean hasImage() {
        return sourceWidth > 0 && sourceHeight > 0 && (bitmap != null || areTilesReady());
    }

    /**
     * Maps a view y into display-oriented source pixels for a given on-screen rect. For example,
     * top 100, height 500 and display height 1000 map vy 350 to 500.
     */
    public float viewToSourceYIn(float vy, RectF rect) {
        final float requestedY = vy - rect.top;
        return requestedY * getDisplayHeight() / rect.height();
    }

    /**
     * Same rule as getHorizontalShift on the vertical axis: a taller rect may not leave gaps, and
     * a shorter one is centred on the fitted centre within contentBounds.
     */
    public final float getVerticalShift(RectF rect) {
        float targetTop = rect.top;
        float minTop = contentBounds.bottom - rect.height();
        float maxTop = contentBounds.top;

        if (rect.height() <= contentBounds.height()) {
            float alignedTop = initialPosition.centerY() - rect.height() / 2f;
            minTop = Math.max(maxTop, Math.min(minTop, alignedTop));
            maxTop = minTop;
        }

        return targetTop - Math.max(minTop, Math.min(maxTop, targetTop));
    }

    /**
     * Maps a source rect according to the source's EXIF orientation.
     */
    public void rotateRect(Rect source, Rect target) {
        switch (getRequiredRotation()) {
            case ExifInterface.ORIENTATION_NORMAL:
            case ExifInterface.ORIENTATION_UNDEFINED:
                target.set(source);
                break;

            case ExifInterface.ORIENTATION_ROTATE_90:
                target.set(source.top, sourceHeight - source.right, source.bottom, sourceHeight - source.left);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                target.set(sourceWidth - source.right, sourceHeight - source.bottom, sourceWidth - source.left, sourceHeight - source.top);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                target.set(source.bottom, sourceHeight - source.left, source.top, sourceHeight - source.right);
                break;

            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                target.set(source.right, source.top, source.left, source.bottom);
                break;

            case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                target.set(sourceWidth - source.left, sourceHeight - source.bottom, sourceWidth - source.right, sourceHeight - source.top);
                break;

            case ExifInterface.ORIENTATION_TRANSPOSE:
                target.set(source.bottom, sourceHeight - source.right, source.top, sourceHeight - source.left);
                break;

            case ExifInterface.ORIENTATION_TRANSVERSE:
                target.set(source.top, sourceHeight - source.left, source.bottom, sourceHeight - source.right);
                break;

            default:
                target.set(source);
                break;
        }
    }

    /**
     * Picks the base level from the fitted scale and builds every level's grid. It queues all base
     * tiles on the serial executor, then lets updateTiles queue the finer tiles in view. For
     * example, a 4000 px wide display fitted to 1000 px gives sample size 4.
     */
    public final void startTileLoading(Point maxBitmapSize) {
        sampleSize = calculateSampleSize(initialPosition.width() / getDisplayWidth());
        initTileGrid(maxBitmapSize);

        for (Tile tile : tileMap.get(sampleSize)) {
            new TileBitmapTask(this, regionDecoder, tile, sourceKey).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
        }
        updateTiles(true);
    }

    /**
     * Does the initial calculations of the grid of tiles required for this image.
     */
    public final void initTileGrid(Point maxBitmapSize) {
        int sampleSize = this.sampleSize;
        int maxWidth = (int) (getWidth() * 0.5);
        int maxHeight = (int) (getHeight() * 0.5);

        tileMap = new LinkedHashMap<>();
        int numberOfTilesX = 1;
        int numberOfTilesY = 1;

        while (true) {
            int sTileWidth = getDisplayWidth() / numberOfTilesX;
            int sTileHeight = getDisplayHeight() / numberOfTilesY;
            int subTileWidth = sTileWidth / sampleSize;
            int subTileHeight = sTileHeight / sampleSize;

            while (subTileWidth > maxWidth) {
                numberOfTilesX++;
                sTileWidth = getDisplayWidth() / numberOfTilesX;
                subTileWidth = sTileWidth / sampleSize;
            }

            while (subTileHeight > maxHeight) {
                numberOfTilesY++;
                sTileHeight = getDisplayHeight() / numberOfTilesY;
                subTileHeight = sTileHeight / sampleSize;
            }

            List<Tile> tileGrid = new ArrayList<>(numberOfTilesX * numberOfTilesY);
            for (int x = 0; x < numberOfTilesX; x++) {
                for (int y = 0; y < numberOfTilesY; y++) {
                    Tile tile = new Tile();
                    tile.sampleLevel = sampleSize;
                    // Only base-level tiles start visible; updateTiles turns on the finer ones as
                    // they come into view.
                    tile.visible = sampleSize == this.sampleSize;
                    // The last column and row run to the display edge, so pixels lost to integer
                    // division are still covered.
                    tile.sourceRect = new Rect(
                            x * sTileWidth,
                            y * sTileHeight,
                            x == numberOfTilesX - 1 ? getDisplayWidth() : (x + 1) * sTileWidth,
                            y == numberOfTilesY - 1 ? getDisplayHeight() : (y + 1) * sTileHeight);

                    tile.screenRect = new Rect(0, 0, 0, 0);
                    tile.fileSourceRect = new Rect(tile.sourceRect);
                    tileGrid.add(tile);
                }
            }

            tileMap.put(sampleSize, tileGrid);
            if (sampleSize == 1) {
                break;
            } else {
                sampleSize /= 2;
            }
        }
    }

    public boolean isReady() {
        return readyFlag;
    }

    /**
     * Checks only the base level: every tile there must have a bitmap and not be loading. The
     * result is false when no grid exists and true for an empty base list.
     */
    public final boolean areTilesReady() {
        boolean ready = true;

        if (tileMap != null) {
            for (Map.Entry<Integer, List<Tile>> tileNum : tileMap.entrySet()) {
                if (tileNum.getKey() == sampleSize) {
                    for (Tile tile : tileNum.getValue()) {
                        if (tile.loading || tile.bitmap == null) {
                            ready = false;
                        }
                    }
                }
            }
        } else {
            ready = false;
        }

        return ready;
    }

    public boolean isAnimating() {
        return animStartTime != 0L;
    }

    /**
     * A subclass returning true makes doFrame skip the size-ratio check and updateLayout, and the
     * thumbnail frame is then not drawn.
     */
    public boolean shouldSkipSizeCheck() {
        return false;
    }

    public boolean isFrameDrawn() {
        return drawFrame;
    }

    public boolean canZoomWithoutImage() {
        return false;
    }

    /**
     * Returns 0 when the values are less than the tolerance apart. For example, 10.3 and 10 with
     * tolerance 0.5 compare equal.
     */
    public final int compareWithTolerance(float value1, float value2, float tolerance) {
        if (Math.abs(value1 - value2) < tolerance) {
            return 0;
        }
        return value1 < value2 ? -1 : 1;
    }

    /**
     * Low profile means the window hides system UI through SYSTEM_UI_FLAG_FULLSCREEN. Insets,
     * overlays and zoom retention all change with it.
     */
    public boolean isLowProfile() {
        return (getWindowSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0;
    }

    /**
     * Turns the view's edges into source coordinates for the given position and tests whether the
     * tile's source rect overlaps them; a tile that only touches an edge counts as in view.
     */
    public final boolean isTileInView(Tile tile, RectF currentPosition) {
        return !(viewToSourceXIn(0f, currentPosition) > tile.sourceRect.right ||
                tile.sourceRect.left > viewToSourceXIn(getWidth(), currentPosition) ||
                viewToSourceYIn(0f, currentPosition) > tile.sourceRect.bottom ||
                tile.sourceRect.top > viewToSourceYIn(getHeight(), currentPosition));
    }

    public boolean isTransitionActive() {
        return false;
    }

    public boolean isInitialCenterFixed() {
        return false;
    }

    /**
     * Direction 0 asks whether the rect is larger than contentBounds on either axis, that is,
     * whether it is zoomed past the area.
     */
    public boolean canScrollFrom(RectF rect) {
        return canScrollHorizontallyIn(rect, 0) || canScrollVerticallyIn(rect, 0);
    }

    public boolean canScroll() {
        return canScrollHorizontally(0) || canScrollVertically(0);
    }

    public boolean isAtInitialPosition() {
        return compareFloat(initialPosition.left, currentPosition.left) == 0 &&
                compareFloat(initialPosition.top, currentPosition.top) == 0 &&
                compareFloat(initialPosition.right, currentPosition.right) == 0 &&
                compareFloat(initialPosition.bottom, currentPosition.bottom) == 0;
    }

    public boolean isShowHint() {
        return showHint;
    }

    public boolean isShowMediaItemView() {
        return showMediaItemView;
    }

    public boolean isShowQuickAction() {
        return showQuickAction;
    }

    /**
     * Clears the animation and all tiles. The sample size is set to 0 so that the next doFrame
     * with a decoder rebuilds the grid. fullScale also releases the decoder and forgets the size
     * and both positions; the NaN positions make the next updateLayout fit afresh.
     */
    public void recycle(boolean fullScale) {
        sampleSize = 0;
        animStartTime = 0;

        if (fullScale) {
            if (regionDecoder != null) {
                synchronized (tileLock) {
                    regionDecoder.recycle();
                    regionDecoder = null;
                }
            }

            sourceWidth = 0;
            sourceHeight = 0;
            sourceOrientation = ExifInterface.ORIENTATION_NORMAL;
            bitmap = null;
            initialPosition.set(Float.NaN, Float.NaN, Float.NaN, Float.NaN);
            currentPosition.set(Float.NaN, Float.NaN, Float.NaN, Float.NaN);
        }

        if (tileMap != null) {
            for (Map.Entry<Integer, List<Tile>> tiles : tileMap.entrySet()) {
                for (Tile tile : tiles.getValue()) {
                    tile.visible = false;
                    if (tile.bitmap != null) {
                        tile.bitmap.recycle();
                        tile.bitmap = null;
                    }
                }
            }
            tileMap = null;
        }
    }

    /**
     * Fitted state: no shift is needed and the size lies between the fitted size and the zoom
     * limit, within half a pixel. Overlay visibility and doFrame's snapping both depend on it.
     */
    public final boolean isWithinBounds(RectF rect) {
        return isZero(getHorizontalShift(rect)) && isZero(getVerticalShift(rect)) &&
                compareFloat(rect.width(), initialPosition.width()) >= 0 &&
                compareFloat(rect.height(), initialPosition.height()) >= 0 &&
                compareFloat(rect.width(), getMaxScaledWidth()) <= 0 &&
                compareFloat(rect.height(), getMaxScaledHeight()) <= 0;
    }

    public final boolean isZero(float value) {
        return compareFloat(value, 0) == 0;
    }

    public final float getMaxScaledHeight() {
        return getDisplayHeight() * targetDensity * maxScale;
    }

    public final float getMaxScaledWidth() {
        return getDisplayWidth() * targetDensity * maxScale;
    }

    /**
     * onReadyChanged runs only when the value actually changes.
     */
    public void setReady(boolean ready) {
        if (readyFlag != ready) {
            readyFlag = ready;
            onReadyChanged(ready);
        }
    }

    /**
     * Hook that runs from setReady on each change of the ready flag.
     */
    public void onReadyChanged(boolean newReady) {

    }

    /**
     * Hook that runs after the whole-bitmap path of onDraw, but not when tiles are drawn.
     */
    public void onDrawOverlay(Canvas canvas) {

    }

    /**
     * Hook that runs on the first onLayout after each attach.
     */
    public void onLaidOut() {

    }

    /**
     * Hook that runs from doFrame on each frame while a zoom gesture holds a scrollable position.
     */
    public void onZoomFitted(boolean canScroll) {

    }

    /**
     * Hook that runs from onDraw on each draw while the image is wider than its fitted size.
     */
    public void onZoomOverflow() {

    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (hasImage()) {
            return canScrollHorizontallyIn(currentPosition, direction);
        }

        return false;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        if (hasImage()) {
            return canScrollVerticallyIn(currentPosition, direction);
        }

        return false;
    }

    /**
     * A negative direction means content lies left of the bounds, so it can scroll toward the left
     * edge. A positive direction means content lies past the right edge. Zero means wider than the
     * bounds.
     */
    public final boolean canScrollHorizontallyIn(RectF rect, int direction) {
        if (direction < 0) {
            return compareFloat(rect.left, contentBounds.left) < 0;

        } else if (direction > 0) {
            return compareFloat(rect.right, contentBounds.right) > 0;

        } else {
            return compareFloat(rect.width(), contentBounds.width()) > 0;
        }
    }

    /**
     * Schedules a frame, invalidates and requests layout so the view reflects the failed load
     * before the listener is told.
     */
    public synchronized void onImageLoadError(Exception ex, Uri uri) {
        scheduleFrame();
        invalidate();
        requestLayout();

        if (imageEventListener != null) {
            imageEventListener.onError(ex);
        }
    }

    public final boolean canScrollVerticallyIn(RectF rect, int direction) {
        if (direction < 0) {
            return compareFloat(rect.top, contentBounds.top) < 0;

        } else if (direction > 0) {
            return compareFloat(rect.bottom, contentBounds.bottom) > 0;

        } else {
            return compareFloat(rect.height(), contentBounds.height()) > 0;
        }
    }

    /**
     * All position comparisons in the view use a half-pixel tolerance, so rounding noise does not
     * start corrective animations.
     */
    public final int compareFloat(float value1, float value2) {
        return compareWithTolerance(value1, value2, 0.5f);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        // frameScheduled is cleared first, so scheduleFrame can post again once customScale is
        // cleared.
        frameScheduled = false;

        if (customScale) {
            return;
        }

        // With no decoder, a bitmap alone supplies the source size.
        if (sourceWidth <= 0 || sourceHeight <= 0) {
            if (regionDecoder == null && bitmap != null) {
                sourceWidth = bitmap.getWidth();
                sourceHeight = bitmap.getHeight();
                sourceOrientation = ExifInterface.ORIENTATION_NORMAL;
            }
        }

        if (!shouldSkipSizeCheck()) {
            // When a whole bitmap's aspect ratio differs from the recorded source ratio by 0.01 or
            // more, the bitmap's size wins. currentPosition is cleared so that updateLayout fits
            // the new shape.
            if (bitmap != null && regionDecoder == null) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                if (width > 0 && height > 0 && sourceWidth > 0 && sourceHeight > 0) {
                    float imageRatio = width / (float) height;
                    float sourceRatio = sourceWidth / (float) sourceHeight;

                    if (compareWithTolerance(imageRatio, sourceRatio, 0.01f) != 0) {
                        sourceWidth = width;
                        sourceHeight = height;
                        sourceOrientation = ExifInterface.ORIENTATION_NORMAL;
                        currentPosition.set(Float.NaN, Float.NaN, Float.NaN, Float.NaN);
                    }
                }
            }

            updateLayout();
        }

        // Tiles are built here once a decoder exists and the view has a size; new Canvas() only
        // supplies the maximum bitmap dimensions.
        if (tileMap == null && regionDecoder != null) {
            if (getWidth() > 0 && getHeight() > 0) {
                startTileLoading(getMaxBitmapSize(new Canvas()));
            }
        }

        if (!Float.isNaN(currentPosition.left)) {
            boolean isLowProfile = isLowProfile() && touchEnabledFlag;
            RectF targetRect = (animStartTime != 0L) ? animTargetRect : currentPosition;
            float targetWidth = targetRect.width();
            float targetHeight = targetRect.height();
            // Keeps the shown rect at the fitted aspect ratio. For example, fitted 1000x500 and a
            // target of 1200x650 give an expected height of 600, so the height is animated to 600
            // after constraining.
            float expectedHeight = targetWidth / (initialPosition.width() / initialPosition.height());
            if (compareFloat(targetHeight, expectedHeight) != 0) {
                animTargetRect.set(targetRect);
                animTargetRect.bottom = animTargetRect.top + expectedHeight;
                constrainRect(animTargetRect, animTargetRect, secondPointer);
                animateTo(animTargetRect, 350, DECELERATE_INTERPOLATOR);
                targetRect = animTargetRect;
            }

            // While a zoom gesture holds a scrollable position, only the hook runs and nothing is
            // corrected.
            if (zooming && !isLowProfile && canScrollFrom(targetRect)) {
                onZoomFitted(true);

            } else {
                // Outside low profile, or when touchEnabledFlag is false, a zoomed position
                // animates back to the fitted rect once the gesture ends.
                if (!zooming && !isLowProfile && canScrollFrom(targetRect)) {
                    animateTo(initialPosition, 350, DECELERATE_INTERPOLATOR);

                } else {
                    // Otherwise a position that is out of bounds, too small or too large is
                    // constrained and eased back.
                    if (!zooming && !isWithinBounds(targetRect)) {
                        constrainRect(animTargetRect, targetRect, secondPointer);
                        animateTo(animTargetRect, 350, DECELERATE_INTERPOLATOR);
                    }
                }
            }
        }

        boolean doneScrolling = false;
        if (animStartTime != 0L) {
            long elapsedTime = AnimationUtils.currentAnimationTimeMillis() - animStartTime;
            long finalElapsedTime = elapsedTime;
            // Once the duration has passed, the animation ends exactly on its target.
            doneScrolling = (finalElapsedTime >= animDuration);
            if (doneScrolling) {
                animStartTime = 0L;
                currentPosition.set(animTargetRect);
            } else {
                // The time fraction goes through the interpolator. For example, 175 ms of 350
                // gives 0.5, and a default DecelerateInterpolator turns that into 0.75, so a left
                // edge moving from 0 to 100 stands at 75.
                float scaleFactor = finalElapsedTime / (float) animDuration;
                if (animInterpolator != null) {
                    scaleFactor = animInterpolator.getInterpolation(scaleFactor);
                }

                currentPosition.left = animStartRect.left + (animTargetRect.left - animStartRect.left) * scaleFactor;
                currentPosition.top = animStartRect.top + (animTargetRect.top - animStartRect.top) * scaleFactor;
                currentPosition.right = animStartRect.right + (animTargetRect.right - animStartRect.right) * scaleFactor;
                currentPosition.bottom = animStartRect.bottom + (animTargetRect.bottom - animStartRect.bottom) * scaleFactor;

                scheduleFrame();
            }

            // The doneScrolling flag goes to updateTiles, and invalidate redraws at the new
            // position.
            updateTiles(doneScrolling);
            invalidate();
        }

        // The thumbnail frame is drawn only at rest with the system UI shown.
        setDrawFrame(!shouldSkipSizeCheck() && !zooming && !isLowProfile() && !isTransitionActive());

        RectF expectedRect = (animStartTime != 0L) ? animTargetRect : currentPosition;
        // One fit state drives the author, hint and quick-action overlays; the media item view
        // works out its own.
        boolean isFitScreen = !zooming && !isLowProfile() && ((areTilesReady() || bitmap != null) && isWithinBounds(expectedRect));
        updateAuthorView(isFitScreen);
        updateHintView(isFitScreen);
        updateQuickActionView(isFitScreen);
        updateMediaItemView();

        // On tablet resources the author view is rotated -90 degrees about its bottom-left corner
        // so that it runs up the image's left edge. Otherwise it sits just below the image.
        if (authorView != null) {
            if (Utilities.isTabletResources(getResources())) {
                authorView.setRotation(-90f);
                authorView.setPivotX(0f);
                authorView.setPivotY(authorView.getHeight());
                authorView.setTranslationX(currentPosition.left);
                authorView.setTranslationY(currentPosition.bottom - authorView.getHeight());

            } else {
                authorView.setTranslationX(currentPosition.left);
                authorView.setTranslationY(currentPosition.bottom);
            }
        }

        float centerize_initialPosition_left = initialPosition.left;
        float centerize_initialPosition_right = initialPosition.right;
        // The hint is centred horizontally on the fitted image and vertically between bottomEdge
        // and bottomLimit. On phones it moves down by the author height when the author view
        // shows.
        if (hintView != null) {
            float target_x = (centerize_initialPosition_left + centerize_initialPosition_right) / 2;
            float target_y = (bottomEdge + bottomLimit) / 2;

            if (!Utilities.isTabletResources(getResources()) && authorView != null && authorView.getVisibility() != GONE) {
                target_y += authorView.getHeight();
            }

            hintView.setTranslationX(target_x - hintView.getWidth() / 2);
            hintView.setTranslationY(target_y - hintView.getHeight() / 2);
        }

        if (quickActionView != null) {
            float target_x = (centerize_initialPosition_left + centerize_initialPosition_right) / 2;
            float target_y = bottomEdge;

            if (!Utilities.isTabletResources(getResources()) && authorView != null && authorView.getVisibility() != GONE) {
                target_y += authorView.getHeight();
            }

            quickActionView.setTranslationX(target_x - quickActionView.getWidth() / 2);
            quickActionView.setTranslationY(target_y);
        }

        // The padding equals the gap between the image and each view edge, so the media item
        // view's content lines up with the displayed image.
        if (mediaItemView != null) {
            mediaItemView.setPadding((int) currentPosition.left, (int) currentPosition.top,
                    getWidth() - (int) currentPosition.right, getHeight() - (int) currentPosition.bottom);
        }
    }

    /**
     * The bitmap must be non-null. If a source of another size was known, the tiles are dropped
     * but the decoder is kept.
     */
    public void setBitmapWithOrientation(Bitmap bitmap, int orientation) {
        if (sourceWidth > 0 && sourceHeight > 0) {
            if (sourceWidth != bitmap.getWidth() || sourceHeight != bitmap.getHeight()) {
                recycle(false);
            }
        }

        this.bitmap = bitmap;
        this.sourceWidth = bitmap.getWidth();
        this.sourceHeight = bitmap.getHeight();
        this.sourceOrientation = orientation;

        scheduleFrame();
        invalidate();
    }

    /**
     * Leaves the source size alone; when there is no decoder, doFrame adopts the bitmap's size if
     * its ratio differs.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;

        scheduleFrame();
        invalidate();
    }

    public boolean onSingleTap() {
        return true;
    }

    /**
     * Returns the first base-level tile's bitmap, which may still be null while it decodes.
     */
    public Bitmap getBaseLayer() {
        return tileMap != null ? tileMap.get(sampleSize).get(0).bitmap : null;
    }

    public final RectF getCurrentPosition() {
        return currentPosition;
    }

    public RectF getInitialPosition() {
        return initialPosition;
    }

    public float getScale() {
        return getScaleOf(currentPosition);
    }

    /**
     * Before the first draw, and without customScale, it jumps straight to the target because
     * nothing has been seen yet. Otherwise it animates from the current rect. position may be
     * animTargetRect itself.
     */
    public void animateTo(RectF position, long animDuration, Interpolator animInterpolator) {
        if (!drawStarted && !customScale) {
            currentPosition.set(position);
            invalidate();

        } else {
            animStartRect.set(currentPosition);
            animTargetRect.set(position);
            animStartTime = AnimationUtils.currentAnimationTimeMillis();
            this.animDuration = animDuration;
            this.animInterpolator = animInterpolator;
            scheduleFrame();
        }
    }

    public void refresh() {
        scheduleFrame();
        invalidate();
    }

    /**
     * Derives a power-of-two level from how much smaller the image is shown. For example, a 4000
     * px display shown 1300 px wide gives round(3.08), which is 3, and highestOneBit turns that
     * into 2. Scales of 1 or more give 1, and a zero-sized result gives 32.
     */
    public final int calculateSampleSize(float scale) {
        int thumbWidth = (int) (getDisplayWidth() * scale);
        int thumbHeight = (int) (getDisplayHeight() * scale);

        int sampleSize;
        if (thumbWidth == 0 || thumbHeight == 0) {
            sampleSize = 32;
        } else {
            if (getDisplayHeight() > thumbHeight || getDisplayWidth() > thumbWidth) {
                int heightRatio = Math.round((float) getDisplayHeight() / (float) thumbHeight);
                int widthRatio = Math.round((float) getDisplayWidth() / (float) thumbWidth);
                sampleSize = Math.min(heightRatio, widthRatio);
            } else {
                sampleSize = 1;
            }
        }
        return Math.max(1, Integer.highestOneBit(sampleSize));
    }

    /**
     * The tile grid is rebuilt on a later doFrame only when tileMap is null, so an earlier grid
     * must be recycled first.
     */
    public synchronized void setRegionSource(RegionDecoder newRegionDecoder, int imageWidth, int imageHeight, int imageOrientation) {
        this.regionDecoder = newRegionDecoder;
        this.sourceWidth = imageWidth;
        this.sourceHeight = imageHeight;
        this.sourceOrientation = imageOrientation;

        scheduleFrame();
        invalidate();
        requestLayout();
    }

    /**
     * Adds the content frame inset, the base insets and the overlay heights. In low profile only
     * the content frame inset applies. bottomLimit is taken before the hint and quick-action
     * heights are added, so the hint is centred in the area below the image that excludes them.
     */
    public final void updateInsets() {
        ContentFrame contentFrame = ContentFrame.findContentFrame(this);
        EdgeOffsets inset = contentFrame != null ? contentFrame.getInset() : null;

        insetLeft = inset != null ? inset.left : 0;
        insetTop = inset != null ? inset.top : 0;
        insetRight = inset != null ? inset.right : 0;
        insetBottom = inset != null ? inset.bottom : 0;

        if (!isLowProfile()) {
            insetLeft += baseInsetLeft;
            insetTop += baseInsetTop;
            insetRight += baseInsetRight;
            insetBottom += baseInsetBottom;
        }

        if (authorView != null && authorView.getVisibility() != GONE && !isLowProfile()) {
            if (Utilities.isTabletResources(getResources())) {
                // On tablets the rotated author view takes its height on both the left and the
                // right, which keeps the image centred.
                insetRight += authorView.getHeight();
                insetLeft += authorView.getHeight();

            } else {
                insetBottom += authorView.getHeight();
            }
        }

        if (!isLowProfile()) {
            bottomLimit = getHeight() - insetBottom;
        }

        if (hintView != null && hintView.getVisibility() != GONE && showHint && !isLowProfile()) {
            insetBottom += hintView.getHeight();
        }

        if (quickActionView != null && quickActionView.getVisibility() != GONE && showQuickAction && !isLowProfile()) {
            insetBottom += quickActionView.getHeight();
        }
    }

    /**
     * Results of updateInsets, read by updateLayout.
     */
    public int insetRight;
    public int insetBottom;
    public int insetLeft;

    /**
     * Skipped until both the source and the view have a size.
     */
    public void updateLayout() {
        if (sourceWidth <= 0 || sourceHeight <= 0 || getWidth() * getHeight() == 0) {
            return;
        }

        updateInsets();
        float availableWidth = getWidth() - insetLeft - insetRight;
        float availableHeight = getHeight() - insetTop - insetBottom;
        float sourceWidth = getDisplayWidth();
        float sourceHeight = getDisplayHeight();
        // Uses the smaller of the two axis scales and never scales beyond targetDensity. For
        // example, a 2000x1000 display in a 1000x1500 area with density 1 gets 0.5, giving
        // 1000x500.
        float scale = Math.min(
                Math.min(sourceWidth * targetDensity, availableWidth) / sourceWidth,
                Math.min(sourceHeight * targetDensity, availableHeight) / sourceHeight);

        float scaledWidth = sourceWidth * scale;
        float scaledHeight = sourceHeight * scale;
        float left = (insetLeft + (getWidth() - insetRight - scaledWidth)) / 2;
        // Centres vertically in the whole view but clamps into the inset area. For example, a view
        // 2000 high with insets 100 and 500 and a 500 px image gets top 750, within 100..1000.
        float top = Math.max(insetTop, Math.min(getHeight() - insetBottom - scaledHeight, (getHeight() - scaledHeight) / 2));

        contentBounds.set(insetLeft, insetTop, getWidth() - insetRight, getHeight() - insetBottom);
        initialPosition.set(left, top, scaledWidth + left, scaledHeight + top);
        if (!isLowProfile()) {
            bottomEdge = initialPosition.bottom;
        }

        // Only the first fit, or a fit after clearing, sets currentPosition, so an existing zoom
        // survives a relayout.
        if (Float.isNaN(currentPosition.left) && !customScale) {
            currentPosition.set(initialPosition);

            if (isInitialCenterFixed()) {
                float centerX = getWidth() / 2;
                float centerY = getHeight() / 2;

                // The fixed-centre start scales the display by baseScale, puts the source point
                // (pivotX, pivotY) at the view centre, and then constrains the result.
                this.currentPosition.set(0f, 0f, getDisplayWidth() * baseScale, getDisplayHeight() * baseScale);
                this.currentPosition.offset(centerX - pivotX * baseScale, centerY - pivotY * baseScale);
                constrainRect(this.currentPosition, this.currentPosition, new PointF(centerX, centerY));
            }

            invalidate();
        }
    }

    /**
     * Nothing is posted while detached; onLayout and the content frame listener trigger frames
     * again after attach.
     */
    public void scheduleFrame() {
        if (!frameScheduled && attached) {
            frameScheduled = true;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    /**
     * For orientations ImageUtil reports as transposed, width and height swap, so all layout works
     * in displayed orientation.
     */
    public final int getDisplayHeight() {
        if (ImageUtil.isTransposedOrientation(getRequiredRotation())) {
            return sourceWidth;
        }

        return sourceHeight;
    }

    public final int getDisplayWidth() {
        if (ImageUtil.isTransposedOrientation(getRequiredRotation())) {
            return sourceHeight;
        }

        return sourceWidth;
    }

    /**
     * Works at the finer of the base level and the level the target zoom needs. Tiles at that
     * level that are in view now or at the animation's end become visible and are queued if idle
     * without a bitmap. During an animation only tiles seen at its target are queued. Other levels
     * are freed, except the base level, which stays visible as a fallback.
     */
    public void updateTiles(boolean doneScrolling) {
        if (regionDecoder == null || tileMap == null) {
            return;
        }

        RectF targetRect = (animStartTime != 0L) ? animTargetRect : currentPosition;
        float scale = getScaleOf(targetRect);
        int tileSampleSize = Math.min(sampleSize, calculateSampleSize(scale));

        for (Map.Entry<Integer, List<Tile>> tileNum : tileMap.entrySet()) {
            for (Tile tile : tileNum.getValue()) {
                if (tile.sampleLevel == tileSampleSize) {
                    boolean tileVisible = isTileInView(tile, currentPosition);
                    boolean tileVisibleInNextFrame = (animStartTime != 0L) && isTileInView(tile, animTargetRect);

                    if (!tileVisible && !tileVisibleInNextFrame) {
                        // Out-of-view tiles are freed only when the working level is finer than
                        // the base level.
                        if (tile.sampleLevel != sampleSize) {
                            tile.visible = false;
                            if (tile.bitmap != null) {
                                tile.bitmap.recycle();
                                tile.bitmap = null;
                            }
                        }

                    } else {
                        tile.visible = true;

                        if (!tile.loading && tile.bitmap == null && (animStartTime == 0L || tileVisibleInNextFrame)) {
                            new TileBitmapTask(this, regionDecoder, tile, sourceKey).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
                        }
                    }

                } else if (tile.sampleLevel == sampleSize) {
                    tile.visible = true;

                } else {
                    tile.visible = false;
                    if (tile.bitmap != null) {
                        tile.bitmap.recycle();
                        tile.bitmap = null;
                    }
                }
            }
        }
    }

    public void cancelLoading() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /**
     * Loads the image as configured.
     */
    public void loadImage() {
        // A new load starts only when there is no task or the current task is FINISHED; a PENDING
        // or RUNNING task blocks it.
        boolean isLoading = (loadTask != null) && loadTask.getStatus() != AsyncTask.Status.FINISHED;
        if (uri != null && !isLoading) {
            // A finished task reference is cancelled and replaced.
            if (loadTask != null) {
                loadTask.cancel(true);
                loadTask = null;
            }

            loadTask = new TileInitTask(this, getContext(), regionDecoderFactory, uri);
            loadTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, new Void[0]);
        }
    }

    /**
     * Resets laidOut and drawStarted so the first layout and draw after each attach behave like
     * the first ones. Each layout change of the content frame runs doFrame directly, so the insets
     * follow it.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        laidOut = false;
        drawStarted = false;
        View contentFrame = ContentFrame.findContentFrame(this);
        if (contentFrame != null) {
            listenedContentFrame = contentFrame;
            contentFrame.addOnLayoutChangeListener(contentFrameListener = new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    doFrame(0);
                }
            });
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With attached false, scheduleFrame posts nothing.
        attached = false;
        if (listenedContentFrame != null) {
            listenedContentFrame.removeOnLayoutChangeListener(contentFrameListener);
            listenedContentFrame = null;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A NaN position means nothing has been fitted yet, so nothing is drawn.
        if (Float.isNaN(currentPosition.left)) {
            return;
        }

        drawStarted = true;
        if (!hasImage()) {
            return;
        }

        initPaints();
        // viewBounds is the rounded image rect, used for the whole bitmap and the frame drawable.
        currentPosition.round(viewBounds);
        if (currentPosition.width() > initialPosition.width()) {
            onZoomOverflow();
        }

        if (customScale) {
            canvas.clipRect(clipRect);
        }

        if (areTilesReady()) {
            float scale = getScaleOf((animStartTime != 0L) ? animTargetRect : currentPosition);
            int renderedSampleSize = Math.min(sampleSize, calculateSampleSize(scale));
            List<Tile> readyTiles = tileMap.get(renderedSampleSize);

            // If any visible tile at the working level still lacks a bitmap, every level is drawn
            // coarse to fine, so coarser tiles fill the gaps.
            boolean readyLowResTiles = false;
            if (readyTiles != null) {
                for (Tile tile : readyTiles) {
                    if (tile.visible && tile.bitmap == null) {
                        readyLowResTiles = true;
                    }
                }
            }

            for (Map.Entry<Integer, List<Tile>> tileNum : tileMap.entrySet()) {
                if (tileNum.getKey() == renderedSampleSize || readyLowResTiles) {
                    for (Tile tile : tileNum.getValue()) {
                        toScreenRect(tile.sourceRect, tile.screenRect);
                        if (!tile.loading && tile.bitmap != null) {
                            if (tileBackgroundPaint != null) {
                                canvas.drawRect(tile.screenRect, tileBackgroundPaint);
                            }

                            drawMatrix.reset();
                            // Maps the decoded bitmap's corners onto the tile's screen corners,
                            // reordered by ImageUtil for the EXIF orientation, so tiles decoded in
                            // file orientation appear rotated.
                            setPolygon(polyPoints, 0, 0, tile.bitmap.getWidth(), 0,
                                    tile.bitmap.getWidth(), tile.bitmap.getHeight(),
                                    0, tile.bitmap.getHeight());
                            drawMatrix.setPolyToPoly(
                                    polyPoints, 0,
                                    ImageUtil.getOrientedCorners(
                                            getRequiredRotation(),
                                            tile.screenRect.left,
                                            tile.screenRect.top,
                                            tile.screenRect.right,
                                            tile.screenRect.top,
                                            tile.screenRect.right,
                                            tile.screenRect.bottom,
                                            tile.screenRect.left,
                                            tile.screenRect.bottom),
                                    0, 4);

                            canvas.drawBitmap(tile.bitmap, drawMatrix, bitmapPaint);
                            if (debug) {
                                // In debug mode, tiles of the working level get a border and
                                // coarser fallback tiles get a grey fill.
                                if (tileNum.getKey() == renderedSampleSize) {
                                    canvas.drawRect(tile.screenRect, borderPaint);

                                } else {
                                    canvas.drawRect(tile.screenRect, debugFillPaint);
                                }
                            }
                        }
                    }
                }
            }

        } else if (bitmap != null) {
            // Without tiles the whole bitmap is stretched into the image rect.
            tempRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            canvas.drawBitmap(bitmap, tempRect, viewBounds, bitmapPaint);
            onDrawOverlay(canvas);
        }

        if (isFrameDrawn() && (bitmap != null || areTilesReady())) {
            thumbnailFrame.setBounds(viewBounds.left, viewBounds.top, viewBounds.right, viewBounds.bottom);
            thumbnailFrame.draw(canvas);
        }

        if (debug) {
            drawDebugInfo(canvas);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            scheduleFrame(); // an image set before the view had its size is fitted now
        }
        // onLaidOut runs once per attach.
        if (!laidOut) {
            laidOut = true;
            onLaidOut();
        }
    }

    /**
     * Inflates the debug text view without a parent, measures and lays it out by hand, and draws
     * it on this canvas 16 dp and 100 dp in. Zoom is screen pixels per source pixel; Relative is
     * the larger of image width to view width and image height to view height.
     */
    public final void drawDebugInfo(Canvas canvas) {
        if (getDisplayWidth() == 0 || getWidth() == 0 || getHeight() == 0) {
            return;
        }

        if (debugView == null) {
            debugView = (TextView) LayoutInflater.from(getContext()).inflate(com.brirotix.orbic.R.layout.media_view_debug_info, (ViewGroup) getParent(), false);
        }

        double zoom = (double) currentPosition.width() / getDisplayWidth();
        double relative = Math.max(currentPosition.width() / getWidth(), currentPosition.height() / getHeight());
        String info = String.format(Locale.US, "Zoom: %.2f\nRelative: %.2f", zoom, relative);
        debugView.setTextString(info);

        int unspecifiedMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        debugView.measure(unspecifiedMeasureSpec, unspecifiedMeasureSpec);
        debugView.layout(0, 0, debugView.getMeasuredWidth(), debugView.getMeasuredHeight());

        int savedState = canvas.save();
        canvas.translate(Utilities.dpToPx(getResources(), 16), Utilities.dpToPx(getResources(), 100));

        debugView.draw(canvas);
        canvas.restoreToCount(savedState);
    }

    /**
     * Any dimension not given exactly follows the image's aspect ratio, and both free gives the
     * display size. For example, an exact width of 1080 with a 4000x3000 display gives height 810.
     * Both are then raised to the suggested minimum.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        int parentHeight = MeasureSpec.getSize(heightMeasureSpec);

        boolean resizeWidth = widthSpecMode != MeasureSpec.EXACTLY;
        boolean resizeHeight = heightSpecMode != MeasureSpec.EXACTLY;

        int width = parentWidth;
        int height = parentHeight;

        if (sourceWidth > 0 && sourceHeight > 0) {
            if (resizeWidth && resizeHeight) {
                width = getDisplayWidth();
                height = getDisplayHeight();

            } else if (resizeHeight) {
                height = (int) (((double) getDisplayHeight() / (double) getDisplayWidth()) * width);

            } else if (resizeWidth) {
                width = (int) (((double) getDisplayWidth() / (double) getDisplayHeight()) * height);
            }
        }

        width = Math.max(width, getSuggestedMinimumWidth());
        height = Math.max(height, getSuggestedMinimumHeight());
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return false;
        }

        // When the gesture detector handles an event, such as a double tap or a fling, drag-zoom
        // stays blocked until the pointers lift.
        if (gestureDetector.onTouchEvent(event)) {
            setZooming(false);
            touchInProgress = true;
        }

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            setZooming(false);
        }

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // Restarts the centroid whenever the pointer set changes, so adding or lifting a
                // finger does not make the image jump.
                startPoint.updateFromEvent(event);

                // Zoom mode starts at once with a second pointer, or when touching an image whose
                // animation heads to a scrollable position, which catches a fling.
                boolean zoomingInvolved = (animStartTime != 0L && canScrollFrom(animTargetRect)) || event.getPointerCount() >= 2;
                if (zoomingInvolved && !touchInProgress && zoomEnabled && !zooming) {
                    setZooming(true);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setZooming(false);
                touchInProgress = false;
                break;

            case MotionEvent.ACTION_MOVE:
                endPoint.updateFromEvent(event);
                // Before zooming, the drag must pass the touch slop on an axis where this view can
                // scroll, or where the image is scrollable and no ancestor can scroll that way.
                // Until then the event is consumed.
                if (!touchInProgress && zoomEnabled && !zooming) {
                    float scaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

                    float deltaX = endPoint.x - startPoint.x;
                    float deltaY = endPoint.y - startPoint.y;

                    int directionX = (int) Math.signum(-deltaX);
                    int directionY = (int) Math.signum(-deltaY);
                    boolean canScrollX = Math.abs(deltaX) > scaledTouchSlop && (canScrollHorizontally(directionX) || canScroll() && !canScrollParentHorizontally(directionX));
                    boolean canScrollY = Math.abs(deltaY) > scaledTouchSlop && (canScrollVertically(directionY) || canScroll() && !canScrollParentVertically(directionY));
                    boolean scrollInvolved = canScrollX || canScrollY;

                    if (!scrollInvolved) {
                        return true;
                    }

                    setZooming(true);
                    // Resets the start so that the slop distance is not applied to the image.
                    startPoint.copyFrom(endPoint);
                    return true;
                }

                if (zooming) {
                    // Applies the incremental move and pinch. The multi-pointer centroid is kept
                    // as the pivot for later constraining, and the tiles update without waiting
                    // for the gesture's end.
                    transformRect(startPoint, endPoint, currentPosition);
                    startPoint.copyFrom(endPoint);
                    if (event.getPointerCount() >= 2) {
                        secondPointer.copyFrom(endPoint);
                    }

                    updateTiles(false);
                    scheduleFrame();
                    invalidate();
                }
                break;
        }

        return true;
    }

    /**
     * Walks every ancestor and returns true if any one of them can scroll in the direction.
     */
    public final boolean canScrollParentHorizontally(int direction) {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof View) {
                if (((View) parent).canScrollHorizontally(direction)) {
                    return true;
                }
            }
            parent = parent.getParent();
        }

        return false;
    }

    public final boolean canScrollParentVertically(int direction) {
        ViewParent parent = getParent();
        while (parent != null) {
            if (parent instanceof View) {
                if (((View) parent).canScrollVertically(direction)) {
                    return true;
                }
            }
            parent = parent.getParent();
        }

        return false;
    }

    /**
     * Moves rect by the centroid's change, then scales it about the new centroid by the spread
     * ratio. For example, spread 100 to 150 at centroid x 500 maps x to 1.5x - 250, which keeps
     * 500 fixed. A 0/0 ratio is NaN, which skips the scaling.
     */
    public final void transformRect(PointerCentroid sourcePos, PointerCentroid destinationPos, RectF rect) {
        rect.offset(destinationPos.x - sourcePos.x, destinationPos.y - sourcePos.y);
        float zoomBy = destinationPos.spread / sourcePos.spread;

        if (!Float.isNaN(zoomBy) && zoomBy != 1) {
            float offsetX = (1 - zoomBy) * destinationPos.x;
            float offsetY = (1 - zoomBy) * destinationPos.y;

            rect.left = rect.left * zoomBy;
            rect.top = rect.top * zoomBy;
            rect.right = rect.right * zoomBy;
            rect.bottom = rect.bottom * zoomBy;
            rect.offset(offsetX, offsetY);
        }
    }

    @Override
    public void onWindowSystemUiVisibilityChanged(int visible) {
        super.onWindowSystemUiVisibilityChanged(visible);

        // Leaving fullscreen ends any zoom gesture and cancels the touch, and the doFrame run then
        // pulls the image back to fit.
        if ((visible & SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            setZooming(false);
            ViewFinder.cancelTouch(this);
        }

        doFrame(0);
    }

    /**
     * The delayed post bypasses the frameScheduled flag and the attached check.
     */
    public void scheduleFrameDelayed(long duration) {
        if (duration <= 0) {
            scheduleFrame();

        } else {
            Choreographer.getInstance().postFrameCallbackDelayed(this, duration);
        }
    }

    public final void setPolygon(float[] target, float criteria, float criteria2, float criteria3, float criteria4, float criteria5, float criteria6, float criteria7, float criteria8) {
        target[0] = criteria;
        target[1] = criteria2;
        target[2] = criteria3;
        target[3] = criteria4;
        target[4] = criteria5;
        target[5] = criteria6;
        target[6] = criteria7;
        target[7] = criteria8;
    }

    /**
     * Visible only when fitted and once the show time set through setShowAuthorAt has passed; the
     * activated state records the target.
     */
    public final void updateAuthorView(boolean areTilesReady) {
        if (authorView == null || authorView.getVisibility() == GONE) {
            return;
        }

        boolean newActive = areTilesReady && authorShowTime != 0L && authorShowTime <= AnimationUtils.currentAnimationTimeMillis();
        boolean oldActive = authorView.isActivated();
        if (oldActive != newActive) {
            authorView.setActivated(newActive);

            if (drawStarted) {
                authorView.animate().alpha(newActive ? 1f : 0f).setDuration(150).start();

            } else {
                authorView.animate().cancel();
                authorView.setAlpha(newActive ? 1f : 0f);
            }
        }
    }

    public final void updateHintView(boolean isFitScreen) {
        if (hintView == null || hintView.getVisibility() == GONE) {
            return;
        }

        boolean newActive = isFitScreen && showHint;
        boolean oldActive = hintView.isActivated();
        if (oldActive != newActive) {
            hintView.setActivated(newActive);

            if (drawStarted) {
                hintView.animate().alpha(newActive ? 1f : 0f).setDuration(150).start();

            } else {
                hintView.animate().cancel();
                hintView.setAlpha(newActive ? 1f : 0f);
            }
        }
    }

    /**
     * Clamps the size between fitted and the zoom limit, scaling about the pivot by the smaller
     * axis factor, then shifts the result into bounds. target may be the same object as source
     * because each source field is read before it is overwritten. For example, width 500 against a
     * fitted 1000 and height 250 against 500 give a factor of 2, so left becomes left*2 - pivot.x.
     */
    public final void constrainRect(RectF target, RectF source, PointF pivot) {
        float adjustedWidth = source.width();
        float adjustedHeight = source.height();
        float minWidth = initialPosition.width();
        float minHeight = initialPosition.height();

        adjustedWidth = Math.max(minWidth, Math.min(getMaxScaledWidth(), adjustedWidth));
        adjustedHeight = Math.max(minHeight, Math.min(getMaxScaledHeight(), adjustedHeight));

        if (adjustedWidth != source.width() || adjustedHeight != source.height()) {
            float xScale = adjustedWidth / source.width();
            float yScale = adjustedHeight / source.height();
            float scaleStep = Math.min(xScale, yScale);

            float startXShift = (1 - scaleStep) * pivot.x;
            float startYShift = (1 - scaleStep) * pivot.y;
            target.left = (source.left * scaleStep) + startXShift;
            target.top = (source.top * scaleStep) + startYShift;
            target.right = target.left + adjustedWidth;
            target.bottom = target.top + adjustedHeight;

        } else {
            target.set(source);
        }

        target.offset(-getHorizontalShift(target), -getVerticalShift(target));
    }

    public final void initPaints() {
        if (bitmapPaint == null) {
            // FILTER_BITMAP_FLAG smooths bitmaps drawn at non-native scale; the debug paints are
            // created only while debug is on.
            bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        }

        if (borderPaint == null && debug) {
            borderPaint = new Paint();
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(Color.rgb(255, 127, 0));
            borderPaint.setStrokeWidth(Utilities.dpToPxContext(getContext(), 1));
        }

        if (debugFillPaint == null && debug) {
            debugFillPaint = new Paint();
            debugFillPaint.setStyle(Paint.Style.FILL);
            debugFillPaint.setColor(Color.argb(47, 128, 128, 128));
        }
    }

    /**
     * Inverse of sourceToScreenX for a given rect. For example, left 40, width 1000 and display
     * width 4000 map vx 540 to 2000.
     */
    public float viewToSourceXIn(float vx, RectF rect) {
        final float requestedX = vx - rect.left;
        return requestedX * getDisplayWidth() / rect.width();
    }

    /**
     * Source x to screen x at the current position. For example, left 40, width 1000 and display
     * 4000 map 2000 to 540.
     */
    public final float sourceToScreenX(float sx) {
        return this.currentPosition.left + this.currentPosition.width() * sx / getDisplayWidth();
    }

    public final float sourceToScreenY(float sy) {
        return this.currentPosition.top + this.currentPosition.height() * sy / getDisplayHeight();
    }

    /**
     * Truncates to ints, so adjacent tiles can share or skip an edge pixel.
     */
    public final Rect toScreenRect(Rect source, Rect target) {
        target.set(
                (int) sourceToScreenX(source.left),
                (int) sourceToScreenY(source.top),
                (int) sourceToScreenX(source.right),
                (int) sourceToScreenY(source.bottom));

        return target;
    }

    /**
     * The activated state starts from the current alpha, so the first update compares against what
     * is actually shown.
     */
    public void setAuthorView(View authorView) {
        this.authorView = authorView;
        if (authorView != null) {
            authorView.setActivated(authorView.getAlpha() == 1f);
        }
    }

    public void setBaseInset(int left, int top, int right, int bottom) {
        baseInsetLeft = left;
        baseInsetTop = top;
        baseInsetRight = right;
        baseInsetBottom = bottom;
    }

    public void setClipRect(float left, float top, float right, float bottom) {
        clipRect.set(left, top, right, bottom);
    }

    public void setCurrentPosition(float left, float top, float right, float bottom) {
        currentPosition.set(left, top, right, bottom);
    }

    public void setCustomScale(boolean customScale) {
        this.customScale = customScale;
    }

    public final void setDebug(boolean enabled) {
        debug = enabled;
    }

    public void setDrawFrame(boolean enabled) {
        if (drawFrame != enabled) {
            drawFrame = enabled;
            invalidate();
        }
    }

    public void setHintView(View hintView) {
        this.hintView = hintView;
        if (hintView != null) {
            hintView.setActivated(hintView.getAlpha() == 1f);
        }
    }

    /**
     * The frame lets doFrame constrain the position to the new limit.
     */
    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
        scheduleFrame();
    }

    public void setMediaItemView(MediaItemView mediaItemView) {
        this.mediaItemView = mediaItemView;
    }

    public void setOnImageEventListener(ExceptionCallback imageEventListener) {
        this.imageEventListener = imageEventListener;
    }

    public void setQuickActionView(View quickActionView) {
        this.quickActionView = quickActionView;
        if (quickActionView != null) {
            quickActionView.setEnabled(quickActionView.getAlpha() == 1f);
            quickActionView.setClickable(quickActionView.getAlpha() == 1f);
        }
    }

    /**
     * The factory is used by loadImage to build the TileInitTask.
     */
    public final void setRegionDecoderClass(Class<? extends RegionDecoder> regionDecoderClass) {
        if (regionDecoderClass == null) {
            throw new IllegalArgumentException("Decoder class cannot be set to null");
        }

        this.regionDecoderFactory = new ClassDecoderFactory<>(regionDecoderClass);
    }

    public final void setRegionDecoderFactory(DecoderFactory<? extends RegionDecoder> regionDecoderFactory) {
        if (regionDecoderFactory == null) {
            throw new IllegalArgumentException("Decoder factory cannot be set to null");
        }

        this.regionDecoderFactory = regionDecoderFactory;
    }

    /**
     * True means the zoom is kept only in low profile.
     */
    public void setScaleInOnlyFullscreen(boolean scaleInOnlyFullscreen) {
        touchEnabledFlag = scaleInOnlyFullscreen;
    }

    /**
     * A show time already past gives a delay of 0 or less, which schedules an ordinary frame.
     */
    public void setShowAuthorAt(long showAuthorAt) {
        if (authorShowTime != showAuthorAt) {
            authorShowTime = showAuthorAt;
            if (authorView != null && authorView.getVisibility() != GONE) {
                scheduleFrameDelayed(showAuthorAt - AnimationUtils.currentAnimationTimeMillis());
            }
        }
    }

    public void setShowHint(boolean showHint) {
        if (this.showHint != showHint) {
            this.showHint = showHint;
            scheduleFrame();
        }
    }

    public void setShowMediaItemView(boolean showMediaItemView) {
        if (this.showMediaItemView != showMediaItemView) {
            this.showMediaItemView = showMediaItemView;
            scheduleFrame();
        }
    }

    public void setShowQuickAction(boolean showQuickAction) {
        if (this.showQuickAction != showQuickAction) {
            this.showQuickAction = showQuickAction;
            scheduleFrame();
        }
    }

    public void setSourceHeight(int sourceHeight) {
        this.sourceHeight = sourceHeight;
    }

    public void setSourceOrientation(int orientation) {
        this.sourceOrientation = orientation;
    }

    public void setSourceWidth(int sourceWidth) {
        this.sourceWidth = sourceWidth;
    }

    public void setTargetDensity(float targetDensity) {
        this.targetDensity = targetDensity;
    }

    /**
     * A fully transparent colour removes the tile background paint, so no rect is drawn under the
     * tiles.
     */
    public final void setTileBackgroundColor(int tileBgColor) {
        if (Color.alpha(tileBgColor) == Color.TRANSPARENT) {
            tileBackgroundPaint = null;

        } else {
            tileBackgroundPaint = new Paint();
            tileBackgroundPaint.setStyle(Paint.Style.FILL);
            tileBackgroundPaint.setColor(tileBgColor);
        }

        invalidate();
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * Disabling zoom also ends any zoom in progress.
     */
    public final void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        if (!zoomEnabled) {
            setZooming(false);
        }
    }

    /**
     * Flings are refused while the image is beyond the zoom limit. The fling uses constant
     * deceleration a of 4800 dp/s^2 in pixels, with stop time t = v/a and distance v t - a t^2 /
     * 2. For example, 2400 px/s at 4800 gives 0.5 s and 600 px.
     */
    public boolean startFling(float velocityX, float velocityY) {
        if (currentPosition.width() > getMaxScaledWidth() || currentPosition.height() > getMaxScaledHeight()) {
            return false;
        }

        float acceleration = Utilities.dpToPx(getResources(), 4800);
        float dpFlingLimit = Utilities.dpToPx(getResources(), 50);

        boolean canFlingX = Math.abs(velocityX) > dpFlingLimit && canScrollHorizontally((int) Math.signum(-velocityX));
        boolean canFlingY = Math.abs(velocityY) > dpFlingLimit && canScrollVertically((int) Math.signum(-velocityY));
        if (canFlingX || canFlingY) {
            float accX = acceleration * Math.signum(velocityX);
            float stoppingTimeX = canFlingX ? (velocityX / accX) : 0;
            float accY = acceleration * Math.signum(velocityY);
            float stoppingTimeY = canFlingY ? (velocityY / accY) : 0;

            float stoppingDistanceX = (velocityX - (accX * stoppingTimeX) / 2) * stoppingTimeX;
            float stoppingDistanceY = (velocityY - (accY * stoppingTimeY) / 2) * stoppingTimeY;

            animTargetRect.set(currentPosition);
            animTargetRect.offset(stoppingDistanceX, stoppingDistanceY);
            constrainRect(animTargetRect, animTargetRect, secondPointer);

            float offsetX = animTargetRect.left - currentPosition.left;
            float offsetY = animTargetRect.top - currentPosition.top;
            // After clamping, solves for the time needed to cover the clamped offset: t - sqrt(t^2
            // - 2 offset / a). For example, t 0.5 and offset 200 at 4800 give about 0.092 s. An
            // axis moved only by clamping gets 0.35 s.
            if (canFlingX) {
                stoppingTimeX -= Math.sqrt(Math.max(0, stoppingTimeX * stoppingTimeX - offsetX * 2 / accX));
            } else {
                stoppingTimeX = (offsetX != 0) ? 0.35f : 0;
            }

            if (canFlingY) {
                stoppingTimeY -= Math.sqrt(Math.max(0, stoppingTimeY * stoppingTimeY - offsetY * 2 / accY));
            } else {
                stoppingTimeY = (offsetY != 0) ? 0.35f : 0;
            }

            // The longer axis sets the duration.
            float elapsedTime = Math.max(stoppingTimeX, stoppingTimeY);
            animateTo(animTargetRect, (long) (elapsedTime * 1000), DECELERATE_INTERPOLATOR);
            return true;
        }

        return false;
    }

    /**
     * Scales about the tapped point and then moves that point to the view centre, before
     * constraining. For example, scale 2, tap x 200 and centre 540 take left 0 to -200 and then to
     * 140.
     */
    public void animateZoomTo(PointF point, float scale) {
        if (!zoomEnabled) {
            return;
        }

        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;
        float xDisplacement = centerX - point.x;
        float yDisplacement = centerY - point.y;

        float newXDisplacement = point.x * (1 - scale);
        float newYDisplacement = point.y * (1 - scale);

        float xTranslation = xDisplacement + newXDisplacement;
        float yTranslation = yDisplacement + newYDisplacement;

        animTargetRect.left = currentPosition.left * scale + xTranslation;
        animTargetRect.top = currentPosition.top * scale + yTranslation;
        animTargetRect.right = currentPosition.right * scale + xTranslation;
        animTargetRect.bottom = currentPosition.bottom * scale + yTranslation;

        constrainRect(animTargetRect, animTargetRect, point);
        animateTo(animTargetRect, 500, ACCELERATE_DECELERATE_INTERPOLATOR);
    }

    /**
     * Works out its own fit, without the zoom-gesture and low-profile checks that doFrame's fit
     * state uses.
     */
    public final void updateMediaItemView() {
        if (mediaItemView == null || mediaItemView.getVisibility() == GONE) {
            return;
        }

        boolean fittedScreen = areTilesReady() || bitmap != null;
        RectF targetPosition = (animStartTime != 0L) ? animTargetRect : currentPosition;
        boolean isZoomFitted = fittedScreen && isWithinBounds(targetPosition);

        boolean oldActive = mediaItemView.isActivated();
        boolean newActive = isZoomFitted && showMediaItemView;
        if (oldActive != newActive) {
            mediaItemView.setActivated(newActive);

            if (drawStarted) {
                mediaItemView.animate().alpha(newActive ? 1f : 0f).setDuration(150).start();

            } else {
                mediaItemView.animate().cancel();
                mediaItemView.setAlpha(newActive ? 1f : 0f);
            }
        }
    }
}
