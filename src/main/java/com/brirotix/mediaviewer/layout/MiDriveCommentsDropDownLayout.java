/*
 * Lets the user drag the comments list vertically while the view is expanded, moving it with a
 * short linear animation that follows the finger. On release it collapses, snaps to the top
 * position (the initial image view height), or moves on, depending on fling speed and where the
 * list sits. onInterceptTouchEvent takes over gestures that start at or above the list's top edge
 * once they pass the touch slop. onTouchEvent then tracks moves and settles the list on release.
 * While expanded, the action bar forwards its touches here as well.
 */
package com.brirotix.mediaviewer.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;

import com.brirotix.ui.listview.ListView;

import unnamed.PointerCentroid;
import unnamed.PropertyAnimator;
import unnamed.VelocityTrackerUtils;

public class MiDriveCommentsDropDownLayout extends MiDriveCommentsLayout {

  public boolean isDragging;
  public boolean expanded;
  public float dragStartY;

  public int maxFlingVelocity;
  public int minFlingVelocity;

  public final PointerCentroid downPoint = new PointerCentroid();
  public final PointerCentroid movePoint = new PointerCentroid();

  public final LinearInterpolator interpolator2 = new LinearInterpolator();
  public int touchSlop;
  public VelocityTracker velocityTracker = null;

  public MiDriveCommentsDropDownLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public MiDriveCommentsDropDownLayout(Context context) {
    super(context);
  }

