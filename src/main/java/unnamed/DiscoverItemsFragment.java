/*
 * A fragment that lists the media items of one tag, taken from its "tagId" argument, with
 * multi-select, pull-to-refresh, a header and an empty-state placeholder. onCreate links the
 * refresh spinner to the request scheduler and builds the section tracker around selection.
 * onViewCreated builds the recycler, adapters, layout manager and pull controller, and
 * onActivityCreated starts the loader and restores saved state. Each result goes through
 * onDataLoaded, which attaches the adapter the first time and then updates selection, header,
 * adapter and sections. In selection mode item clicks toggle items; otherwise they open the
 * viewer. isChildBusy and isChildTransitioning first leave selection mode and report true when
 * they did.
 */
package unnamed;

import android.graphics.PointF;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.picker.FilePickerActivity;
import com.brirotix.ui.components.PullToRefreshView;
import com.brirotix.ui.components.UploadStatusActivity;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.util.staticlayout.StaticLayoutManager;

import java.util.List;

public final class DiscoverItemsFragment
extends RoutedFragment
implements ActionListener, SelectableList<MediaItem2> {

  /**
   * Created in onViewCreated, so it is null before the view exists.
   */
  public DiscoverPlacesSection listBinder;
  /**
   * Null until the first load; onDataLoaded uses this to detect the first result, and the count,
   * title and select-all paths fall back to 0, null or no-op while it is null.
   */
  public ItemsResult discoverData;
  public StaticLayoutManager layoutManager;
  public RecyclerView recyclerView;
  public ActionBarPresenter lifecycleHelper;
  public PullToRefreshView refreshView;
  public HeaderView headerView;
  public ViewStub placeholderStub;
  public View placeholderView;
  public MediaItemAdapter3 adapter;
  public ContentLoader contextMenu;
  public SelectionTracker<MediaItem2> selectionState;
  /**
   * Set from the saved bundle in onActivityCreated, applied once on the first data load, then
   * cleared.
   */
  public Parcelable savedListState;

  /**
   * Receives the photo count and the video count in notifyListenersStart.
   */
  public final SpanSpec countFormatter = new SpanSpec(
      R.plurals.discover_count_only_photos,
      R.plurals.discover_count_only_videos,
      R.plurals.discover_count_photos_and,
      R.plurals.discover_count_and_videos);

  public final ActionButton addItemsAction = new ActionButton(
        R.layout.action_add_items,
        v -> openFilePicker());

  /**
   * Receives invalidate and a full adapter refresh as its two callbacks.
   */
  public final SelectionTracker2<MediaItem2> selection = new SelectionTracker2<>(
      this::invalidate,
      () -> this.refreshAdapter());

  /**
   * Pull-to-refresh callback: it asks the scheduler to retry this tag's request with flag true and
   * always reports true to the pull view.
   */
  public final boolean refreshTag() {
    RequestScheduler.getInstance().retryType12(getTagId(), true);
    return true;
  }

  /**
   * The spinner shows exactly while the scheduler reports an active request for this tag; onCreate
   * binds it.
   */
  private void applyRefreshing(RequestScheduler scheduler) {
    boolean activeRequest = scheduler.isType12Active(getTagId());
    refreshView.setRefreshing(activeRequest);
  }

  public final void onDataLoaded(ItemsResult data) {
    // The adapter is attached only on the first result, and the saved list state is restored right
    // after that and then cleared, so later loads don't apply it again.
    if (discoverData == null) {
      recyclerView.setAdapter(adapter);
      Parcelable listState = savedListState;
      if (listState != null) {
        listBinder.restoreState(listState);
        savedListState = null;
      }
    }

    // Every result, including the first, updates the selection with the current items, the header,
    // the adapter section and the section tracker, then invalidates.
    discoverData = data;
    selection.syncWith(data.items.asList());
    headerView.bind(data);
    adapter.updateSection(
        getTagId(),
        data.list);
    selectionState.setItems(data.sections);
    invalidate();
  }

  /**
   * Returns null when the host activity is not an UploadStatusActivity; onItemInfoClicked checks
   * for this before calling.
   */
  private UploadServiceBinder getUploadStatusController() {
    FragmentActivity activity = getActivity();
    if (activity instanceof UploadStatusActivity) {
      return ((UploadStatusActivity) activity).getUploadService();
    } else {
      return null;
    }
  }

  /**
   * Returns Long.MIN_VALUE if the argument is missing; newInstance always sets it.
   */
  private long getTagId() {
    return getLongArgument("tagId", Long.MIN_VALUE);
  }

  @Override
  public Keys getStateHolder() {
    return Keys.discoverItems();
  }

  @Override
  public void notifyListenersStart() {
    super.notifyListenersStart();
    // The placeholder shows only once data has loaded and has no items; before the first load it
    // stays hidden.
    setPlaceholderVisible(discoverData != null && discoverData.items.size() == 0);
    listBinder.applyPressState(!selection.isSelectionMode(), isAnimationEnabled());
    // The title, subtitle, action button and back icon are set only outside selection mode.
    if (!selection.isSelectionMode()) {
      getDataSource().setTitle(FormattedText2.ofFormat(getTitle()));
      getDataSource().setSubTitle(countFormatter.buildSpan(getTotalCount(), getSubtitleCount()));
      getDataSource().setActionButtons(addItemsAction);
      getDataSource().setNavigationIcon(R.drawable.i_24_nav_back);
    }
    lifecycleHelper.onPause();
  }

  public final void setPlaceholderVisible(boolean visible) {
    // The stub is inflated only the first time the placeholder must show, because a ViewStub can
    // be inflated just once; while it stays hidden, nothing is inflated.
    if (visible && placeholderView == null) {
      placeholderView = placeholderStub.inflate();
    }
    if (placeholderView != null) {
      placeholderView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  public final void onItemClicked(MediaItem2 item) {
    // Clicks are ignored while the fragment is not active.
    if (!isActive()) {
      return;
    }
    if (selection.isSelectionMode()) {
      selection.toggle(item.getLocalId(), item);
    } else {
      startActivity(MediaViewerActivity.createScrollerForFragment(this)
          .withFlag64(getTagId(), item.getMediaId())
          .buildIntent());
    }
  }

  public final void onItemInfoClicked(MediaItem2 item) {
    if (!isActive()) {
      return;
    }
    // Checks run in order: a nonzero transfer state shows a dialog carrying that state; otherwise,
    // if isFlagTwo is false, another dialog shows; otherwise the upload status dialog shows if the
    // host provides the upload service.
    if (item.getTransferState() != 0) {
      NotUploadedDialogFragment2.showNotUploadedItem(
          getChildFragmentManager(),
          item.getLocalId(),
          item.getTransferState());
    } else if (!item.isFlagTwo()) {
      NotUploadedDialogFragment.show5(
          getChildFragmentManager(),
          item.getLocalId());
    } else if (getUploadStatusController() != null) {
      DialogOpener
          .showDialogForType(
              getUploadStatusController().getState().getTop(),
              getChildFragmentManager());
    }
  }

  public final void onItemLongPress(MediaItem2 item, PointF pointF) {
    if (!isActive()) {
      return;
    }
    boolean selected;
    // In selection mode the item is toggled; otherwise selection mode starts with this item as the
    // only selection. Either way, a drag selection then starts at the touch point with the item's
    // new state.
    if (selection.isSelectionMode()) {
      selected = selection.toggle(item.getLocalId(), item);
    } else {
      selection.setSelectionMode(true);
      selection.clear();
      selection.setSelected(item.getLocalId(), item, true);
      selected = true;
    }
    contextMenu.startDragSelection(item, pointF.x, pointF.y, selected);
  }

  public final void updateSelectionForTag(
      Long tagId, Boolean selected) {
    // Before the first load this does nothing; otherwise every item of each section whose tag id
    // equals tagId (null-safe compare) is added or removed.
    if (discoverData != null) {
      for (ItemsResult.Section entry : discoverData.sections) {
        if (ObjectUtils.equalsNullSafe(entry.tag.getId(), tagId)) {
          if (selected) {
            selection.addItems(
                entry.items, MediaItem2.LOCAL_ID_OR_MIN);
          } else {
            selection.removeItems(
                entry.items, MediaItem2.LOCAL_ID_OR_MIN);
          }
        }
      }
    }
  }

  /**
   * Returns whether selection mode was actually left, which lets isChildBusy and
   * isChildTransitioning consume the event.
   */
  public final boolean exitSelectionMode() {
    if (selection.isSelectionMode()) {
      selection.setSelectionMode(false);
      return true;
    }
    return false;
  }

  private void onSidebarItemDetail(MapItem item) {}

  private void openSidebarItem(MapItem item) {
    // Ignored while inactive or in selection mode; otherwise routes to the tag screen for the
    // item's id.
    if (!isActive() || selection.isSelectionMode()) {
      return;
    }

    removeFromHost(
        SectionRoutes.DiscoverRoutes.discoverTagRoute(
            item.getId()));
  }

  private void openSidebarItems(List<MapItem> items) {
    // Also requires GooglePhotosSupport.checkAvailability to pass; the route uses the bounds of
    // all the given items.
    if (!isActive()
        || selection.isSelectionMode()
        || !GooglePhotosSupport.checkAvailability(getActivity(), this)) {
      return;
    }

    removeFromHost(
        SectionRoutes.DiscoverRoutes.discoverBoundsRoute(
            DiscoverMapFragment.boundsOf(items)));
  }

  /**
   * Returns the video count, or 0 before the first load.
   */
  public final int getSubtitleCount() {
    return discoverData != null
        ? discoverData.videoCount
        : 0;
  }

  /**
   * Returns the photo count, or 0 before the first load.
   */
  public final int getTotalCount() {
    return discoverData != null
        ? discoverData.photoCount
        : 0;
  }

  private void refreshAdapter() {
    adapter.notifyDataSetChanged();
  }

  public final String getTitle() {
    if (discoverData != null && discoverData.tag != null) {
      return discoverData.tag.getName();
    }
    return null;
  }

  public final int getPageHeight() {
    if (!isActive()) {
      return 0;
    }
    // Ten times the larger side of the list; a 1080x1920 list gives 19200. StaticLayoutAdapter
    // reads this through its supplier, and it is 0 while inactive.
    return Math.max(
        recyclerView.getWidth(),
        recyclerView.getHeight()) * 10;
  }

  @Override
  public boolean forwardToChild(int id) {
    switch (id) {
      case R.id.action_bar_scroll_to_top: {
        // Scrolls back by the current offset, and only when the list is scrolled down; the id is
        // consumed either way.
        if (layoutManager.getScrollOffsetY() > 0) {
          recyclerView.smoothScrollBy(
              0,
              -layoutManager.getScrollOffsetY());
        }
        return true;
      }
      case R.string.edit_mode_select_all: {
        // Select-all and deselect-all do nothing before the first load, but still return true so
        // the id is not passed to super.
        if (discoverData != null) {
          selection.addAllItemsFrom(
              discoverData.items.asList());
        }
        return true;
      }
      case R.string.edit_mode_deselect_all: {
        if (discoverData != null) {
          selection.clear();
        }
        return true;
      }
    }
    return super.forwardToChild(id);
  }

  private void openFilePicker() {
    if (!isActive()) {
      return;
    }
    // The picker receives this tag's title, this screen's key and assign-to-tag mode.
    FilePickerActivity.startDocumentPicker(
        this, new MediaTagArgs()
            .addTags(getTitle())
            .setFromScreen(getStateHolder())
            .setAssignToTagMode(true)
            .getBundle());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Load results arrive in onDataLoaded.
    DiscoverItemsLoader.initLoader(this,
        getTagId(),
        this::onDataLoaded);

    if (savedInstanceState != null) {
      selection.restoreState(
          savedInstanceState,
          "selection");
      // The list state is only held here, because the adapter is not attached until the first data
      // arrives; the key matches onSaveInstanceState.
      savedListState = savedInstanceState.getParcelable(
          "placesListBinder");

      selectionState
          .restoreState(savedInstanceState);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RequestScheduler scheduler = RequestScheduler.getInstance();
    scheduler.bindListener(
        this,
        () -> this.applyRefreshing(scheduler));

    // This must be set here, before onViewCreated: the method reference selectionState::isSelected
    // evaluates its receiver when it is created and would fail on null.
    selectionState = new SelectionTracker<>(
        this::invalidate,
        MediaItem2.LOCAL_ID_OR_MIN, selection);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.discover_items, container, false);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // These keys must match the ones onActivityCreated restores.
    selection.saveState(outState, "selection");
    outState.putParcelable(
        "placesListBinder",
        listBinder.saveState());

    selectionState.saveState(outState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    recyclerView = ViewFinder.find(view,
        R.id.discover_items_recycler);

    // The place list gets its own new SelectionTracker2, separate from selection.
    listBinder = new DiscoverPlacesSection(
        new SelectionTracker2<>(),
        this::openSidebarItem,
        this::onSidebarItemDetail,
        this::openSidebarItems,
        R.color.black_06);
    adapter = new MediaItemAdapter3(
        selection,
        this::onItemClicked,
        this::onItemLongPress,
        this::onItemInfoClicked,
        this::updateSelectionForTag,
        selectionState::isSelected,
        listBinder);

    headerView = new HeaderView(
        view.getContext());
    layoutManager = new StaticLayoutManager(headerView);

    StaticLayoutAdapter layoutAdapter = new StaticLayoutAdapter(
        adapter,
        this::getPageHeight);
    layoutManager.addListener(layoutAdapter);
    recyclerView.setLayoutManager(layoutManager);

    RecyclerView.RecycledViewPool pool = recyclerView.getRecycledViewPool();
    // Caps the recycled views per view type at 20 for type 1, 4 for type 2 and 1 for type 3.
    pool.setMaxRecycledViews(
        1,
        20);
    pool.setMaxRecycledViews(
        2,
        4);
    pool.setMaxRecycledViews(3, 1);

    refreshView = ViewFinder.find(view,
        R.id.discover_items_pull_to_refresh);
    refreshView.setRefreshCallback(this::refreshTag);

    placeholderStub = ViewFinder.find(view,
        R.id.discover_items_placeholder);
    // Reset so that a recreated view inflates its own new stub instead of reusing a view from the
    // old one.
    placeholderView = null;
    ScrollToggleListener.attach(this, recyclerView);

    lifecycleHelper = new ActionBarPresenter(this);

    // Built last, because it needs recyclerView, layoutManager, refreshView and adapter to be
    // assigned already.
    contextMenu = new ContentLoader(
        new RecyclerPullController(
            recyclerView,
            layoutManager,
            refreshView,
            adapter::getItems,
            false),
        getSelection(),
        MediaItem2.LOCAL_ID_OR_MIN);
  }

  @Override
  public boolean isChildBusy() {
    return exitSelectionMode() || super.isChildBusy();
  }

  @Override
  public SelectionTracker2<MediaItem2> getSelection() {
    return selection;
  }

  @Override
  public boolean isChildTransitioning() {
    return exitSelectionMode() || super.isChildTransitioning();
  }

  @Override
  public void onRouteActivated() {
    super.onRouteActivated();
    ((ChainStep)
        EventTracker.observeSettings().get(
            getStateHolder())).track();
    // Each time the route is activated, this tag's request is retried with flag false.
    RequestScheduler.getInstance().retryType12(getTagId(), false);
  }

  @Override
  public int getItemCount2() {
    return selection.getSelectionCount();
  }

  @Override
  public long[] getSelectedIds() {
    return selection.getSelectedIds();
  }

  @Override
  public void setSelectionMode(boolean enabled) {
    selection.setSelectionMode(enabled);
  }

  @Override
  public long[] getSelectionIds(
      SelectionTracker2.KeyMapper<MediaItem2> mapper) {
    return selection.getSelectedIdsBy(mapper);
  }

  @Override
  public long[] selectRange(SelectionTracker2.ItemFilter<MediaItem2>
      filter, SelectionTracker2.KeyMapper<MediaItem2> mapper) {
    return selection.collectIds(filter, mapper);
  }

  @Override
  public boolean isSelectionEnabled() {
    return selection.isSelectionMode();
  }

  @Override
  public void onActionSelected(int pos) {
    // Choosing any action ends selection mode.
    selection.setSelectionMode(false);
  }

  @Override
  public long[] selectItems(
      SelectionTracker2.ItemFilter<MediaItem2> filter) {
    return selection.getSelectedIdsWhere(filter);
  }

  @Override
  public boolean deselectItem(
      SelectionTracker2.ItemFilter<MediaItem2> filter) {
    return selection.anyMatch(filter);
  }

  @Override
  public int indexOf(
      SelectionTracker2.ItemFilter<MediaItem2> filter) {
    return selection.countMatching(filter);
  }

  @Override
  public List<MediaItem2> getItems() {
    return selection.getSelectedItems();
  }

  @Override
  public int getCurrentIndex() {
    // Returns the number of loaded items, or 0 before the first load.
    return discoverData != null
        && discoverData.items != null
        ? discoverData.items.size()
        : 0;
  }

  @Override
  public boolean isSelected(
      SelectionTracker2.ItemFilter<MediaItem2> filter) {
    return selection.allMatch(filter);
  }

  /**
   * Requests to block touch interception are ignored.
   */
  @Override
  public void requestDisallowInterceptTouchEvent(
      boolean disallow) {}

  /** The items of one tag, as the tablet's tag screen shows them (the "tagId" argument). */
  public static DiscoverItemsFragment newInstance(long tagId) {
    DiscoverItemsFragment fragment = new DiscoverItemsFragment();
    Bundle args = new Bundle();
    // The key must match the one getTagId reads.
    args.putLong("tagId", tagId);
    fragment.setArguments(args);
    return fragment;
  }
}
