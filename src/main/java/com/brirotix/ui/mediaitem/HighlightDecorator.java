/*
 * Fills the canvas with the accent_70 color when the state has flag 1024, and otherwise draws
 * nothing; touches and taps are never handled.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;

public class HighlightDecorator implements MediaItemDecorator {
  public final int color;

  public HighlightDecorator(DecorationContext env) {
    this.color = ColorCompat.getColor(env.clickListener, R.color.accent_70);
  }

  @Override
  public void prepare(ItemState state) {
    // nothing to do
  }

  @Override
  public void draw(Canvas canvas, ItemState state) {
    if (state.hasFlag(1024)) {
      // drawColor ignores state.bounds and fills the whole current clip, so the caller's clip
      // decides the covered area.
      canvas.drawColor(color);
    }
  }

  @Override
  public boolean onTouch2(ItemState state, MotionEvent e) {
    // we can't handle touches
    return false;
  }

  @Override
  public boolean isTappable(ItemState state) {
    return false;
  }
}
