/*
 * Draws another view's content onto its own canvas at that view's on-screen position, clamped to
 * this view's size.
 */
package com.brirotix.data.tips;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class ClickTarget extends View {
    public View targetView;

    public ClickTarget(Context context) {
        super(context);
    }

    public ClickTarget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClickTarget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final Rect getClampedRect(View view) {
        Rect visibleRect = new Rect();
        // Global coordinates are clamped against this view's width and height without offsetting
        // by this view's position; in a 1080-wide view, a left of -30 becomes 0 and a right of
        // 1200 becomes 1080.
        view.getGlobalVisibleRect(visibleRect);

        int maxHorizontal = getWidth();
        int maxVertical = getHeight();

        visibleRect.left = Math.min(Math.max(0, visibleRect.left), maxHorizontal);
        visibleRect.right = Math.min(Math.max(0, visibleRect.right), maxHorizontal);
        visibleRect.top = Math.min(Math.max(0, visibleRect.top), maxVertical);
        visibleRect.bottom = Math.min(Math.max(0, visibleRect.bottom), maxVertical);

        return visibleRect;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (targetView != null) {
            Rect visibleRect = getClampedRect(targetView);
            // targetView paints from its own origin, so the canvas is shifted to the clamped
            // top-left first.
            canvas.translate(visibleRect.left, visibleRect.top);
            targetView.draw(canvas);
        }
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
        // postInvalidate schedules onDraw and may be called off the UI thread.
        postInvalidate();
    }
}
