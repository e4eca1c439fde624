/*
 * Draws four overlapping coloured circles centred in the padded content area, each pulsing in
 * radius and opacity on sine waves of the drawing time. A per-circle phase offsets each pulse so
 * the four ripple one after another. onDraw keeps the animation running by posting another
 * invalidation each frame while the view is VISIBLE. When the view is smaller than its 64 dp
 * minimum, onDraw shrinks the whole drawing to fit.
 */
package com.brirotix.ui.components.logo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;

public class MiLogoProgressBar extends View {
    public final ProgressCircle[] circles;

    public MiLogoProgressBar(Context c) {
        this(c, null);
    }

    public MiLogoProgressBar(Context c, AttributeSet attrs) {
        this(c, attrs, 0);
    }

    public MiLogoProgressBar(Context c, AttributeSet attrs, int style1) {
        super(c, attrs, style1);

        // Offsets and radii are in dp and are multiplied by density in onDraw; phases a quarter
        // cycle apart stagger the four pulses.
        this.circles = new ProgressCircle[] {
                new ProgressCircle(0, 2, 23.5f, getResources().getColor(R.color.logo_1), 0),
                new ProgressCircle(-11.5f, 4.5f, 17.1f, getResources().getColor(R.color.logo_2), 0.25),
                new ProgressCircle(13, 8.5f, 14.57f, getResources().getColor(R.color.logo_3), 0.5),
                new ProgressCircle(17.25f, -5.25f, 11.4f, getResources().getColor(R.color.logo_4), 0.75) };

        setWillNotDraw(false);

        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth(Math.round(64 * density));
        setMinimumHeight(Math.round(64 * density));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Centre of the padded area, e.g. width 200 with left padding 10 and right padding 30
        // gives (10 + 200 - 30) / 2 = 90.
        float viewWidth = (getPaddingLeft() + getWidth() - getPaddingRight()) / 2f;
        float viewHeight = (getPaddingTop() + getHeight() - getPaddingBottom()) / 2f;

        float density = getResources().getDisplayMetrics().density;

        // With density 2 the minimum is 128 px, so a 64 px wide view gives 0.5 and everything is
        // drawn at half size around the view centre; at 1 or more no scaling is applied.
        float minScale = Math.min((float) getWidth() / getMinimumWidth(), (float) getHeight() / getMinimumHeight());

        if (minScale < 1f) {
            canvas.scale(minScale, minScale, getWidth() / 2f, getHeight() / 2f);
        }

        if (getVisibility() == View.VISIBLE) {
            for (ProgressCircle circle : circles) {
                // Radius factor swings 0.94 to 1.06 over 1334 ms; opacity swings 0.2 to 1.0 (alpha
                // 51 to 255) over 667 ms, twice as fast.
                float animScale = 1 + 0.06f
                        * (float) Math.sin(((getDrawingTime() % 1334) / 1334.0 + circle.phase) * 2 * Math.PI);
                float animAlpha = 0.6f + 0.4f
                        * (float) Math.sin(((getDrawingTime() % 667) / 667.0 + circle.phase) * 2 * Math.PI);

                circle.paint.setAlpha(Math.round(animAlpha * 255));
                canvas.drawCircle(
                        viewWidth + circle.x * density,
                        viewHeight + circle.y * density,
                        circle.radius * density * animScale,
                        circle.paint);
            }

            // The frame loop lasts only while VISIBLE; a hidden view draws nothing and posts no
            // further frame.
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The 64 dp minimum is used unless the parent's spec forces an exact size or caps it
        // lower.
        int width = resolveSize(getMinimumWidth(), widthMeasureSpec);
        int height = resolveSize(getMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Each circle owns its Paint, so setting one circle's alpha every frame leaves the others
     * untouched.
     */
    public static class ProgressCircle {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public final float x;
        public final float y;
        public final float radius;
        public final double phase;

        public ProgressCircle(float x, float y, float radius, int color, double phase) {
            this.x = x;
            this.y = y;
            this.radius = radius;
            paint.setColor(color);
            this.phase = phase;
        }
    }
}
