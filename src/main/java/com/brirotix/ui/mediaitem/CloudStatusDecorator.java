/*
 * Draws a cloud status icon, and sometimes a progress overlay, centred in a square of iconSize
 * pixels at the item's bottom-right corner, and claims touches inside that square. When the state
 * is locked but not checked, a white checked icon is drawn in the same place and touches are
 * refused. Otherwise pickIcon chooses the icon from the locked flag, sizeLevel and the item, after
 * sizeLevel may have been remapped. prepare passes the state's item to the click listener.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.Consumer2;
import unnamed.MediaItem2;
import unnamed.Utilities;

/**
 * A plain {@link MediaItemDecorator} responsible for rendering the cloud status
 * icon shown in the bottom-right corner of the item.
 */
public class CloudStatusDecorator implements MediaItemDecorator {
  public final DecorationContext env;
  /**
   * Receives state.item from prepare, and that item may be null.
   */
  public final Consumer2<MediaItem2> clickListener;
  /**
   * 42 dp in pixels; it sets both the touch square and the square the icon is centred in.
   */
  public final int iconSize;

  /////////////////
  // DYNAMICALLY
  // ALLOCATED
  /////////////////

  public Drawable cloudIcon;

  public CloudStatusDecorator(
      DecorationContext env,
      Consumer2<MediaItem2> clickListener) {
    this.env = env;
    this.clickListener = clickListener;
    this.iconSize = Utilities.dpToPxContext(env.clickListener, 42.0F);
  }

  @Override
  public void prepare(ItemState state) {
    clickListener.accept(state.item);
  }

  @Override
  public void draw(Canvas canvas, ItemState state) {
    boolean checked = state.isChecked();
    boolean selected = state.isLocked();
    int sizeLevel = state.sizeLevel;

    if (!checked && selected) {
      Drawable icon = env.drawables.getDrawable(R.drawable.i_24_clouds_checked);
      if (icon == null) {
        return;
      }
      icon.setTint(Color.WHITE);
      Rect bounds = state.bounds;

      // Centres the icon in the corner square: with iconSize 126 and a 72-pixel icon, the left
      // edge is right - 99, which is 27 px inside the square.
      int cl = bounds.right - (iconSize + icon.getIntrinsicWidth()) / 2;
      int ct = bounds.bottom - (iconSize + icon.getIntrinsicHeight()) / 2;

      // The canvas is moved to the icon's origin and then moved back, so later decorators see it
      // unchanged.
      canvas.translate(cl, ct);
      icon.draw(canvas);
      canvas.translate(-cl, -ct);
      return;
    }

    // For levels 7, 4 and 5, an item with hasFlagTwentyHex is treated as level 1. This changes
    // what pickIcon returns and allows the progress overlay below.
    if (sizeLevel == 7
        || sizeLevel == 4
        || sizeLevel == 5) {
      MediaItem2 item = state.item;
      if (item != null && item.hasFlagTwentyHex()) {
        sizeLevel = 1;
      }
    }

    Drawable icon = pickIcon(selected, sizeLevel, state.item);
    if (icon != null) {
      // draw status icon in the bottom-right corner
      Rect bounds = state.bounds;

      int cl = bounds.right - (iconSize + icon.getIntrinsicWidth()) / 2;
      int ct = bounds.bottom - (iconSize + icon.getIntrinsicHeight()) / 2;

      canvas.translate(cl, ct);
      icon.draw(canvas);
      canvas.translate(-cl, -ct);

      // Drawn only at level 1 with positive progress; progress 0.5 on a 48-pixel-wide overlay
      // drawable gives a 24-pixel visible strip at the icon's offset.
      if (checked && sizeLevel == 1 && state.progress > 0.0) {
        // progress overlay, clipped to the progressed width
        Drawable foregroundIcon = env.drawables.getDrawable(2131231552);
        int overlayWidth = (int) Math.round(foregroundIcon.getIntrinsicWidth() * state.progress);
        // A very small progress can round to 0, and in that case nothing is drawn.
        if (overlayWidth > 0) {
          // save and restore are needed because the clip cannot be undone by translating back.
          canvas.save();
          canvas.translate(
              bounds.right - (iconSize + icon.getIntrinsicWidth()) / 2,
              bounds.bottom - (iconSize + icon.getIntrinsicHeight()) / 2);
          canvas.clipRect(0, 0, overlayWidth, icon.getIntrinsicHeight());
          foregroundIcon.draw(canvas);
          canvas.restore();
        }
      }
    }
  }

  @Override
  public boolean onTouch2(ItemState state, MotionEvent e) {
    boolean checked = state.isChecked();
    boolean selected = state.isLocked();
    if (!checked && selected) {
      return false; // no touches for checks
    }

    Rect bounds = state.bounds;
    int r = bounds.right;
    int b = bounds.bottom;
    // The hit area is the whole iconSize square, not just the drawn icon. Its right and bottom
    // edges are excluded.
    int l = r - iconSize;
    int t = b - iconSize;
    int x = (int) e.getX();
    int y = (int) e.getY();
    if (x < l || x >= r || y < t || y >= b) {
      return false; // don't handle outside
    }

    // Records the touched square as the state's hotspot.
    state.setHotspot(l, t, r, b);
    return true;
  }

  @Override
  public boolean isTappable(ItemState state) {
    return false;
  }

  public final Drawable pickIcon(boolean selected, int sizeLevel, MediaItem2 item) {
    // An item whose getOrientation returns 2 gets no icon, which also skips the progress overlay.
    if (item != null && item.getOrientation() == 2) {
      return null;
    }
    // Unlocked states, and level 8 in every case, share one mutable cloud drawable that is created
    // and tinted white on first use. The other levels fetch a drawable from env.drawables on each
    // call.
    if (!selected || sizeLevel == 8) {
      if (cloudIcon == null) {
        cloudIcon = env.drawables.getMutableDrawable(R.drawable.i_24_clouds_no_sync);
        cloudIcon.setTint(Color.WHITE);
      }
      return cloudIcon;
    }
    switch (sizeLevel) {
      case 3:
        return env.drawables.getDrawable(2131231557);
      case 4:
      case 5:
        return env.drawables.getDrawable(2131231555);
      case 6:
      case 9:
        return env.drawables.getDrawable(2131231556);
      case 7:
        return env.drawables.getDrawable(2131231554);
      default:
        return env.drawables.getDrawable(2131231553);
    }
  }
}
