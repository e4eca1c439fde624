/*
 * Lays out a scrolling grid of videos grouped by calendar month, three cells per row, with an
 * optional header panel on top and medium-rectangle ads between rows. Each layout pass in bindData
 * rebuilds the two group maps, and selection checks, date jumps and zoom-out read those maps. The
 * header controller is created only through setControllerEnabled(true), is paused on every refresh
 * and is destroyed in onDestroy. Its host callbacks reach back into the fragment to refresh or to
 * re-apply the current list state.
 */
package unnamed;

import android.graphics.Point;
import android.os.Bundle;
import android.util.LongSparseArray;
import android.view.View;

import com.brirotix.ads.activity.AdsActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

abstract public class BaseVideoStackFragment extends DateListFragment implements MediaItemAdapter.Listener {
  /**
   * Each laid-out video mapped to its month group; cleared and refilled by every bindData pass.
   */
  public final HashMap<MediaItem2, DateGroup> groupByItem = new HashMap<>();
  /**
   * Keyed by the id of the first item of each group only, so ids of later items in a group find
   * nothing.
   */
  public final LongSparseArray<DateGroup> groupById = new LongSparseArray<>();
  /**
   * Stays null until setControllerEnabled(true); while non-null, bindData reserves a header strip
   * for it.
   */
  public SurpriseMeTabletFactory stackController;
  public SelectionTracker<MediaItem2> itemAdapter;

  private void createStackController() {
    // isReady reports whether the view exists; refreshView goes through the overridden
    // triggerRefresh, so it also pauses this controller.
    stackController = new SurpriseMeTabletFactory(new ActiveFragmentHost() {
      @Override
      public boolean isReady() {
        return BaseVideoStackFragment.this.getView() != null;
      }

      @Override
      public androidx.fragment.app.AppFragment getHostFragment() {
        return BaseVideoStackFragment.this;
      }

      @Override
      public void refreshView() {
        BaseVideoStackFragment.this.triggerRefresh();
        BaseVideoStackFragment.this.invalidateData();
      }

      @Override
      public void dismissPanel() {
        MediaListState listState = BaseVideoStackFragment.this.getCurrentState();

        if (listState != null) {
          BaseVideoStackFragment.this.setData(listState);
        }
        // Runs even when there is no current state, so layout and redraw are requested either way.
        BaseVideoStackFragment.this.getListView().requestLayout();
        BaseVideoStackFragment.this.invalidate();
      }
    });
  }

  private void pauseStackController() {
    if (stackController != null) stackController.pause();
  }

  @Override
  public boolean isSelectionMode() {
    return isSelectionEnabled();
  }

