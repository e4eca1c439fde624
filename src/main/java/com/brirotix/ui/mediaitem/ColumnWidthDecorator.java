package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Keeps the column width of the first view an adapter created on every view it binds, so that
 * all the items of a list are laid out at one width. It draws nothing.
 */
public class ColumnWidthDecorator implements MediaItemDecorator {
  public final int columnWidth;

  public ColumnWidthDecorator(DecorationContext env, int columnWidth) {
    this.columnWidth = columnWidth;
  }

  @Override
  public void prepare(ItemState state) {
  }

  @Override
  public void draw(Canvas canvas, ItemState state) {
  }

  @Override
  public boolean onTouch2(ItemState state, MotionEvent event) {
    return false;
  }

  /**
   * Runs on every bind: sets the view's column width (held in extraFlags) and returns whether it
   * changed, so that the view is redrawn.
   */
  @Override
  public boolean isTappable(ItemState state) {
    if (state.extraFlags == columnWidth) {
      return false;
    }
    state.extraFlags = columnWidth;
    return true;
  }
}
