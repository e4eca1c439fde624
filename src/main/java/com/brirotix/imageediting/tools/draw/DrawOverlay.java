/*
 * Lets the user draw freehand strokes over an image whose pixel size is set through
 * setBitmapParameters, fitted and centered inside the view. onMeasure derives a uniform scale and
 * centering offsets from the view and canvas sizes and passes them to the PathRecorder. Touch
 * events feed moveTo and lineTo into that recorder, and onDraw replays it clipped to the image
 * area. exportBitmap redraws the recorded strokes into an alpha-only bitmap of the scaled image
 * size. Canvas size must be set before measurement, because every ratio, offset and brush width is
 * derived from it.
 */
package com.brirotix.imageediting.tools.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brirotix.orbic.R;

import java.util.List;

import unnamed.PathPaintStyle;
import unnamed.PathRecorder;
import unnamed.Stroke;

public class DrawOverlay extends View
{
    //отключить прорисовку всех движений
    public boolean invisibleMode = false;
    public PathRecorder pathStore;
    public int canvasWidth;
    public int canvasHeight;
    /**
     * Fit factor from canvas pixels to view pixels, min(widthRatio, heightRatio), so the whole
     * image fits in the view.
     */
    public float scale;
    public int viewWidth;
    public int viewHeight;
    public float widthRatio;
    public float heightRatio;
    public Paint brushPaint;
    public PathPaintStyle brushHelper;
    public float lastTouchX;
    public float lastTouchY;
    public ChangeListener changeListener;
    /**
     * Relative brush size requested while canvasWidth was still 0; zero means nothing is pending.
     */
    public float pendingBrushSize;

    public DrawOverlay(final Context context) {
        super(context);
        init();
    }

    private void init()
    {
        brushHelper = new PathPaintStyle(10f, R.color.black);
        brushPaint = this.brushHelper.createPaint();
        pathStore = new PathRecorder();
    }

    public DrawOverlay(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    private int getCanvasHeight() {
        return canvasHeight;
    }

    private int getCanvasWidth() {
        return canvasWidth;
    }

    /**
     * Width is only left over when height limits the scale; half of it goes on each side. E.g. a
     * 1080x1000 view and a 500x1000 canvas give widthRatio 2.16, heightRatio 1.0 and scale 1.0, so
     * the offset is (1080 - 500) / 2 = 290.
     */
    private float getOffsetX() {
        float offsetX = 0;
        if (heightRatio < widthRatio) {
            final float scaledWidth = getCanvasWidth() * scale;
            final float free = viewWidth - scaledWidth;
            offsetX = free / 2;
        }
        return offsetX;
    }

    /**
     * Mirrors getOffsetX: height is only left over when width limits the scale.
     */
    private float getOffsetY() {
        float offsetY = 0;
        if (widthRatio < heightRatio) {
            final float scaledHeight = getCanvasHeight() * scale;
            final float free = viewHeight - scaledHeight;
            offsetY = free / 2;
        }
        return offsetY;
    }

    public void clearPaths() {
        pathStore.clear();
    }

    public Bitmap exportBitmap() {
        int width = (int) (getCanvasWidth()*scale);
        int height = (int) (getCanvasHeight()*scale);
        // Both sizes are clamped to at least 1 because Bitmap.createBitmap rejects zero sizes,
        // which occur while scale is still 0 before the first measure.
        if (width <= 0) {
            width = 1;
        }
        if (height <= 0) {
            height = 1;
        }
        // ALPHA_8 stores coverage only, so stroke colors survive only as alpha in the result.
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8);
        final Canvas canvas = new Canvas(bitmap);
        final List<Stroke> pathList = getDrawingPaths();
        for (final Stroke path : pathList) {
            // Strokes are rebuilt at the export size with no offset. Their stored width is
            // multiplied by the bitmap width, so it is treated as a fraction of the image width.
            final Path transferPath = path.toPath(width, height, 0, 0);
            final Paint paint = new PathPaintStyle(path.getWidth()*width, path.getColor()).createPaint();
            canvas.drawPath(transferPath, paint);
        }
        return bitmap;
    }

    public void setDrawingPaths(final List<Stroke> paths) {
        pathStore.restorePoints(paths);
        if (changeListener != null) {
            // Restoring strokes counts as a change, just like drawing does.
            changeListener.onChanged();
        }
    }

    public List<Stroke> getDrawingPaths() {
        return pathStore.getSegments();
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if(!invisibleMode) {
            // Clipping to the scaled image rectangle hides any stroke parts drawn over the empty
            // margins.
            canvas.clipRect(getOffsetX(), getOffsetY(), getCanvasWidth() * scale + getOffsetX(), getOffsetY() + getCanvasHeight() * scale);
            pathStore.draw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        widthRatio = viewWidth / (float) getCanvasWidth();
        heightRatio = viewHeight / (float) getCanvasHeight();
        scale = Math.min(widthRatio, heightRatio);
        // Applies a brush size that setBrushSize deferred, then clears the pending value.
        if (pendingBrushSize != 0) {
            setBrushSize(pendingBrushSize);
            pendingBrushSize = 0;
        }
        // The recorder receives the scaled image size and the margins so that it can relate view
        // touch coordinates to the image area.
        pathStore.setSize((int) (getCanvasWidth() * scale), (int) (getCanvasHeight() * scale), getOffsetX(), getOffsetY());
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // Default View handling runs first; its result is returned only for actions not handled
        // below.
        final boolean wasInside = super.onTouchEvent(event);

        final float x = event.getX();
        final float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = x;
                lastTouchY = y;
                pathStore.moveTo(x, y, brushPaint, getOffsetX(), getOffsetY());
                // Returning true on ACTION_DOWN claims the gesture so the following MOVE events
                // are delivered here.
                return true;

            case MotionEvent.ACTION_MOVE:
                pathStore.lineTo(x, y);
                lastTouchX = x;
                lastTouchY = y;
                // postInvalidate schedules a redraw. The listener fires on every move, not once
                // per stroke.
                postInvalidate();
                if (changeListener != null) {
                    changeListener.onChanged();
                }
                return true;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Nothing is finalized on UP or CANCEL; the next ACTION_DOWN simply starts a new
                // stroke.
                return false;

            default:
                return wasInside;

        }
    }

    /**
     * The arguments are height first, then width.
     */
    public void setBitmapParameters(int height , int width ){
        canvasHeight = height;
        canvasWidth = width;
    }

    public void setBrushColor(final int color) {
        brushHelper.setColor(color);
	        brushPaint = this.brushHelper.createPaint();
    }

    public void setBrushSize(final float relativeSize) {
        if (canvasWidth != 0) {
        // The width is in canvas pixels. E.g. 0.02 on a 1000-pixel-wide canvas gives 20.
        brushHelper.setStrokeWidth(relativeSize * (canvasWidth));
	            brushPaint = this.brushHelper.createPaint();

        } else {
            pendingBrushSize = relativeSize;
        }
    }

    public void setChangeListener(final ChangeListener onChanged) {
        changeListener = onChanged;
    }

    public void setInvisibleMode(boolean i_invisibleMode){
        invisibleMode = i_invisibleMode;
    }

    public interface ChangeListener {
        void onChanged();
    }
}