  /** True when every item of the group that starts with this item id is selected. */
  @Override
  public boolean isGroupSelected(long id) {
    // Only first-item ids hit the map; any other id returns false at once.
    DateGroup group = groupById.get(id);
    if (group == null) {
      return false;
    }
    for (MediaItem2 item : group.items) {
      if (!isSelected(item.getMediaId())) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int getListViewId() {
    return com.brirotix.orbic.R.id.video_stacks_year_list;
  }

  @Override
  public void selectDate(DateGroup hy) {
    // Groups get their first item right after creation in bindData, so index 0 exists.
    getListView().scrollToItemWithOffset(getMenuDelegate(), (MediaItem2) hy.items.get(0), 0, false);
  }

  @Override
  public DateGroup findGroupForItem(long id) {
    return groupById.get(id);
  }

  public void showItem(MediaItem2 item) {
    getListView().scrollToItem(getMenuDelegate(), item, isResumed());
  }

  public void setSelectable(boolean selectable) {
    getMenuDelegate().setSelectionMode(selectable);
  }

  public void setControllerEnabled(boolean enabled) {
    // Passing false never destroys an existing controller, and true never creates a second one.
    if (enabled && stackController == null) {
      createStackController();
    }
  }

  @Override
  public void onZoomOut() {
    if (!isResumed() || isYearModeEnabled()) return;

    MediaItemAdapter itemAdapter2 = getMenuDelegate();
    // Middle of the padded viewport in list coordinates, e.g. scroll 1000, height 800, top padding
    // 40, bottom 0 gives 1000 + 420 = 1420.
    int center = getListView().getScrollPosition() + (getListView().getHeight() + getListView().getPaddingTop() - getListView().getPaddingBottom()) / 2;
    int distance = Integer.MAX_VALUE;
    MediaItem2 item = null;

    for (LayoutEntry entry : getListView().getLayout().items) {
      if (entry.adapter != itemAdapter2) continue;

      // distance from the viewport center to the entry's vertical span
      int d = Math.max(entry.top, center) - Math.min(entry.bottom, center);
      // With center 1420, an entry spanning 1500–1800 gives 80, while one spanning 1300–1600 gives
      // 0 and ends the search early.
      if (d < distance) {
        distance = d;
        item = (MediaItem2) entry.data;
        if (d == 0) break;
      }
    }
    // If no entry belongs to the item adapter, item stays null and the lookup passes null on.
    DateGroup group = groupByItem.get(item);
    enterYearMode(group);
  }

  @Override
  public boolean isRefreshEnabled() {
    return super.isRefreshEnabled() || stackController != null && stackController.isRefreshEnabled();
  }

  @Override
  public void triggerRefresh() {
    super.triggerRefresh();
    // The header is paused after the base refresh has run.
    pauseStackController();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    itemAdapter = getSelectionTracker();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (stackController != null) {
      stackController.destroy();
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    final AdsActivity ac = (AdsActivity) getActivity();
    final AdsController controller = ac != null ? ac.getAdSource() : null;
    final MedrecAdHolder medrecAd = getBannerController();
    getListView().addScrollObserver(new ScrollCounter(controller, 2));

    getMenuDelegate().setListener(this);
    // One 14dp gutter in pixels, reused for side margins, the gap below the header and the extra
    // space at the end.
    final int margin = Utilities.dpToPxContext(getActivity(), 14.f);

    setDataSource(new AnchorScrollHelper<MediaListState>() {
      @Override
      public void bindData(LayoutState state, MediaListState listState) {
        groupByItem.clear();
        groupById.clear();

        // On an empty list the maps stay empty and the selection tracker is not updated.
        if (listState.items.size() == 0) return;

        // The point is converted from dp to pixels; a null value turns off ad placement for this
        // pass.
        Point medrecSize = controller != null ? controller.getTouchPoint() : null;
        if (medrecSize != null)
          medrecSize = new Point(
              Utilities.dpToPx(getResources(), medrecSize.x),
              Utilities.dpToPx(getResources(), medrecSize.y)
          );

        int top = 0;
        if (stackController != null) {
          // Example: width 1080 gives a 405-pixel header; in fullscreen or without content the
          // entry is still added but with zero height.
          int w = state.config.width, h = (int) (w / 2.6666666666666665);
          if (isFullscreenActive() || !stackController.hasContent()) h = 0;
          top = h;
          state.addItem(stackController, null, 0, 0, w, h, 0);
        }

        // Example: width 1080 and margin 42 give usable width 996, cell width 332 and 16:9 cell
        // height 186, with x2 centring the ad horizontally.
        int x = 0, w = state.config.width - margin * 2, w2 = w / 3, w3 = (w2 * 9) / 16, x2 = 0;
        if (medrecSize != null) x2 = (state.config.width - medrecSize.x) / 2;
        top += margin;

        Calendar cal = Calendar.getInstance(Locale.US);
        DateGroup group = null;
        int i = 0;
        for (MediaItem2 item : listState.items) {
          // i counts finished rows plus inserted ads; with getOrientation() 3, an ad lands once i
          // reaches 2, then 5, so one ad per two rows.
          if (medrecSize != null && medrecAd != null && canShowAd(AdSize.MEDREC)
              && i > 0 && (i + 1) % controller.getOrientation() == 0) {
            i++;
            state.addItem(medrecAd, null, x2, top, x2 + medrecSize.x, top + medrecSize.y, 0);
            top += medrecSize.y;
          }


          // Items whose media type is not 2 take no cell and join no group, but they still pass
          // the ad check above.
          if (item.getMediaType() != 2) continue;

          cal.setTimeInMillis(item.getEncodedOn());

          // A new group starts whenever month or year changes, so same-month items that are not
          // adjacent end up in separate groups.
          if (group == null || group.calendar.get(Calendar.MONTH) != cal.get(Calendar.MONTH)
              || group.calendar.get(Calendar.YEAR) != cal.get(Calendar.YEAR)) {
            group = new DateGroup(cal.getTimeInMillis());
            groupById.put(item.getId(), group);
          }

          group.items.add(item);
          groupByItem.put(item, group);
          // Column 2 with margin 42 and cell width 332 starts at 42 + 664 = 706.
          int x3 = margin + x++ * w2;
          int y = top + w3;
          state.addItem(getMenuDelegate(), item, x3, top, x3 + w2, y, 0);

          // Only a full row moves top down, so a partial last row leaves top at its own upper
          // edge.
          if (x >= 3) {
            x = 0;
            top = y;
            i++;
          }
        }

        state.setExtraSpace(margin);
        // Hands the rebuilt month groups to the selection tracker.
        itemAdapter.setItems(groupByItem.values());
      }
    });
    getListView().setPinchListener(this);
  }

  @Override
  public void setGroupSelected(DateGroup group, boolean fromTop) {
    // Selects all items of the group, then redraws.
    setSelected(group.getItems(), fromTop);
    invalidate();
  }
}
