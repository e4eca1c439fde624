/*
 * Draws up to two icons in the item's top corners, each inset by a 5 dp margin. A favourites icon
 * goes at the top-left when the state is visible, and a check icon at the top-right when the state
 * is highlighted. The variant of the check icon follows the locked flag. Touches and taps are
 * never handled.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.Utilities;

/**
 * This decorator draws both the favorite and the checkbox corner icons.
 */
public class CornerIconDecorator implements MediaItemDecorator {
  public final DecorationContext env;
  public final int margin;

  public CornerIconDecorator(DecorationContext env) {
    this.env = env;
    margin = Utilities.dpToPxContext(env.clickListener, 5.0F);
  }

  @Override
  public void prepare(ItemState state) {
    // nothing to do
  }

  @Override
  public void draw(Canvas canvas, ItemState state) {
    Rect ibounds = state.bounds;
    if (state.isVisible()) {
      Drawable icon = favoriteIcon();

      int cl = ibounds.left + margin;
      int ct = ibounds.top + margin;

      // Translating and then translating back leaves the canvas as it was for the next icon and
      // decorator.
      canvas.translate(cl, ct);
      icon.draw(canvas);
      canvas.translate(-cl, -ct);
    }
    if (state.isHighlighted()) {
      Drawable icon = checkIcon(state.isLocked());

      // Right-aligned: with right 300, margin 15 and a 72-pixel icon, the left edge is 213.
      int cl = ibounds.right - margin - icon.getIntrinsicWidth();
      int ct = ibounds.top + margin;

      canvas.translate(cl, ct);
      icon.draw(canvas);
      canvas.translate(-cl, -ct);
    }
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

  /**
   * Locked gives the filled check with a border; unlocked gives the gray check.
   */
  public final Drawable checkIcon(boolean locked) {
    if (locked) {
      return env.drawables.getDrawable(R.drawable.i_24_other_check_fill_border);
    }
    return env.drawables.getDrawable(R.drawable.i_24_other_check_gray);
  }

  public final Drawable favoriteIcon() {
    return env.drawables.getDrawable(R.drawable.i_24_other_favorites_fill);
  }
}
