/*
 * Outlines every item with a rounded rectangle drawn with a 2-pixel black_20 stroke. When the
 * state is locked, an accent_60 fill is drawn first, beneath the outline. The corner radius is
 * given in dp and converted once in the constructor.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;
import unnamed.Utilities;

public class SelectionOutlineDecorator implements MediaItemDecorator {
  public final Paint fillPaint;
  public final Paint strokePaint;
  public final int radius;
  /**
   * Reused on each draw, because drawRoundRect takes float bounds and the item bounds are an
   * integer Rect.
   */
  public final RectF bounds = new RectF();

  public SelectionOutlineDecorator(DecorationContext env, int radius) {
    this.radius = Utilities.dpToPxContext(env.clickListener, radius);

    fillPaint = new Paint();
    fillPaint.setColor(ColorCompat.getColor(env.clickListener, R.color.accent_60));

    strokePaint = new Paint();
    strokePaint.setStyle(Paint.Style.STROKE);
    strokePaint.setColor(ColorCompat.getColor(env.clickListener, R.color.black_20));
    // The stroke width is 2 raw pixels, not dp, unlike the radius.
    strokePaint.setStrokeWidth(2.0F);
  }

  @Override
  public void prepare(ItemState state) {
    // nothing to do
  }

  @Override
  public void draw(Canvas canvas, ItemState state) {
    bounds.set(state.bounds);
    if (state.isLocked()) {
      canvas.drawRoundRect(bounds, radius, radius, fillPaint);
    }
    canvas.drawRoundRect(bounds, radius, radius, strokePaint);
  }

  @Override
  public boolean onTouch2(ItemState state, MotionEvent e) {
    return false;
  }

  @Override
  public boolean isTappable(ItemState state) {
    return false;
  }
}
