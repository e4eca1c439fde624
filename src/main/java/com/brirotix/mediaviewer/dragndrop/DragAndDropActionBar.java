/*
 * Collects every DragAndDropTarget child of two containers and, while an item is dragged, rates
 * each visible target by how close the pointer is to its center. updateRevealFromPosition picks
 * the closest visible target and reveals only that one. tryDrop repeats the same selection and
 * then accepts the drop only if the point lies inside the selected target's vertically widened
 * visible rect and the callback enables that target's action. On success it starts the finish
 * animation, which hides each other target when it ends. The selectedTarget and scratchPoint
 * fields are shared and overwritten by these calls.
 */
package com.brirotix.mediaviewer.dragndrop;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.EventType;
import unnamed.Utilities;

public class DragAndDropActionBar {

  public final Set<ActionTarget> targets = new HashSet<>();

  public final PointF scratchPoint = new PointF();
  public final int revealDistance;

  public final ActionCallback callback;
  public final DropActionFinishAnimation finishAnimation;

  public ActionTarget selectedTarget;

  /**
   * Supplies the per-action enable check used by isActionAllowed and the hook that endDrag
   * forwards to.
   */
  public interface ActionCallback {
    boolean isActionEnabled(EventType actionCode);
    void onDragFinished();
  }

  /**
   * Targets from both containers go into one HashSet, so iteration order is not the child order;
   * the constructor throws if neither container holds a DragAndDropTarget.
   */
  public DragAndDropActionBar(ViewGroup container1, ViewGroup container2, DisplayMetrics metrics,
                              ActionCallback callback, DropActionFinishAnimation finishAnimation,
                              Resources res) {
    this.callback = callback;
    this.finishAnimation = finishAnimation;
    for (int i = 0; i < container1.getChildCount(); i++) {
      View child = container1.getChildAt(i);
      if (child instanceof DragAndDropTarget) {
        targets.add(new ActionTarget((DragAndDropTarget) child));
      }
    }
    for (int i = 0; i < container2.getChildCount(); i++) {
      View child = container2.getChildAt(i);
      if (child instanceof DragAndDropTarget) {
        targets.add(new ActionTarget((DragAndDropTarget) child));
      }
    }
    if (targets.size() == 0) {
      throw new IllegalArgumentException("Drag And Drop bar without actions");
    }
    // Only the target height is halved before the subtraction; with heightPixels 1920 and a 96px
    // target, revealDistance is (1920 - 48) / 3 = 624.
    revealDistance = (metrics.heightPixels - ((int)res.getDimension(R.dimen.drop_target_height)) / 2) / 3;
  }

  public void endDrag() {
    callback.onDragFinished();
  }

  public void setTargetsVisible(boolean visible) {
    for (ActionTarget actionTarget : targets) {
      actionTarget.target.setShown(visible);
    }
  }

  /**
   * The reveal result is sent to the views: every target except the winner is set to 0, including
   * hidden ones.
   */
  public void updateRevealFromPosition(int x, int y) {
    selectedTarget = null;
    for (ActionTarget target : targets) {
      if (target.target.getVisibility() != View.VISIBLE) {
        continue;
      }
      PointF c = getTargetCenter(target, scratchPoint);
      int distance = distance(x, c.x, y, c.y);

      // The reveal falls linearly from 1 at the center to 0 at revealDistance; with 624 and a
      // distance of 156, it is 468 / 624 = 0.75.
      if (distance <= revealDistance)
        target.reveal = (float)(revealDistance - distance) / (float)revealDistance;
      else
        target.reveal = 0;

      // The first visible target is always taken, even at reveal 0, so selectedTarget is non-null
      // whenever any target is visible; on a tie the earlier one in set order wins.
      if (selectedTarget == null || selectedTarget.reveal < target.reveal)
        selectedTarget = target;
    }
    for (ActionTarget target : targets) {
      if (target != selectedTarget) {
        target.target.setReveal(0, true);
      } else if (selectedTarget != null) {
        selectedTarget.target.setReveal(target.reveal, true);
      }
    }
  }

