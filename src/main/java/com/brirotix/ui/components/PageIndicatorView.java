package com.brirotix.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, centred in the view; the active page's dot is drawn opaque and the
 * others faded.
 */
public class PageIndicatorView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int count;
    public int activePage;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count) {
        this.count = count;
        invalidate();
    }

    public void setActivePage(int activePage) {
        this.activePage = activePage;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 4f;
        float step = radius * 4f;
        float x = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++, x += step) {
            paint.setColor(i == activePage ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(x, getHeight() / 2f, radius, paint);
        }
    }
}
