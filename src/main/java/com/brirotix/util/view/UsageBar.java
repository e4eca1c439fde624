/*
 * Draws a horizontal bar with rounded ends, split into coloured segments with one segment per data
 * value, and fills the remaining width with an empty colour. Callers set colors before data, and
 * the two lengths must match; total sets the value that maps to the full width. onDraw scales each
 * value by width over total, drawSegment trims a small gap between neighbours, and
 * buildSegmentPath outlines each piece, following the end caps wherever a segment reaches into
 * them. The path and rect fields are shared and reused for every segment.
 */
package com.brirotix.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public final class UsageBar extends View {

    private static final int DEFAULT_EMPTY_COLOR = 0x1a000000;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();
    public final RectF rect = new RectF();

    /**
     * Pixels per density-independent pixel, used to size the gap left between adjacent segments.
     */
    public final float density = getResources().getDisplayMetrics().density;

    public int[] colors;
    public int emptyColor = DEFAULT_EMPTY_COLOR;
    public double[] data;
    /**
     * Value that spans the full bar width; onDraw skips all data segments when it is zero or
     * negative.
     */
    public double total = 1;

    /**
     * Constructor for use from code.
     */
    public UsageBar(Context context) {
        this(context, null);
    }

    /**
     * XML style default constructor.
     */
    public UsageBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Extended XML style default constructor.
     */
    public UsageBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        paint.setStyle(Paint.Style.FILL);
    }

    public final void drawSegment(Canvas canvas, int color, float from, float to) {
        // Inner edges move in by half a dp each, which leaves a one-dp gap between neighbours,
        // while the outer ends at 0 and at the width stay put. A segment narrower than the gap
        // ends with from >= to and is not drawn.
        if (from > 0) from += (density / 2f);
        if (to < getWidth()) to -= (density / 2f);
        if (from < to) {
            buildSegmentPath(path, from, to);
            paint.setColor(color);
            canvas.drawPath(path, paint);
        }
    }

    // Builds the segment outline, following the rounded caps at both ends of the bar.
    public final void buildSegmentPath(Path path, float xFrom, float xTo) {
        path.reset();

        // rad is the end-cap radius and rx is where the right cap begins. Angles come from acos of
        // the offset from a cap centre divided by rad, converted to degrees.
        float rad = getHeight() / 2f;
        float width = getWidth();
        float rx = width - rad;

        // The segment starts inside the left cap. For xFrom = 0 and xTo past rad, a = 180 and b =
        // 90, so the first arc runs 90 degrees from bottom to left and the second runs from left
        // to top.
        if (xFrom < rad) {
            float x = Math.min(0, xTo - rad);
            float a = (float) (Math.acos((xFrom - rad) / rad) * 180d / Math.PI);
            float b = (float) (Math.acos(x / rad) * 180d / Math.PI);
            float s = a - b;
            rect.set(0, 0, getHeight(), getHeight());

            path.arcTo(rect, b, s);
            path.arcTo(rect, -a, s);
        } else if (xFrom < rx) {
            // The flat left edge runs bottom to top, the same direction the cap arcs take.
            path.moveTo(xFrom, getHeight());
            path.lineTo(xFrom, 0);
        }

        // For xFrom before rx and xTo at the width, a = 90 and b = 0, so the arcs run from the top
        // to the right end and then from the right end to the bottom.
        if (xTo > rx) {
            float a = (float) (Math.acos(Math.max(0, xFrom - rx) / rad) * 180d / Math.PI);
            float b = (float) (Math.acos((xTo - rx) / rad) * 180d / Math.PI);
            float s = a - b;
            rect.set(getWidth() - getHeight(), 0, getWidth(), getHeight());

            path.arcTo(rect, -a, s);
            path.arcTo(rect, b, s);

        } else if (xTo > rad) {
            // The top edge continues from the left side, and close() joins the bottom edge back to
            // the start.
            path.lineTo(xTo, 0);
            path.lineTo(xTo, getHeight());
        }

        path.close();
    }

    public void setEmptyColor(int emptyColor) {
        this.emptyColor = emptyColor;
    }

    public void setColors(int... colors) {
        this.colors = colors;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public void setData(double... data) {
        // colors must be set first, because its length is read here.
        if (data.length != colors.length) {
            throw new IllegalArgumentException(
                    "data.length=" + data.length + "; " +
                            "colors.length=" + colors.length);
        }
        this.data = data;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float from = 0;
        int length = data != null ? data.length : 0;

        // Segments are laid end to end in array order, and each end becomes the next start. With
        // width 200, total 10 and data {3, 2}, the segments span 0-60 and 60-100.
        if (length != 0 && total > 0) {
            for (int i = 0; i < length; i++) {
                float to = from + (float) (data[i] / total * getWidth());
                drawSegment(canvas, colors[i], from, to);
                from = to;
            }
        }

        // The empty colour covers whatever remains, which is the whole bar when there is no data.
        // If the values add up past total, from exceeds the width and nothing is drawn here.
        drawSegment(canvas, emptyColor, from, getWidth());
    }
}