  public boolean tryDrop(Context context, int x, int y, PointF center) {
    selectedTarget = null;
    for (ActionTarget target : targets) {
      if (target.target.getVisibility() != View.VISIBLE) {
        continue;
      }
      PointF c = getTargetCenter(target, scratchPoint);
      int distance = distance(x, c.x, y, c.y);

      if (distance <= revealDistance)
        target.reveal = (float)(revealDistance - distance) / (float)revealDistance;
      else
        target.reveal = 0;

      if (selectedTarget == null || selectedTarget.reveal < target.reveal)
        selectedTarget = target;
    }

    // This is reached only when no target is visible.
    if (selectedTarget == null) {
      return false;
    }
    selectedTarget.target.setReveal(selectedTarget.reveal, true);

    // The drop area extends 32dp above and below the visible target.
    Rect visibleRect = new Rect();
    // The point x, y is tested against this rect, so callers must pass it in the same coordinate
    // space that getGlobalVisibleRect fills.
    selectedTarget.target.getGlobalVisibleRect(visibleRect);
    visibleRect.inset(0, - Utilities.dpToPxContext(context, 32.0F));

    // isActionAllowed reads selectedTarget, which is known to be non-null here.
    if (!visibleRect.contains(x, y) || !isActionAllowed()) {
      selectedTarget.target.setReveal(0, true);
      return false;
    }

    // Each pair gets its own PointF, because scratchPoint would be overwritten by the next center.
    final List<Pair<PointF, ?>> otherTargets = new ArrayList<>();
    for (ActionTarget t : targets) {
      if (t != selectedTarget) {
        otherTargets.add(new Pair<>(getTargetCenter(t, new PointF()), t));
      }
    }
    selectedTarget.target.setReveal(1, true);
    // Each non-selected target is hidden once the animation finishes with it.
    finishAnimation.start(visibleRect.centerX(), visibleRect.centerY(), otherTargets, DragAndDropActionBar::resetTargetOnAnimationEnd);

    selectedTarget.target.setShown(true);
    // The center out-parameter receives the widened rect's center, which is the same center the
    // finish animation starts from.
    center.set(visibleRect.exactCenterX(), visibleRect.exactCenterY());
    return true;
  }

  public void resetTargets() {
    for (ActionTarget target : targets) {
      target.target.reset();
      target.target.show();
    }
  }

  /**
   * Euclidean distance, truncated to an int; for example, offsets of 3 and 4 give 5.
   */
  public static int distance(double ax, double bx, double ay, double by) {
    return (int) Math.hypot(bx - ax, by - ay);
  }

  /**
   * The center is measured in the grandparent's space: parent offset plus child offset plus half
   * the size, with the half computed by integer division.
   */
  public static PointF getTargetCenter(ActionTarget target, PointF result) {
    View actionView = target.target;
    result.x = ((View)actionView.getParent()).getX() + actionView.getX() + actionView.getWidth() / 2;
    result.y = ((View)actionView.getParent()).getY() + actionView.getY() + actionView.getHeight() / 2;
    return result;
  }

  /**
   * Only the pair's second slot is used, and it must hold an ActionTarget.
   */
  public static void resetTargetOnAnimationEnd(Pair<PointF, ?> targetPair, long animationDuration) {
    ActionTarget target = (ActionTarget) targetPair.second;
    target.target.setShown(false);
  }

  /**
   * Maps the selected view's id to its event type; any id not listed yields false, so the drop is
   * refused.
   */
  public final boolean isActionAllowed() {
    switch (selectedTarget.target.getId()) {
      case R.id.add_to_family_drive_drop_action:
        return callback.isActionEnabled(EventType.addToMiDrive);
      case R.id.remove_from_mi_drive_drop_action:
        return callback.isActionEnabled(EventType.removeFromMiDrive);
      case R.id.add_to_collection_drop_action:
        return callback.isActionEnabled(EventType.addToCollection);
      case R.id.remove_from_collection_drop_action:
        return callback.isActionEnabled(EventType.removeFromCollection);
      case R.id.keep_drop_action:
        return callback.isActionEnabled(EventType.keep);
      case R.id.delete_drop_action:
        return callback.isActionEnabled(EventType.delete);
      case R.id.repeat_drop_action:
        return callback.isActionEnabled(EventType.repeat);
      case R.id.add_to_live_wallpaper_drop_action:
        return callback.isActionEnabled(EventType.addToLiveWallpapers);
      case R.id.share_drop_action:
        return callback.isActionEnabled(EventType.share);
      default:
        return false;
    }
  }

  /**
   * Holds a target view together with the last reveal computed for it, from 0 to 1.
   */
  public class ActionTarget {

    public DragAndDropTarget target;
    public float reveal;

    public ActionTarget(DragAndDropTarget target) {
      this.target = target;
    }
  }
}
