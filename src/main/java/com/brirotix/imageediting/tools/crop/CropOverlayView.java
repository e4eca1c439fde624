/*
 * Draws a crop frame over an image area and lets the user drag it. The four edge positions are
 * held by CropEdge rather than by the view: the reset methods and the active CropHandler write
 * them, and every draw method and getCroppedParams read them back. setBitmapAndOverlayRectangles
 * must run first, because resetting, drawing and dragging all read bitmapRect. A touch down picks
 * a handler near the frame, each move passes the finger position plus a stored offset to that
 * handler, and up or cancel drops it. When aspectX and aspectY are both set, resets and drags keep
 * the frame at aspectRatio.
 */
package com.brirotix.imageediting.tools.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import unnamed.CropEdge;
import unnamed.CropHandler;
import unnamed.CropHelper;
import unnamed.MathUtils;

public class CropOverlayView extends View {

    public final int lineColor = Color.parseColor("#FFFFFF");
    public final int cornerColor = Color.parseColor("#FFFFFF");
    public final int overlayColor = Color.parseColor("#B0000000");
    public final int accentColor = Color.parseColor("#01a19f");
    public Paint borderPaint;
    public Paint dimPaint;
    public Paint cornerPaint;
    public Paint cornerFillPaint;
    public Paint gridPaint;
    public boolean cropInitialized = false;
    /**
     * bitmapRect is the image area that the frame is placed in and dimmed over; only the size of
     * overlayRect is used, to centre the frame in clamped resets.
     */
    public Rect bitmapRect, overlayRect;
    /**
     * Passed to CropHelper.findHandler as the grab distance when a touch starts.
     */
    public float touchTolerance;
    public CropHandler activeHandler;
    /**
     * 6 dp in pixels, handed to every handler move.
     */
    public float snapThreshold;
    /**
     * Computed once per touch down and added to each later touch position before that position
     * reaches the handler.
     */
    public Pair<Float, Float> touchOffset;
    /**
     * Width over height. setAspectRatio sets it, and setCropEdgesClamped may overwrite it when the
     * 60 px floor applies.
     */
    public float aspectRatio;
    /**
     * A value of -1 means free cropping. A value of -2 in either field makes setAspectRatio take
     * the image's own proportions.
     */
    public int aspectX = -1,
            aspectY = -1;
    public float cornerRadius;
    public float cornerStrokeWidth;

    public CropOverlayView(Context context) {
        super(context);
        init(context);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The strips above and below the frame span the full width, and the side strips cover only the
     * frame's height, so the four never overlap and the translucent color is applied once
     * everywhere outside the frame.
     */
    public final void drawDimOverlay(Canvas canvas, Rect bitmapRect) {
        float left = CropEdge.LEFT.getValue();
        float top = CropEdge.TOP.getValue();
        float right = CropEdge.RIGHT.getValue();
        float bottom = CropEdge.BOTTOM.getValue();

        canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, top, dimPaint);
        canvas.drawRect(bitmapRect.left, bottom, bitmapRect.right, bitmapRect.bottom, dimPaint);
        canvas.drawRect(bitmapRect.left, top, left, bottom, dimPaint);
        canvas.drawRect(right, top, bitmapRect.right, bottom, dimPaint);
    }

    public final void drawCornerHandles(Canvas canvas) {
        float left = CropEdge.LEFT.getValue();
        float top = CropEdge.TOP.getValue();
        float right = CropEdge.RIGHT.getValue();
        float bottom = CropEdge.BOTTOM.getValue();

        // The outer circles are drawn first so the smaller accent circles drawn after them leave a
        // ring cornerStrokeWidth thick.
        canvas.drawCircle(left, top, cornerRadius, cornerPaint);
        canvas.drawCircle(right, top, cornerRadius, cornerPaint);
        canvas.drawCircle(left, bottom, cornerRadius, cornerPaint);
        canvas.drawCircle(right, bottom, cornerRadius, cornerPaint);

        canvas.drawCircle(left, top, cornerRadius - cornerStrokeWidth, cornerFillPaint);
        canvas.drawCircle(right, top, cornerRadius - cornerStrokeWidth, cornerFillPaint);
        canvas.drawCircle(left, bottom, cornerRadius - cornerStrokeWidth, cornerFillPaint);
        canvas.drawCircle(right, bottom, cornerRadius - cornerStrokeWidth, cornerFillPaint);
    }

