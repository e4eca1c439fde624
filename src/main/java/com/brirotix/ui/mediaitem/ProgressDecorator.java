package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;
import unnamed.Utilities;

/**
 * Draws the upload progress of an item as a bar along the bottom of its bounds, while the progress
 * is above 0 and below 1.
 */
public class ProgressDecorator implements MediaItemDecorator {
  public final Paint paint = new Paint();
  public final int barHeight;

  public ProgressDecorator(DecorationContext env) {
    paint.setColor(ColorCompat.getColor(env.clickListener, R.color.accent));
    barHeight = Utilities.dpToPxContext(env.clickListener, 2.0F);
  }

  @Override
  public void prepare(ItemState state) {
  }

  @Override
  public void draw(Canvas canvas, ItemState state) {
    if (state.progress <= 0.0 || state.progress >= 1.0) {
      return;
    }
    Rect b = state.bounds;
    float right = b.left + (float) (b.width() * state.progress);
    canvas.drawRect(b.left, b.bottom - barHeight, right, b.bottom, paint);
  }

  @Override
  public boolean onTouch2(ItemState state, MotionEvent event) {
    return false;
  }

  @Override
  public boolean isTappable(ItemState state) {
    return false;
  }
}
