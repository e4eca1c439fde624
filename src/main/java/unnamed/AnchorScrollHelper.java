package unnamed;

import android.os.Bundle;

import com.brirotix.ui.listview.ListView;

import java.util.HashMap;
import java.util.Map;

/**
 * Saves state of scrolling as an anchor item and restores scroll position from it.
 */
public abstract class AnchorScrollHelper<D> {

  public ListView listView;

  /**
   * Bind data to listView
   *
   * @param layoutState current state of layout
   * @param data data to bind
   */
  public abstract void bindData(LayoutState layoutState, D data);

  /**
   * Calculate new scroll position to move listView after data rebind.
   *
   * @return calculates new scrollDimension
   */
  public int computeScrollPosition(LayoutState layoutState, Bundle scrollBundle,
                                   boolean discrete) {
    return discrete
        ? computeDiscretePosition(layoutState, scrollBundle)
        : computeAnchorPosition(layoutState, scrollBundle);
  }

  public final int computeDiscretePosition(LayoutState state, Bundle scrollBundle) {
    // With no items, or a bundle lacking the key, the position is 0.
    return state.items.size() > 0
        ? scrollBundle.getInt("discretePosition")
        : 0;
  }

  /**
   * Compute anchor for bundle, converting it to scroll value
   */
  public final int computeAnchorPosition(LayoutState state, Bundle scrollBundle) {
    // A bundle without anchorPosition reads 0, not -1, and anchors to the first item.
    final int anchorPosition = scrollBundle.getInt("anchorPosition");
    final int anchorOffset = scrollBundle.getInt("anchorOffset");

    // force scroll to 0 if there are no items or no anchor was saved
    int dim = 0;
    if (state.items.size() > 0 && anchorPosition != -1) {
      // Clamped for a list that shrank: a saved position of 12 with 5 items uses item 4.
      final LayoutEntry anchorItem = state.items.get(Math.min(state.items.size() - 1, anchorPosition));
      dim = state.config.horizontal ? anchorItem.left : anchorItem.top;
      // Undoes saveAnchor's signed offset. If the item starts at 300 and the scroll was 280, the
      // stored 20 restores 280. If the item starts at 250, the stored -30 also restores 280.
      dim -= anchorOffset;
    }

    // The saved point was the viewport's far edge, so subtract the viewport to get its start.
    return scrollBundle.getBoolean("scrollFromEnd")
        ? dim - state.config.mainSize
        : dim;
  }

  public int computeTargetPosition(LayoutState old, LayoutState targetContent, int scrollPosition,
                                   boolean restoreFromEnd) {
    int oldSpan = Math.max(0, old.getSpan() - old.config.mainSize);
    int newSpan = Math.max(0, targetContent.getSpan() - targetContent.config.mainSize);
    // At or past the old end, keep the same distance from the new end. With oldSpan 1000, position
    // 1000 and newSpan 1500, the result is 1500.
    if (restoreFromEnd && scrollPosition >= oldSpan) {
      return newSpan + scrollPosition - oldSpan;
    }

    // if scrolling to top always keep it at top
    if (!restoreFromEnd && scrollPosition <= 0) {
      return scrollPosition;
    }

    int scrollTarget = scrollPosition;
    if (restoreFromEnd) {
      scrollTarget += old.config.mainSize;
    }

    // Only keyed, anchorable items can become the anchor.
    Map<Object, LayoutEntry> keyMap = new HashMap<>(targetContent.items.size());
    for (LayoutEntry each : targetContent.items) {
      if (each.key != null && each.isAnchorable()) {
        keyMap.put(each.key, each);
      }
    }

    int closest = Integer.MAX_VALUE;
    int newTarget = scrollTarget;
    for (LayoutEntry each_ : old.items) {
      if (each_.key == null) {
        continue;
      }

      int leftEdge, rightEdge;
      if (old.config.horizontal) {
        leftEdge = Math.max(each_.left, scrollTarget);
        rightEdge = Math.min(each_.right, scrollTarget);
      } else {
        leftEdge = Math.max(each_.top, scrollTarget);
        rightEdge = Math.min(each_.bottom, scrollTarget);
      }

      // delta is the distance from scrollTarget to the item, and 0 when the item covers it. For an
      // item spanning 100 to 200, a target of 150 gives 0 and a target of 230 gives 30.
      int delta = leftEdge - rightEdge;
      // The >= keeps the earlier item on ties.
      if (delta >= closest || !each_.isAnchorable()) {
        continue;
      }

      LayoutEntry target = keyMap.get(each_.key);
      // Items missing from the new content are skipped. If none match, the target stays unshifted.
      if (target != null) {
        if (targetContent.config.horizontal) {
          newTarget = scrollTarget + (target.left - each_.left);
        } else {
          newTarget = scrollTarget + (target.top - each_.top);
        }

        closest = delta;
      }
    }

    if (restoreFromEnd) {
      // Converts the far-edge target back to a start position.
      newTarget -= targetContent.config.mainSize;
    }

    return newTarget;
  }

  public void onRestoreState(Bundle extraData) { }

  /**
   * Saves the scroll state into the bundle, either as discrete position or as anchor.
   */
  public void saveState(LayoutState state, Bundle bundle, int scrolldimension, boolean targetTop,
                        boolean discretePosition) {
    if (discretePosition) {
      saveDiscretePosition(bundle);
    } else {
      saveAnchor(state, bundle, scrolldimension, targetTop);
    }
  }

  public final void saveDiscretePosition(Bundle bundle) {
    bundle.putInt("discretePosition", listView.getDiscretePosition());
  }

  /**
   * Saves anchor position into bundle
   */
  public final void saveAnchor(LayoutState state, Bundle bundle, int scrollDimension,
                               boolean scrollFromEnd) {
    int anchor = -1;
    int anchorOffset = 0;
    int currentOffset = Integer.MAX_VALUE;
    int position = 0;

    if (scrollFromEnd) {
      scrollDimension += state.config.mainSize;
    }

    for (LayoutEntry entry : state.items) {
      final int dim = state.config.horizontal ? entry.left : entry.top;
      final int distance = Math.abs(dim - scrollDimension);
      // Strict < keeps the first of equally close items. With no items, the anchor stays -1.
      if (distance < currentOffset) {
        // Records whether the item began before the point, so the offset is stored negative.
        anchorOffset = dim < scrollDimension ? 1 : 0;
        currentOffset = distance;
        anchor = position;
      }

      position++;
    }

    bundle.putInt("anchorPosition", anchor);
    bundle.putInt("anchorOffset", anchorOffset != 0 ? -currentOffset : currentOffset);
    bundle.putBoolean("scrollFromEnd", scrollFromEnd);
  }

  /**
   * @return extra data to save, or null
   */
  public Bundle getExtraState() {
    return null;
  }
}
