/*
 * Draws a border pattern over the part of the view where the content appears once fitted into it.
 * setContentSize supplies the content dimensions, onMeasure turns them into a scaled size and
 * centering offsets, and onDraw clips the canvas to that rectangle before the frame draws itself
 * with the brush's color and stroke width. setFrame and setBrush store their argument and call
 * invalidate so the next draw uses it; drawing is skipped while either is null.
 */
package com.brirotix.imageediting.tools.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import unnamed.BorderPatternStyle;
import unnamed.PathPaintStyle;

public class FrameOverlay extends View {
    public BorderPatternStyle frame;
    public int contentWidth;
    public int contentHeight;
    public int scaledWidth;
    public int scaledHeight;
    public int offsetX;
    public int offsetY;
    public PathPaintStyle brush;

    public FrameOverlay(Context context) {
        super(context);
    }

    public FrameOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void drawFrame(Canvas canvas) {
        if (frame != null && brush != null) {
            frame.draw(canvas, brush.getColor(), brush.getStrokeWidth(), 0);
        }
    }

    /**
     * Height comes before width here, the reverse of the field order, so callers must pass them in
     * this order; both must be set before measuring, since onMeasure divides by them.
     */
    public void setContentSize(int contentHeight, int contentWidth) {
        this.contentHeight = contentHeight;
        this.contentWidth = contentWidth;
    }

    public PathPaintStyle getBrush() {
        return brush;
    }

    public BorderPatternStyle getFrame() {
        return frame;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.clipRect(offsetX, offsetY, scaledWidth + offsetX, scaledHeight + offsetY);
        drawFrame(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int reqWidth = MeasureSpec.getSize(widthMeasureSpec);
        int reqHeight = MeasureSpec.getSize(heightMeasureSpec);
        float heightProp = reqHeight / (float)contentHeight;
        float widthProp = reqWidth / (float)contentWidth;
        // Fit the content into the view and center it along the free axis
        float prop = Math.min(widthProp, heightProp);
        scaledWidth = (int)(contentWidth * prop);
        scaledHeight = (int)(contentHeight * prop);
        // Only the axis with spare room gets an offset. Example: a 1000x500 view with 400x400
        // content gives heightProp 1.25 and widthProp 2.5, so prop is 1.25, the scaled size is
        // 500x500, offsetX is (1000 - 500) / 2 = 250 and offsetY is 0.
        if (heightProp < widthProp) {
            offsetX = (reqWidth - scaledWidth) / 2;
        } else {
            offsetX = 0;
        }
        if (widthProp < heightProp) {
            offsetY = (reqHeight - scaledHeight) / 2;
        } else {
            offsetY = 0;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setBrush(PathPaintStyle brush) {
        this.brush = brush;
        invalidate();
    }

    public void setFrame(BorderPatternStyle drawable) {
        this.frame = drawable;
        if (frame != null) {
            // The frame is given the view's context for loadDrawable before invalidate triggers
            // the draw that uses it.
            frame.loadDrawable(getContext());
        }
        invalidate();
    }
}
