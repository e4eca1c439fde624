/*
 * For items with no thumbnail, stretches a placeholder photo drawable over the item's bounds and
 * outlines them with a 1 dp stroke in the black_10 color. Items that have a thumbnail get nothing,
 * and touches and taps are never handled.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.Utilities;

/**
 * Draws a placeholder icon and a thin border for items that have no thumbnail.
 */
public class PlaceholderDecorator implements MediaItemDecorator {
  public final DecorationContext env;
  public final int borderColor;
  public final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

  public PlaceholderDecorator(DecorationContext env) {
    this.env = env;
    // Read once from resources, then set on the paint before each border is drawn.
    borderColor = env.clickListener.getResources().getColor(R.color.black_10);
    borderPaint.setStyle(Paint.Style.STROKE);
    borderPaint.setStrokeWidth(Utilities.dpToPxContext(env.clickListener, 1.0F));
  }

  private Drawable placeholderIcon() {
    return env.drawables.getDrawable(R.drawable.i_120_placeholder_photo);
  }

  @Override
  public void prepare(ItemState state) {
    // nothing to do
  }

  @Override
  public void draw(Canvas canvas, ItemState state) {
    if (state.thumbnail != null) {
      return;
    }

    Rect bounds = state.bounds;

    Drawable icon = placeholderIcon();
    // The icon is stretched over the item's bounds.
    icon.setBounds(bounds);
    icon.draw(canvas);

    borderPaint.setColor(borderColor);

    // A stroke is centred on the rectangle's edges, so half of its width falls outside the item.
    canvas.drawRect(
        bounds.left, bounds.top,
        bounds.right,
        bounds.bottom,
        borderPaint);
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
