/*
 * Draws its text turned 90 degrees counterclockwise, reading bottom to top, by measuring with
 * width and height swapped and rotating the canvas before drawing the text layout.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;

public class VerticalTextView extends TextView {

  public VerticalTextView(final Context context, final AttributeSet attrs, final int defStyle) {
    super(context, attrs, defStyle);
  }

  public VerticalTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public VerticalTextView(Context context) {
    super(context);
  }

  @Override public void onDraw(final Canvas canvas) {
    final Layout layout = getLayout();
    if (layout != null) {
      canvas.save();
      // Moving the origin to the bottom-left and rotating -90 degrees makes the layout's x axis
      // run upward; the padding offsets then apply in the rotated frame.
      canvas.translate(0, getHeight());
      canvas.rotate(-90);
      canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
      // The paint color is set by hand because the layout is drawn directly, without the
      // superclass drawing pass.
      layout.getPaint().setColor(getCurrentTextColor());
      layout.draw(canvas);
      canvas.restore();
    }
  }

  @Override public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    // The superclass measures with the specs swapped, then the result, including its state bits,
    // is swapped back so the rotated view gets the transposed size.
    super.onMeasure(heightMeasureSpec, widthMeasureSpec);
    setMeasuredDimension(getMeasuredHeightAndState(), getMeasuredWidthAndState());
  }
}
