package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

/**
 * Draws the item's overlay drawable onto the {@link Canvas}.
 */
public class ContentViewDecorator implements MediaItemDecorator {
  @Override
  public void prepare(ItemState state) {
    // nothing to do
  }

  @Override
  public void draw(Canvas canvas, ItemState state) {
    // state.overlayDrawable is used without a null check, so every state drawn here must carry
    // one.
    Drawable overlay = state.overlayDrawable;
    overlay.draw(canvas);
  }

  @Override
  public boolean onTouch2(ItemState state, MotionEvent e) {
    // nothing to do
    return false;
  }

  @Override
  public boolean isTappable(ItemState state) {
    return false;
  }
}