  public MiDriveCommentsDropDownLayout(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Positive when the finger has moved down since the down event.
   */
  private float getMovePath() {
    return movePoint.y - downPoint.y;
  }

  @Override
  public void onCollapseStarted() {
    super.onCollapseStarted();
    actionBarLayout.setTouchListener(null);
  }

  /**
   * From now until collapse, action bar touches go to onTouchFromListener.
   */
  @Override
  public void onExpandStarted() {
    super.onExpandStarted();
    actionBarLayout.setTouchListener(this::onTouchFromListener);
  }

  /**
   * Returns early when the list's translation already equals pos, so no animation is restarted.
   */
  public final void animateTo(float pos, long duration) {
    if (commentsList.getTranslationY() == pos) {
      return;
    }
    PropertyAnimator animator = getCommentsLayoutAnimatedProperty();
    animator.setDuration(duration);
    animator.setInterpolator(interpolator2);
    animator.animateTo(new float[] {pos}, true);
  }

  /**
   * An inclusive range in scaled pixels per second from ViewConfiguration.
   */
  public final boolean isFlingVelocity(float velocity) {
    return minFlingVelocity <= velocity && velocity <= maxFlingVelocity;
  }

  /**
   * True when yPos is at or above the list's translated top edge.
   */
  public final boolean isScrolledPast(int yPos) {
    return yPos <= commentsList.getTranslationY();
  }

  /**
   * isDragging is set first; otherwise onTouchEvent would ignore the event.
   */
  public final boolean onTouchFromListener(View view, MotionEvent event) {
    isDragging = true;
    return onTouchEvent(event);
  }

  /**
   * With dragStartY 400, a path of 150 and a top of 500, the new position is 550: it is used as-is
   * when expanded, and clamped to 500 otherwise. Moves are skipped while an animation runs.
   */
  public final void dragByMovePath() {
    if (isAnimating()) {
      return;
    }
    float newPosition = dragStartY + getMovePath();
    float topPosition = getInitImageViewHeight();
    if (expanded || newPosition <= topPosition) {
      animateTo(newPosition, 100);
    } else {
      animateTo(topPosition, 100);
    }
  }

  /**
   * The superclass scroll handling is suppressed while dragging or expanded.
   */
  @Override
  public void onScrolled(ListView list, int deltaY) {
    if (isDragging || expanded) {
      return;
    }
    super.onScrolled(list, deltaY);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (!isExpanded()) {
      return false;
    }
    int action = event.getActionMasked();
    switch (action) {
      case MotionEvent.ACTION_DOWN: {
        downPoint.updateFromEvent(event);
        dragStartY = commentsList.getTranslationY();
        // Touches below the list's top edge stay with the children, so the list scrolls.
        if (!isScrolledPast((int) downPoint.y)) {
          return false;
        }
        // One tracker is reused per gesture and cleared at each new down event.
        if (velocityTracker == null) {
          velocityTracker = VelocityTracker.obtain();
        } else {
          velocityTracker.clear();
        }
        velocityTracker.addMovement(event);
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        if (isDragging) {
          dragByMovePath();
          return true;
        }
        if (!isScrolledPast((int) downPoint.y)) {
          return false;
        }
        if (velocityTracker == null) {
          velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        movePoint.updateFromEvent(event);
        // With a slop of 8, a vertical path of 10 starts the drag and steals the gesture from the
        // children.
        if (Math.abs(getMovePath()) > touchSlop) {
          isDragging = true;
          dragByMovePath();
          return true;
        }
        return false;
      }
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP: {
        // Resets both flags and releases the tracker when no drag took over.
        expanded = isDragging = false;
        if (velocityTracker != null) {
          velocityTracker.recycle();
          velocityTracker = null;
        }
      }
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!isDragging) {
      return false;
    }
    int index = event.getActionIndex();
    int action = event.getActionMasked();
    // The velocity is read for the pointer at the action index.
    int id = event.getPointerId(index);
    switch (action) {
      case MotionEvent.ACTION_DOWN: {
        downPoint.updateFromEvent(event);
        dragStartY = commentsList.getTranslationY();
        if (!isScrolledPast((int) downPoint.y)) {
          return false;
        }
        if (velocityTracker == null) {
          velocityTracker = VelocityTracker.obtain();
        } else {
          velocityTracker.clear();
        }
        velocityTracker.addMovement(event);
        break;
      }
      case MotionEvent.ACTION_MOVE: {
        if (velocityTracker == null) {
          velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        movePoint.updateFromEvent(event);
        dragByMovePath();
        break;
      }
      case MotionEvent.ACTION_CANCEL:
      case MotionEvent.ACTION_UP: {
        // Relies on a tracker created by an earlier down or move event.
        velocityTracker.addMovement(event);
        // Units of 1000 give pixels per second, capped at maxFlingVelocity.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        float velocity = Math.abs(VelocityTrackerUtils.getYVelocityCompat(velocityTracker, id));
        velocityTracker.recycle();
        velocityTracker = null;

        float currentYPosition = commentsList.getTranslationY();
        float topPosition = getInitImageViewHeight();
        boolean isVelocityHighEnough = isFlingVelocity(velocity);
        // The list collapses on a fast fling while below the top, or once it passes half the
        // layout height; with a height of 2000, a position of 1100 collapses it.
        if ((isVelocityHighEnough && currentYPosition > topPosition) || currentYPosition >= (getHeight() * 0.5F)) {
          collapse(true);
          expanded = isDragging = false;
        } else {
          boolean moveDown;
          // With a top of 600, a position of 350 is at least 300, so without a fast fling the list
          // returns to the top.
          boolean isBreakingHalfPoint = currentYPosition >= topPosition * 0.5;
          // true when the finger's net movement was upward.
          moveDown = getMovePath() < 0.0F;
          if (isVelocityHighEnough) {
            animateTo(moveDown ? getNextPosition() : topPosition, 200);
          } else {
            moveDown = !isBreakingHalfPoint;
            animateTo(moveDown ? getNextPosition() : topPosition, 200);
          }
          // Snapping to the top counts as expanded; moving to the next position does not.
          expanded = !moveDown;
          isDragging = false;
        }
        break;
      }
    }
    return true;
  }

  @Override
  public void initLayout(Context context) {
    super.initLayout(context);

    // This runs from the superclass constructor, before this class's field initializers. These
    // three fields therefore keep their values only because they have no initializer.
    ViewConfiguration vc = ViewConfiguration.get(context);
    touchSlop = vc.getScaledTouchSlop();
    this.minFlingVelocity = vc.getScaledMinimumFlingVelocity();
    this.maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
  }
}
