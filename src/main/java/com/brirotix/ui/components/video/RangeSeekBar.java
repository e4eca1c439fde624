/*
 * A horizontal two-thumb range selector. The min and max positions are stored as fractions from 0
 * to 1, starting at 0.2 and 0.8, and are mapped to pixels across the width minus an inset at each
 * end. onDraw recomputes that inset from the left thumb bitmap width plus a margin, then draws
 * rows of tick dots and the two thumb bitmaps. On a down, onTouchEvent decides which thumb a touch
 * belongs to; while dragging, trackTouchEvent turns each pointer's x back into a fraction and
 * moves the matching thumb through setters that keep min at or below max. The listener hears about
 * every final lift, and both fractions are saved in and restored from a Bundle.
 */
package com.brirotix.ui.components.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;
import unnamed.Utilities;

public class RangeSeekBar extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public boolean dragging;
    /**
     * These are fractions of the usable track, not pixels: normalizedToX maps 0 to x = inset and 1
     * to x = width - inset.
     */
    public double normalizedMinValue = 0.2;
    public double normalizedMaxValue = 0.8;
    public final Bitmap leftThumbBitmap;
    public final Bitmap rightThumbBitmap;
    /**
     * Padding at each end of the track. It is zero until the first onDraw sets it, so x/fraction
     * conversions before any draw use the full width.
     */
    public int inset;
    public Paint tickPaint;
    /**
     * Layout height band of 23dp plus 1.5 thumb heights; the tick dots are drawn at half of this
     * value.
     */
    public int totalHeight;
    public int tickRadius;
    public int tickSpacing;
    public int thumbMargin;

    public OnRangeSeekBarChangeListener listener;

    public enum Thumb {
        MIN, MAX
    }

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekFinished();
    }

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.leftThumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.i_slider_left);
        this.rightThumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.i_slider_right);
        // Example: a 40 px tall thumb with 23dp at 69 px gives 69 + 40 * 3 / 2 = 129 px.
        totalHeight = Utilities.dpToPxContext(context, 23.0F) + leftThumbBitmap.getHeight() * 3 / 2;
        thumbMargin = Utilities.dpToPxContext(context, 2.0F);
        tickRadius = Utilities.dpToPxContext(context, 1.0F);
        tickSpacing = Utilities.dpToPxContext(context, 9.0F);


        setFocusable(true);
        setFocusableInTouchMode(true);

        tickPaint = new Paint();
        tickPaint.setColor(ColorCompat.getColor(context, R.color.white));
    }


    /**
     * The second argument is used as a pixel x for the bitmap's left edge, and the top is always y
     * = 0.
     */
    public final void drawThumb(Bitmap bitmap, float normalizedCenter, Canvas canvas) {
        canvas.drawBitmap(bitmap, normalizedCenter, 0, paint);
    }

    /**
     * Returns MIN, MAX or null. Each thumb is first tested against its own outer zone (0 to min,
     * or max to 1) and against half a thumb width around its center; MIN wins if both match. Only
     * when neither matches is the gap split at its midpoint. Example: inset 0, width 1000, min 0.2
     * and max 0.8 put the midpoint at x = 500, so a touch at 450 goes to MIN. Null comes back only
     * for touches beyond both ends of the track.
     */
    public final Thumb getPressedThumb(float touchX) {
        Thumb pressedThumb = null;
        boolean minThumbPressed = isThumbInRange(touchX, normalizedMinValue, 0, normalizedMinValue);
        boolean maxThumbPressed = isThumbInRange(touchX, normalizedMaxValue, normalizedMaxValue, 1);

        if (!minThumbPressed && !maxThumbPressed) {
            double halfRange = (normalizedMaxValue - normalizedMinValue) / 2;
            minThumbPressed = touchX >= normalizedToX(normalizedMinValue) && touchX <= normalizedToX(normalizedMinValue + halfRange);
            maxThumbPressed = touchX >= normalizedToX(normalizedMinValue + halfRange) && touchX <= normalizedToX(normalizedMaxValue);
        }
        if (minThumbPressed) {
            pressedThumb = Thumb.MIN;
        } else if (maxThumbPressed) {
            pressedThumb = Thumb.MAX;
        }
        return pressedThumb;
    }

    /**
     * True when touchX lies in the pixel span from normalizedStart to normalizedEnd, or within
     * half the left bitmap's width of the thumb center. That half width is used for both thumbs.
     */
    public final boolean isThumbInRange(float touchX, double normalizedThumb, double normalizedStart, double normalizedEnd) {
        int l = leftThumbBitmap.getWidth() / 2;
        return (touchX >= normalizedToX(normalizedStart) && touchX <= normalizedToX(normalizedEnd))
                || (Math.abs(touchX - normalizedToX(normalizedThumb)) <= l);
    }

    /**
     * Example: width 1000, inset 50 and value 0.2 give 50 + 0.2 * 900 = 230.
     */
    public final float normalizedToX(double value) {
        return (float) (inset + value * (getWidth() - inset * 2));
    }

    public void startDragging() {
        dragging = true;
    }

    public void stopDragging() {
        dragging = false;
    }

    public double getMaxValue() {
        return normalizedMaxValue;
    }

    public double getMinValue() {
        return normalizedMinValue;
    }

    /**
     * The inverse of normalizedToX, clamped to [0, 1]. It returns 0 when the insets leave no
     * usable width. Example: width 1000, inset 50 and x 230 give 180 / 900 = 0.2.
     */
    public final double xToNormalized(float x) {
        int width = getWidth();
        if (width <= (inset * 2)) {
            return 0d;
        } else {
            return Math.min(1d, Math.max(0d, (x - inset) / (width - inset * 2)));
        }
    }

    public final void trackTouchEvent(MotionEvent event) {
        final int count = event.getPointerCount();

        if (count > 2) {
            // We don't allow a 3rd touch to change values.
            return;
        }

        // Up to two pointers are each resolved to a thumb on their own, so two fingers can move
        // both thumbs in one event. A pointer that hits no thumb changes nothing.
        for (int i = 0; i < count; i++) {
            final int pointerIndex = event.findPointerIndex(event.getPointerId(i));
            final float x = event.getX(pointerIndex);
            Thumb pressedThumb = getPressedThumb(event.getX(pointerIndex));

            if (Thumb.MIN.equals(pressedThumb)) {
                setNormalizedMinValue(xToNormalized(x));
            } else if (Thumb.MAX.equals(pressedThumb)) {
                setNormalizedMaxValue(xToNormalized(x));
            }
        }
    }

    private void setNormalizedMinValue(double value) {
        // Clamped to [0, 1] and to no more than the current max, so the min thumb stops where the
        // max thumb sits.
        normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
        invalidate();
    }

    private void setNormalizedMaxValue(double value) {
        // Clamped to [0, 1] and to no less than the current min.
        normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
        invalidate();
    }

    @Override
    public synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.GRAY);
        paint.setAntiAlias(true);
        // The inset is recomputed on every draw, before any x position is derived, so the pixel
        // mapping follows the thumb bitmap width and the margin.
        inset = leftThumbBitmap.getWidth() + thumbMargin;

        // draw the tick dots along the bar
        float minX = normalizedToX(normalizedMinValue);
        float maxX = normalizedToX(normalizedMaxValue);

        // Dots from the left end up to the min thumb, spaced tickSpacing / 2 apart. This is
        // integer division, so 27 px spacing steps by 13.
        for (float tx = inset; tx < minX && tx < getWidth(); tx += tickSpacing / 2) {
            canvas.drawCircle(tx, totalHeight / 2, tickRadius, tickPaint);
        }

        // Inside the selection the dots use the full tickSpacing, starting from inset. Steps that
        // fall outside [minX, maxX] still advance tx but draw nothing.
        float tx = inset;
        canvas.drawCircle(tx, totalHeight / 2, tickRadius, tickPaint);
        while (tx < getWidth() - inset) {
            tx += tickSpacing;
            if (tx < minX || tx > maxX) {
                continue;
            }
            canvas.drawCircle(tx, totalHeight / 2, tickRadius, tickPaint);
        }
        // Dots from the right end back down to the max thumb, again at half spacing.
        tx = getWidth() - inset;
        while (tx > maxX && tx > 0) {
            canvas.drawCircle(tx, totalHeight / 2, tickRadius, tickPaint);
            tx -= tickSpacing / 2;
        }

        // draw minimum thumb and maximum thumb
        drawThumb(leftThumbBitmap, (float) (minX - leftThumbBitmap.getWidth()), canvas);
        drawThumb(rightThumbBitmap, (float) (maxX), canvas);
    }

    @Override
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An UNSPECIFIED width spec gets only 30 px. Any other mode takes the offered size.
        int width = 30;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // The desired height is totalHeight plus one more thumb height, capped by the parent's
        // size whenever the spec gives one.
        int height = totalHeight;
        height += leftThumbBitmap.getHeight();
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onRestoreInstanceState(Parcelable parcelable) {
        // Expects the Bundle that onSaveInstanceState wrote, and the cast requires it. The
        // fractions are restored as stored, with no clamping or invalidate.
        final Bundle bundle = (Bundle) parcelable;
        super.onRestoreInstanceState(bundle.getParcelable("super"));
        normalizedMinValue = bundle.getDouble("minValue");
        normalizedMaxValue = bundle.getDouble("maxValue");
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable("super", super.onSaveInstanceState());
        bundle.putDouble("minValue", normalizedMinValue);
        bundle.putDouble("maxValue", normalizedMaxValue);
        return bundle;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled bar returns false, so it takes no part in the gesture.
        if (!isEnabled()) {
            return false;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // Check if our image is selected
                final int index = event.findPointerIndex(event.getPointerId(0));
                final float x = event.getX(index);
                // A down that misses both thumbs goes to View's default handling, and no drag
                // starts.
                if (getPressedThumb(x) == null) {
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                invalidate();
                startDragging();
                trackTouchEvent(event);
                // Once a thumb is grabbed, the parent is asked not to intercept, so a scrolling
                // container cannot take over the horizontal drag.
                disallowParentIntercept();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The second finger is tested using pointer id 1. If it misses every thumb, the
                // event goes to View's default handling; otherwise both pointers are tracked. This
                // case does not set dragging.
                final int indexPointerDown = event.findPointerIndex(event.getPointerId(1));
                if (getPressedThumb(event.getX(indexPointerDown)) == null) {
                    return super.onTouchEvent(event);
                }
                trackTouchEvent(event);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    trackTouchEvent(event);
                }
                break;
            // The last position is applied before the drag ends. The listener is called on every
            // up, even when no thumb was dragged.
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    trackTouchEvent(event);
                    stopDragging();
                    setPressed(false);
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeSeekFinished();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (dragging) {
                    trackTouchEvent(event);
                }
                invalidate();
                break;
            // A cancel ends the drag without applying the event's position.
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    stopDragging();
                    setPressed(false);
                }
                invalidate();
                break;
        }
        // Every case that does not fall back to View's handling reports the event as consumed.
        return true;
    }


    public final void disallowParentIntercept() {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Stores both fractions directly. Unlike the touch setters it does not clamp or invalidate, so
     * values outside [0, 1], or a min above the max, are kept as passed.
     */
    public void setRangeValues(double left, double right) {
        this.normalizedMinValue = left;
        this.normalizedMaxValue = right;
    }
}
