/*
 * Extends the support ViewPager with a swipeEnabled switch that, when false, blocks horizontal
 * scroll queries, key paging and new touch gestures. It also routes child-scroll checks through
 * ViewFinder.canScrollChild.
 */
package com.brirotix.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import unnamed.ViewFinder;

public class ViewPager extends androidx.viewpager.widget.ViewPager {
  public boolean swipeEnabled = true;

  public ViewPager(Context context) {
    super(context);
  }

  public ViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /** Adds a page change listener (the short name its callers use). */
  public void c(OnPageChangeListener listener) {
    addOnPageChangeListener(listener);
  }

  @Override public boolean canScrollHorizontally(int direction) {
    if(!swipeEnabled) {
      return false;
    }
    return super.canScrollHorizontally(direction);
  }

  @Override public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
    return ViewFinder.canScrollChild(v, checkV, dx, x, y);
  }

  @Override public boolean executeKeyEvent(KeyEvent event) {
    if(!swipeEnabled) {
      return false;
    }
    return super.executeKeyEvent(event);
  }

  @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Only ACTION_DOWN is refused, so a gesture that began before swiping was turned off is not
    // cut short here; setSwipeEnabled handles that case.
    if(!swipeEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      return false;
    }
    return super.onInterceptTouchEvent(ev);
  }

  @Override public boolean onTouchEvent(MotionEvent ev) {
    if(!swipeEnabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
      return false;
    }
    return super.onTouchEvent(ev);
  }

  public void setSwipeEnabled(boolean enabled) {
    if(swipeEnabled != enabled) {
      swipeEnabled = enabled;
      if(!enabled) {
        // On disabling, the current touch is handed to ViewFinder.cancelTouch, since the event
        // overrides only stop gestures that start afterward.
        ViewFinder.cancelTouch(this);
      }
    }
  }
}
