/*
 * Inflates R.layout.watermark_demo as its content from every constructor, after
 * ViewFinder.applyAttributes has run with the constructor's attribute set and default style.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.brirotix.orbic.R;

import unnamed.ViewFinder;

public class WatermarkView extends FrameLayout {

  public WatermarkView(Context context) {
    super(context);
    // With no attribute set, attributes are applied with null attrs and a zero default style.
    ViewFinder.applyAttributes(this, null, 0);
    configure();
  }

  public WatermarkView(final Context context, final AttributeSet attrs) {
    super(context, attrs);
    ViewFinder.applyAttributes(this, attrs, 0);
    configure();
  }

  public WatermarkView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    ViewFinder.applyAttributes(this, attrs, defStyleAttr);
    configure();
  }

  private void configure() {
    View.inflate(getContext(), R.layout.watermark_demo, this);
  }

}