    public final void drawGridLines(Canvas canvas) {
        float left = CropEdge.LEFT.getValue();
        float top = CropEdge.TOP.getValue();
        float right = CropEdge.RIGHT.getValue();
        float bottom = CropEdge.BOTTOM.getValue();
        // Splits the frame into thirds. For example, a crop 300 px wide puts lines at left + 100
        // and right - 100.
        float width = CropEdge.cropWidth() / 3;
        canvas.drawLine(left + width, top, left + width, bottom, gridPaint);
        canvas.drawLine(right - width, top, right - width, bottom, gridPaint);
        float height = CropEdge.cropHeight() / 3;
        canvas.drawLine(left, top + height, right, top + height, gridPaint);
        canvas.drawLine(left, bottom - height, right, bottom - height, gridPaint);
    }

    public final void init(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        touchTolerance = CropHelper.density(context);
        initPaints(context);
        snapThreshold = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, displayMetrics);
        // applyDimension scales dp by the screen density, so on a density of 2 the snap threshold
        // is 12 px and the corner radius is 20 px.
        cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, displayMetrics);
    }

    /**
     * With corners null, the frame is inset by dx on the left and right and by dy on the top and
     * bottom. Otherwise corners are fractions x, y, width, height of bitmapRect. For example, left
     * 0, width 1000 and corners {0.1, 0.2, 0.5, 0.5} give LEFT 100 and RIGHT 600.
     */
    public final void setCropEdges(float dx, float dy, float[] corners) {
        if (corners == null) {
            CropEdge.LEFT.setValue(bitmapRect.left + dx);
            CropEdge.TOP.setValue(bitmapRect.top + dy);
            CropEdge.RIGHT.setValue(bitmapRect.right - dx);
            CropEdge.BOTTOM.setValue(bitmapRect.bottom - dy);
        } else {
            CropEdge.LEFT.setValue(bitmapRect.left + bitmapRect.width() * corners[0]);
            CropEdge.TOP.setValue(bitmapRect.top + bitmapRect.height() * corners[1]);
            CropEdge.RIGHT.setValue(bitmapRect.left + bitmapRect.width() * (corners[0] + corners[2]));
            CropEdge.BOTTOM.setValue(bitmapRect.top + bitmapRect.height() * (corners[1] + corners[3]));
        }
    }

    /**
     * When MathUtils.aspectRatio(bitmapRect) exceeds aspectRatio, the top and bottom are placed
     * first and the width is derived from them. Otherwise the left and right come first and the
     * height is derived.
     */
    public final void setCropEdgesClamped(float dx, float dy, float[] corners) {
        if (MathUtils.aspectRatio(bitmapRect) > aspectRatio) {
            if (corners == null) {
                CropEdge.TOP.setValue(bitmapRect.top + dy);
                CropEdge.BOTTOM.setValue(bitmapRect.bottom - dy);
            } else {
                CropEdge.TOP.setValue(bitmapRect.top + bitmapRect.height() * corners[1]);
                CropEdge.BOTTOM.setValue(bitmapRect.top + bitmapRect.height() * (corners[1] + corners[3]));
            }

            // the crop side never gets smaller than 60 px
            float width = Math.max(60f, MathUtils.multiplyDelta(CropEdge.TOP.getValue(), CropEdge.BOTTOM.getValue(), aspectRatio));
            // When the floor applies, aspectRatio is rewritten to match the 60 px side, and later
            // drags use that new ratio. For example, a 200 px tall frame gives 0.3.
            if (width == 60f)
                aspectRatio = 60f / (CropEdge.BOTTOM.getValue() - CropEdge.TOP.getValue());
            float halfWidth = width / 2;
            // Centred on the overlay's midpoint, not on bitmapRect's.
            float centerX = overlayRect.width() / 2f;
            if (corners == null) {
                CropEdge.LEFT.setValue(centerX - halfWidth);
                CropEdge.RIGHT.setValue(centerX + halfWidth);
            } else {
                CropEdge.LEFT.setValue(bitmapRect.left + bitmapRect.width() * corners[0]);
                // The right edge comes from the derived width, so corners[2] is not used on this
                // branch.
                CropEdge.RIGHT.setValue(CropEdge.LEFT.getValue() + width);
            }
        } else {
            if (corners == null) {
                CropEdge.LEFT.setValue(bitmapRect.left + dx);
                CropEdge.RIGHT.setValue(bitmapRect.right - dx);
            } else {
                CropEdge.LEFT.setValue(bitmapRect.left + bitmapRect.width() * corners[0]);
                CropEdge.RIGHT.setValue(bitmapRect.left + bitmapRect.width() * (corners[0] + corners[2]));
            }

            float height = Math.max(60f,
                    MathUtils.divideDelta(CropEdge.LEFT.getValue(), CropEdge.RIGHT.getValue(), aspectRatio));
            // When the floor applies, the ratio is rewritten here too. For example, a 300 px wide
            // frame gives 5.
            if (height == 60f)
                aspectRatio = (CropEdge.RIGHT.getValue() - CropEdge.LEFT.getValue()) / 60f;
            float halfHeight = height / 2;
            float centerY = overlayRect.height() / 2f;
            if (corners == null) {
                CropEdge.TOP.setValue(centerY - halfHeight);
                CropEdge.BOTTOM.setValue(centerY + halfHeight);
            } else {
                CropEdge.TOP.setValue(bitmapRect.top + bitmapRect.height() * corners[1]);
                // The bottom edge comes from the derived height, so corners[3] is not used on this
                // branch.
                CropEdge.BOTTOM.setValue(CropEdge.TOP.getValue() + height);
            }
        }
    }

    /**
     * The default frame is inset by 10% of the image on each side. A 1000x800 image gives insets
     * of 100 and 80, which makes an 800x640 frame when cropping is free.
     */
    public final void resetCropRect(float[] corners) {
        float margin = bitmapRect.width() * 0.10f;
        float top = bitmapRect.height() * 0.10f;

        // Once set, refreshCropIfNeeded and setAspectRatio will rebuild the frame on later calls.
        if (!cropInitialized) cropInitialized = true;
        if (isAspectRatioFixed()) {
            setCropEdgesClamped(margin, top, corners);
        } else {
            setCropEdges(margin, top, corners);
        }
    }

    /**
     * Get the resulting image crop ratio to apply it on the source Bitmap
     *
     * @return A float array with the resulting image crop ratio (X, Y, Width, Height in 0-1 range)
     */
    public float[] getCroppedParams() throws IllegalArgumentException {
        // Returns null until setBitmapAndOverlayRectangles has run.
        if (bitmapRect == null) return null;

        float x = (CropEdge.LEFT.getValue() - bitmapRect.left) / bitmapRect.width();
        float y = (CropEdge.TOP.getValue() - bitmapRect.top) / bitmapRect.height();

        float width = CropEdge.cropWidth() / bitmapRect.width();
        float height = CropEdge.cropHeight() / bitmapRect.height();
        // For a nonzero height, both checks hold only when the width and height fractions are
        // exactly 1. The whole-image array is then returned instead of the computed one.
        if (bitmapRect.height() * height == bitmapRect.height() &&
                bitmapRect.height() * width == bitmapRect.height()) {
            return new float[]{0f, 0f, 1f, 1f};
        }

        return new float[]{x, y, width, height};
    }

    public final void initPaints(Context context) {
        float borderWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.getResources().getDisplayMetrics());
        // Also sets the ring thickness used by drawCornerHandles.
        cornerStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, context.getResources().getDisplayMetrics());
        float gridLineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, context.getResources().getDisplayMetrics());

        borderPaint = new Paint();
        borderPaint.setColor(lineColor);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.STROKE);

        dimPaint = new Paint();
        dimPaint.setColor(overlayColor);

        cornerPaint = new Paint();
        cornerPaint.setColor(cornerColor);
        cornerPaint.setStyle(Paint.Style.FILL);

        cornerFillPaint = new Paint();
        cornerFillPaint.setColor(accentColor);
        cornerFillPaint.setStyle(Paint.Style.FILL);

        gridPaint = new Paint();
        gridPaint.setStrokeWidth(gridLineWidth);
        gridPaint.setColor(lineColor);
        gridPaint.setStyle(Paint.Style.FILL);
    }

    public final boolean isAspectRatioFixed() {
        // -2 counts as fixed as well, since only -1 is excluded.
        return aspectX != -1 && aspectY != -1;
    }

    public final void beginTouch(float touchX, float touchY) {
        float left = CropEdge.LEFT.getValue();
        float top = CropEdge.TOP.getValue();
        float right = CropEdge.RIGHT.getValue();
        float bottom = CropEdge.BOTTOM.getValue();

        // Uses the current edges. When no handler is within touchTolerance, activeHandler stays
        // null and moveTouch ignores the rest of the gesture.
        activeHandler = CropHelper.findHandler(touchX, touchY, left, top, right, bottom, touchTolerance);
        if (activeHandler == null) return;

        activeHandler.press(touchX, touchY);
        touchOffset = CropHelper.computeOffset(activeHandler, touchX, touchY, left, top, right, bottom);
        invalidate();
    }

    public final void moveTouch(float screenX, float screenY) {
        if (activeHandler == null) return;

        float adjustedX = screenX + touchOffset.first;
        float adjustedY = screenY + touchOffset.second;
        // Fixed mode passes aspectRatio so the handler can keep the frame's proportions while
        // moving edges inside bitmapRect.
        if (isAspectRatioFixed())
            activeHandler.moveAspect(adjustedX, adjustedY, aspectRatio, bitmapRect, snapThreshold);
        else
            activeHandler.moveFree(adjustedX, adjustedY, bitmapRect, snapThreshold);
        invalidate();
    }

    public final void endTouch() {
        if (activeHandler == null) return;
        activeHandler = null;
        invalidate();
    }

    /**
     * Replaces any frame the user dragged with the default 10% inset. It does nothing before the
     * first reset.
     */
    public void refreshCropIfNeeded() {
        if (cropInitialized) {
            resetCropRect(null);
            invalidate();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDimOverlay(canvas, bitmapRect);
        canvas.drawRect(
                CropEdge.LEFT.getValue(),
                CropEdge.TOP.getValue(),
                CropEdge.RIGHT.getValue(),
                CropEdge.BOTTOM.getValue(),
                borderPaint
        );
        drawGridLines(canvas);
        drawCornerHandles(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled())
            return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beginTouch(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                endTouch();
                return true;
            case MotionEvent.ACTION_MOVE:
                moveTouch(event.getX(), event.getY());
                // Stops a scrolling parent from taking over the drag. Up and cancel release that
                // hold.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                endTouch();
                return true;
            default:
                return false;
        }
    }

    public void setAspectRatio(int x, int y) {
        aspectX = x;
        aspectY = y;
        if (aspectY == -2 || aspectX == -2) {
            // Uses the image's own proportions, so a 1200x800 bitmapRect gives 1.5. This branch
            // needs bitmapRect to be set.
            aspectRatio = (float) bitmapRect.width() / bitmapRect.height();
        } else {
            // For example, 16 and 9 give about 1.78. With -1 and -1 the result is 1, but
            // isAspectRatioFixed is false, so it is not used.
            aspectRatio = (float) aspectX / aspectY;
        }
        if (cropInitialized) {
            resetCropRect(null);
            invalidate();
        }
    }

    public void setBitmapAndOverlayRectangles(Rect bitmapRect, Rect overlayRect) {
        this.bitmapRect = bitmapRect;
        this.overlayRect = overlayRect;
        // Builds the default frame right away and marks the crop as initialized.
        resetCropRect(null);
    }

    public void setCurrentArea(float left, float top, float right, float bottom) {
        // The four values are read as the x, y, width and height fractions of bitmapRect, the same
        // form getCroppedParams returns.
        resetCropRect(new float[]{left, top, right, bottom});
    }
}
