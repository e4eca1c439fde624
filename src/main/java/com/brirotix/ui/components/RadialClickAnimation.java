/*
 * Plays a single 500 ms ring expanding from the view's centre. startAnimation records a start
 * time, and each draw repaints an offscreen bitmap and asks for another frame until the ratio
 * reaches 1. A filled circle grows on a decelerating curve while a clearing circle grows linearly
 * behind it, so the two radii differ and a ring is left. onMeasure creates the bitmap and the
 * centre, taken from half the width, for both axes.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.brirotix.orbic.R;

import unnamed.ViewInvalidator;

public class RadialClickAnimation extends View {
    public Interpolator interpolator;
    /**
     * The animation stays unstarted until startAnimation sets a real time.
     */
    public long startTime = Long.MAX_VALUE;
    public Paint bitmapPaint;
    public Paint fillPaint;
    public Paint clearPaint;
    public Bitmap bitmap;
    public Canvas canvas;
    public int centre;


    public RadialClickAnimation(Context context) {
        super(context);
        // Flag 1 is ANTI_ALIAS_FLAG, which smooths the ring's edge.
        this.fillPaint = new Paint(1);
        bitmapPaint = new Paint();
        clearPaint = new Paint();
        interpolator = new DecelerateInterpolator();
        initPaints();
    }

    public RadialClickAnimation(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.fillPaint = new Paint(1);
        bitmapPaint = new Paint();
        clearPaint = new Paint();
        interpolator = new DecelerateInterpolator();
        initPaints();
    }

    public RadialClickAnimation(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        this.fillPaint = new Paint(1);
        bitmapPaint = new Paint();
        clearPaint = new Paint();
        interpolator = new DecelerateInterpolator();
        initPaints();
    }

    public final void initPaints() {
        this.fillPaint.setColor(getResources().getColor(R.color.dark_green_33));
        // DST_OUT erases whatever the bitmap already holds under the circle being drawn.
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

    }

    private float getRatio() {
        // At 250 ms the ratio is 0.5, the decelerated fill radius is 1-(1-0.5)^2 = 0.75 of centre,
        // and the clear radius is 0.5 of centre.
        float currentTime = ((float) (AnimationUtils.currentAnimationTimeMillis() - this.startTime)) / 500.0f;
        return currentTime < 1.0f ? currentTime : 1.0f;
    }

    public void startAnimation() {
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        ViewInvalidator.invalidateOnAnimation(this);
    }

    @Override  
    public void draw(Canvas canvas) {
        super.draw(canvas);

        final float ratio = getRatio();

        // A filled circle grows while a cleared circle follows it, leaving an expanding ring
        this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
        this.canvas.drawCircle(
                (float) this.centre,
                (float) this.centre,
                ((float) this.centre) * this.interpolator.getInterpolation(ratio),
                this.fillPaint);
        this.canvas.drawCircle(
                (float) this.centre,
                (float) this.centre,
                ((float) this.centre) * ratio,
                this.clearPaint);
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, this.bitmapPaint);
        // Asks for frames until the ratio reaches 1.
        if (ratio < 1.0f) {
            ViewInvalidator.invalidateOnAnimation(this);
        }
    }

    @Override  
    public void onMeasure(int i, int i2) {
        super.onMeasure(i, i2);
        // A new bitmap is made on every measure pass, so its size follows the measured size.
        this.bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        this.canvas = new Canvas(this.bitmap);
        this.centre = getMeasuredWidth() / 2;
    }
}
