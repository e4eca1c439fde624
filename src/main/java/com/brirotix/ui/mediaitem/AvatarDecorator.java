/*
 * Draws a round default avatar bitmap stretched over the item's bounds, then centres the item's
 * label on it in white text. Nothing is drawn while the state is locked. The paints and the bitmap
 * are set up once in the constructor and reused on every draw, and touches and taps are never
 * handled. withBlendMode changes the fill paint in place and returns the same instance so calls
 * can be chained.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.BitmapLoader;
import unnamed.ColorCompat;
import unnamed.TypefaceManager;

public class AvatarDecorator implements MediaItemDecorator {
  public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  /**
   * Loaded once; its full pixel size is the source rectangle for every draw.
   */
  public final Bitmap defaultAvatar;

  public AvatarDecorator(DecorationContext env, int avatarLabelTextSize) {
    fillPaint.setStyle(Paint.Style.FILL);

    // The typeface comes from TypefaceManager with the value 206 as given, using the resources of
    // the context held in env.clickListener.
    textPaint.setTypeface(
        TypefaceManager.getTypefaceLegacy(
            env.clickListener.getResources(),
            206));
    textPaint.setTextSize(avatarLabelTextSize);
    textPaint.setColor(ColorCompat.getColor(env.clickListener, R.color.white));
    textPaint.setTextAlign(Paint.Align.CENTER);

    defaultAvatar = BitmapLoader.load(env.clickListener, R.drawable.i_48_avatar_default_round);
  }

  @Override
  public void prepare(ItemState state) {
    // nothing to do
  }

  @Override
  public void draw(Canvas canvas, ItemState state) {
    if (state.isLocked()) {
      return;
    }

    // The source rectangle covers the whole bitmap, so drawBitmap scales it to fill state.bounds,
    // and the image is stretched if the aspect ratios differ.
    Rect bitmapBounds = new Rect(0, 0,
        defaultAvatar.getWidth(),
        defaultAvatar.getHeight());

    canvas.drawBitmap(
        defaultAvatar,
        bitmapBounds,
        state.bounds,
        fillPaint);

    if (state.label != null) {
      float x = state.bounds.centerX();
      // y = state.centerY - ((fm.ascent + fm.descent) / 2)
      float y = state.bounds.centerY() -
          ((textPaint.descent() + textPaint.ascent()) / 2.0F);
      canvas.drawText(state.label, x, y, textPaint);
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

  public AvatarDecorator withBlendMode(PorterDuff.Mode mode) {
    // Only later bitmap draws are affected; the text paint keeps its default mode.
    fillPaint.setXfermode(new PorterDuffXfermode(mode));
    return this;
  }
}
