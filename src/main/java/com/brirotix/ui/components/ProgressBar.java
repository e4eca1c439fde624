package com.brirotix.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A flat progress bar that asks its ProgressProvider for the progress (0 to 1) on every frame
 * while it is shown, so the fill follows the source without anyone pushing updates. Between the
 * paddings it draws the background, the filled part and an optional tip at the fill's end.
 */
public class ProgressBar extends View {

    /** Gives the progress to show, from 0 (empty) to 1 (full). */
    public interface ProgressProvider {
        float getProgress();
    }

    public ProgressProvider progressProvider;
    public Drawable progressDrawable;
    public Drawable backgroundDrawable;
    public Drawable tipDrawable;

    public ProgressBar(Context context) {
        super(context);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgressProvider(ProgressProvider provider) {
        this.progressProvider = provider;
        invalidate();
    }

    public void setProgressDrawable(Drawable drawable) {
        this.progressDrawable = drawable;
        invalidate();
    }

    public void setCustomBackgroundDrawable(Drawable drawable) {
        this.backgroundDrawable = drawable;
        invalidate();
    }

    public void setTipDrawable(Drawable drawable) {
        this.tipDrawable = drawable;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int tipHeight = tipDrawable != null ? tipDrawable.getIntrinsicHeight() : 0;
        int minHeight = Math.max(getSuggestedMinimumHeight(), Math.max(tipHeight, Math.round(4 * getResources().getDisplayMetrics().density)));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int left = getPaddingLeft();
        int right = getWidth() - getPaddingRight();
        int top = getPaddingTop();
        int bottom = getHeight() - getPaddingBottom();
        if (right <= left || bottom <= top) {
            return;
        }
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(left, top, right, bottom);
            backgroundDrawable.draw(canvas);
        }
        if (progressProvider == null) {
            return;
        }
        float progress = Math.max(0f, Math.min(1f, progressProvider.getProgress()));
        int end = left + Math.round((right - left) * progress);
        if (progressDrawable != null && end > left) {
            progressDrawable.setBounds(left, top, end, bottom);
            progressDrawable.draw(canvas);
        }
        if (tipDrawable != null) {
            int halfWidth = tipDrawable.getIntrinsicWidth() / 2;
            int centerY = (top + bottom) / 2;
            int halfHeight = tipDrawable.getIntrinsicHeight() / 2;
            tipDrawable.setBounds(end - halfWidth, centerY - halfHeight, end + halfWidth, centerY + halfHeight);
            tipDrawable.draw(canvas);
        }
        // keep following the provider while shown
        if (isShown()) {
            postInvalidateOnAnimation();
        }
    }
}
