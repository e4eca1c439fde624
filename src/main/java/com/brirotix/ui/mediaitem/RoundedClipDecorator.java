package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;

import unnamed.Utilities;

/**
 * Clips the frame drawn over the item to the item's rounded bounds.
 */
public class RoundedClipDecorator implements MediaItemDecorator {
  /**
   * Stored in pixels after conversion in the constructor.
   */
  public int cornerRadius;

  /**
   * @param env          decoration context
   * @param cornerRadius corner radius in device independent pixels
   */
  public RoundedClipDecorator(DecorationContext env, int cornerRadius) {
    this.cornerRadius = Utilities.dpToPxContext(env.clickListener, cornerRadius);
  }

  @Override
  public void prepare(ItemState state) {

  }

  @Override
  public void draw(Canvas canvas, ItemState state) {
    // Nothing is drawn without both frame info and a frame.
    if(state.frameInfo == null || state.frameInfo.getTarget() == null)
      return;

    canvas.save();
    // A new Path and RectF are allocated on every draw.
    Path path = new Path();
    RectF rectF = new RectF(state.bounds);
    path.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW);
    canvas.clipPath(path);

    state.frameInfo.getTarget().draw(
            canvas,
            state.frameInfo.getColor(),
            state.frameInfo.getStrokeWidth(),
            cornerRadius);

    // Removes the clip so later decorators are not clipped.
    canvas.restore();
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
