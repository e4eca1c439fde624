package com.brirotix.ui.mediaitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;

import unnamed.MediaItem2;
import unnamed.RefCountedBitmap;
import unnamed.Utilities;

/**
 * This is just a plain {@link MediaItemDecorator} allowing you to
 * draw a bitmap onto drawing surface.
 * <p>
 * It also keeps width and height hints taken from the item's dimensions,
 * which limit how far the bitmap is scaled.
 */
public final class BitmapDecorator implements MediaItemDecorator {
  public final Matrix matrix = new Matrix();
  public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
  public final DecorationContext env;
  public final boolean resizeDisabled;

  public BitmapDecorator(DecorationContext env, boolean resizeDisabled) {
    this.env = env;
    this.resizeDisabled = resizeDisabled;
  }

  /**
   * Resizing stays enabled.
   */
  public BitmapDecorator(DecorationContext env) {
    this(env, false);
  }

  /**
   * Center-crops the bitmap into the bounds, relative to their top-left corner. The hints cap the
   * scale at the item's own size; when any hint or bitmap dimension is 0, the cap is
   * Float.MAX_VALUE.
   */
  private void fitBitmap(Bitmap b, Rect bounds, int bw, int bh) {
    int iw = b.getWidth();
    int ih = b.getHeight();
    int dw = bounds.width();
    int dh = bounds.height();

    //calculate multiplier based on min scale
    float mp = bw > 0 && bh > 0 && iw > 0 && ih > 0
        ? Math.min(
        (float) bw / (float) iw,
        (float) bh / (float) ih)
        : Float.MAX_VALUE;

    float scale;

    /*
     * CENTER_CROP
     *
     * Scales the image so that we do not leave any unused area in our dest rect.
     * Some parts of the image might be cropped, because we scale the shortest
     * axis of the image to match the corresponding axis of the destination,
     * while disregarding the opposite axis.
     */

    if (iw * dh > dw * ih) {
      // The image is relatively wider than the destination, so it is scaled by height. A 400x200
      // image in a 100x100 cell gives scale 0.5, a 200x100 result, and tx of -50.
      scale = Math.min(mp, (float) dh / (float) ih);
    } else {
      scale = Math.min(mp, (float) dw / (float) iw);
    }

    // Negative offsets crop the overflow evenly on both sides.
    int tx = Math.round((dw - (((float) iw) * scale)) * 0.5f);
    int ty = Math.round((dh - (((float) ih) * scale)) * 0.5f);

    matrix.setScale(scale, scale);
    matrix.postTranslate(tx, ty);
  }

  @Override
  public void prepare(ItemState state) {
    // nothing to do
  }

  @Override
  public void draw(Canvas canvas, ItemState state) {
    RefCountedBitmap counted = state.thumbnail;
    if (counted == null) {
      return;
    }

    Bitmap b = counted.getBitmap();
    if (b == null) {
      return;
    }

    Rect bounds = state.bounds;
    fitBitmap(b, bounds, state.widthHint, state.heightHint);
    // Added after the fit so the matrix maps into the item's position.
    matrix.postTranslate(bounds.left, bounds.top);
    canvas.drawBitmap(b, matrix, paint);
  }

  @Override
  public boolean onTouch2(ItemState state, MotionEvent e) {
    // nothing to do
    return false;
  }

  /**
   * Updates the width and height hints from the item's dimensions.
   *
   * @param state state object
   * @return {@code true} if the hints changed
   */
  @Override
  public boolean isTappable(ItemState state) {
    // With resizing disabled, the hints are left as they are.
    if (resizeDisabled) {
      return false;
    }

    Context context = env.clickListener;
    int width = 0;
    int height = 0;

    MediaItem2 item = state.item;
    if (item != null) {
      width = item.getWidth();
      height = item.getHeight();
    }

    // The item's width and height are treated as dp. A missing item yields 0 hints, which removes
    // the scale cap.
    width = Utilities.dpToPxContext(context, width);
    height = Utilities.dpToPxContext(context, height);

    // Reports true only when a hint changed.
    if (state.widthHint == width && state.heightHint == height) {
      return false;
    }

    state.widthHint = width;
    state.heightHint = height;

    return true;
  }

  /**
   * Returns this for chaining. The mode applies to every later bitmap draw.
   */
  public BitmapDecorator withBlendMode(PorterDuff.Mode mode) {
    paint.setXfermode(new PorterDuffXfermode(mode));
    return this;
  }
}
