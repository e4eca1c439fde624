/*
 * Draws a timer icon and a duration text in the bottom-left corner of states whose mediaType is 2.
 * Pinned states and states with flag 128 are skipped. isTappable builds the text: it turns the
 * item's duration into a Layout only when the duration differs from the state's lastTimestamp, and
 * reports whether it did. draw also needs a thumbnail and that layout, so no duration shows until
 * isTappable has filled subtitleLayout.
 */
package com.brirotix.ui.mediaitem;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.brirotix.orbic.R;

import unnamed.ColorCompat;
import unnamed.DurationFormatter;
import unnamed.MediaItem2;
import unnamed.TypefaceManager;
import unnamed.Utilities;

public class DurationDecorator implements MediaItemDecorator {
  public final DecorationContext env;
  public final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
  public final DurationFormatter layoutCache = new DurationFormatter();
  /**
   * padding sets the corner inset (6 dp), and gap sets the space between the icon and the text (5
   * dp).
   */
  public final int padding;
  public final int gap;
  public Drawable timerIcon;

  public DurationDecorator(DecorationContext env) {
    this.env = env;
    padding = Utilities.dpToPxContext(env.clickListener, 6.0F);
    gap = Utilities.dpToPxContext(env.clickListener, 5.0F);

    textPaint.setTypeface(
        TypefaceManager.getTypefaceLegacy(env.clickListener.getResources(), 202));
    textPaint.setTextSize(Utilities.spToPxContext(env.clickListener, 13.0f));
    textPaint.setColor(ColorCompat.getColor(env.clickListener, R.color.white_60));
  }

  @Override
  public void prepare(ItemState state) {
    // nothing to do
  }

  @Override
  public void draw(Canvas canvas, ItemState state) {
    if (state.mediaType != 2) {
      return;
    }
    if (state.isPinned() || state.hasFlag(128)) {
      return;
    }
    if (state.thumbnail == null || state.subtitleLayout == null) {
      return;
    }
    Rect bounds = state.bounds;
    Drawable timerIcon = this.timerIcon;
    // Created on the first draw and reused afterwards, so alpha 128 and the white tint are applied
    // only once.
    if (timerIcon == null) {
      timerIcon = env.drawables.getMutableDrawable(R.drawable.i_16_timer);
      this.timerIcon = timerIcon;
      timerIcon.setAlpha(128);
      timerIcon.setTint(Color.WHITE);
    }

    // bottom left corner
    int cl = bounds.left;
    int ct = bounds.bottom;

    cl += padding; // left padding
    // ct becomes the icon's top edge, so the icon's bottom sits padding above the item's bottom
    // edge.
    ct -= padding + timerIcon.getIntrinsicHeight(); // bottom padding

    canvas.translate(cl, ct);
    timerIcon.draw(canvas);
    canvas.translate(-cl, -ct);

    cl += timerIcon.getIntrinsicWidth(); // icon width
    cl += gap; // gap between icon and text
    // Centres the text on the icon vertically: a 48-pixel icon and a 36-pixel layout move ct down
    // by 6.
    ct += (timerIcon.getIntrinsicHeight() - state.subtitleLayout.getHeight()) / 2;

    canvas.translate(cl, ct);
    state.subtitleLayout.draw(canvas);
    canvas.translate(-cl, -ct);
  }

  @Override
  public boolean onTouch2(ItemState state, MotionEvent e) {
    // we cant handle touches
    return false;
  }

  @Override
  public boolean isTappable(ItemState state) {
    if (state.mediaType != 2) {
      return false;
    }

    // rebuild the duration text only when the duration changed
    MediaItem2 item = state.item;
    long duration = item.getDuration();
    // lastTimestamp caches the duration already formatted, so the formatting and text layout are
    // rebuilt only when it changes.
    if (state.lastTimestamp != duration) {
      state.lastTimestamp = duration;
      state.subtitleLayout = createLayout(
          layoutCache.formatDuration(duration).toText(env.clickListener));
      return true;
    }

    return false;
  }

  public final Layout createLayout(CharSequence text) {
    Layout l;
    // Text that BoringLayout accepts is laid out at its measured width. Any other text gets a
    // StaticLayout with Integer.MAX_VALUE width, so it never wraps.
    BoringLayout.Metrics m = BoringLayout.isBoring(text, textPaint);
    if (m != null) {
      l = new BoringLayout(
          text,
          textPaint,
          m.width,
          Layout.Alignment.ALIGN_NORMAL,
          1, 0, m, false);
    } else {
      l = new StaticLayout(
          text,
          textPaint,
          Integer.MAX_VALUE,
          Layout.Alignment.ALIGN_NORMAL,
          1, 0, false);
    }
    return l;
  }
}
