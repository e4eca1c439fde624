/*
 * Abstract list fragment that shows media from a MediaListState. onActivityCreated creates the
 * state loader, which gets the view mode through getViewModeValue and delivers each new state to
 * setState. setState updates the selection, re-marks opened similar stacks and pushes the data to
 * the list. Opened stack ids live in openedStackIds, are written to saved state under
 * "openedSimilarStacks", and are read back from saved state or an activity result. onViewCreated
 * builds the preloader and a ContentLoader whose callback runs an invalidate that scrollToItem can
 * defer.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.UploadStatusActivity;
import com.brirotix.ui.components.timeline.TimelineView;
import com.brirotix.ui.listview.ListView;
import com.brirotix.ui.sidebar.SidebarActivity;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

public abstract class TimelineFragment extends TipAwareFragment<MediaListState>
    implements MediaItemAdapter.Host, MediaItemAdapter.ItemIdCallbacks, TimelineStackLabelAdapter.SelectionListener {

  public ImagePreloader presenter;
  public MediaListState state;
  public StateLoader<MediaListState> stateHolder;
  public final MediaItemAdapter menuDelegate = new MediaItemAdapter(this);
  public SelectionTracker<MediaItem2> selectionTracker;
  public ContentLoader gridController;
  /**
   * Integer.MIN_VALUE until setViewMode runs.
   */
  public int viewMode = Integer.MIN_VALUE;
  public boolean initialSelectMode = false;
  /**
   * Ids of similar stacks shown open; pruneSelection drops ids the current state no longer has.
   */
  public HashSet<Long> openedStackIds = new HashSet<>();

  public TimelineView timelineView;
  /**
   * Set by scrollToItem and cleared by the ContentLoader callback when it invalidates.
   */
  public boolean pendingInvalidate;
  public boolean shouldLoadHeader = true;

  public final MediaItemAdapter getMenuDelegate() {
    return menuDelegate;
  }

  public MediaListState getCurrentState() {
    return state;
  }

  public StateLoader<MediaListState> getStateHolder2() {
    return stateHolder;
  }

  public int getViewMode() {
    return viewMode;
  }

  /**
   * Returns the item count, or 0 before any state.
   */
  @Override public int getCurrentIndex() {
    return state != null ? state.items.size() : 0;
  }

  public HashSet<Long> getOpenedStackIds() {
    return openedStackIds;
  }

  public UploadServiceBinder getUploadStatus() {
    if (getActivity() instanceof UploadStatusActivity) {
      return ((UploadStatusActivity) getActivity()).getUploadService();
    } else {
      return null;
    }
  }

  public boolean isSyncAllowed() {
    // Outside debug builds sync is always allowed; in debug it also needs the fragment added and
    // media read permission.
    return !PlatformSettings.create().isDebug() || (isAdded() && StoragePermissions.hasMediaReadPermission(getContext()));
  }

  public SelectionTracker<MediaItem2> getSelectionTracker() {
    if (selectionTracker == null) {
      // Created on first use, with clearData as its callback.
      selectionTracker = new SelectionTracker<>(this::clearData, MediaItem2.MEDIA_ID_KEY, getSelection());
    }
    return selectionTracker;
  }

  public boolean isInvalidatePending() {
    return pendingInvalidate;
  }

  @Override public void onSelectAll() {
    if (state != null)
      getSelection().addItems(state.items, MediaItem2.MEDIA_ID_KEY);
  }

  @Override public void openItem() {
    if (getUploadStatus() != null)
      DialogOpener.showDialogForType(getUploadStatus().getState().getTop(), getChildFragmentManager());
  }

  public final Integer getViewModeValue() {
    return viewMode;
  }

  /**
   * The steps run in order: optionally select from itemsById, mark opened stacks and drop stale
   * ids, push data, then clearData and invalidate, so the list sees the pruned stacks.
   */
  public void setState(MediaListState newState) {
    this.state = newState;
    if (shouldLoadHeader) {
      setSelectionFromArray(state.itemsById);
    }
    pruneSelection(state);
    setData(state);
    clearData();
    invalidate();
  }

  public boolean isContentEmpty() {
    return state == null || state.items.size() == 0;
  }

  public void setInitialSelectMode(boolean initialSelectMode) {
    this.initialSelectMode = initialSelectMode;
  }

  public boolean canLoadContent() {
    return LoginSession.getInstance(getContext()).isLoggedIn() && isSyncAllowed();
  }

  public void setViewMode(int viewMode) {
    this.viewMode = viewMode;
  }

  public boolean isLoading() {
    // && binds tighter than ||, so a state with no items yet but a non-zero totalCount still
    // counts as loading.
    return state == null || state.loading || state.items.size() == 0 && state.totalCount != 0;
  }

  /** A pull syncs the items, so it is offered while they may be loaded. */
  @Override
  public boolean isPullToRefreshEnabled() {
    return canLoadContent();
  }

  public void setShouldLoadHeader(boolean shouldLoadHeader) {
    this.shouldLoadHeader = shouldLoadHeader;
  }

  public void scrollToItem(MediaItem2 item, float cellTopViewportRatio, float cellCenterViewportRatio, boolean centerItem,
      boolean shouldInvalidate) {
    // Set before the drag starts so the ContentLoader callback can see it.
    this.pendingInvalidate = shouldInvalidate;
    gridController.startDragSelection(item, cellTopViewportRatio, cellCenterViewportRatio, centerItem);
  }

  @Override public boolean canCheck() {
    return isSelectionEnabled();
  }

  @Override public boolean isSelected(long mediaId) {
    // False until the tracker is created.
    return selectionTracker != null && selectionTracker.isSelected(mediaId);
  }

  public final TimelineView getTimelineView() {
    return timelineView;
  }

  public final void restoreOpenedStacks(HashSet<Long> newOpenedStackIds) {
    if (newOpenedStackIds == null) {
      return;
    }

    // The passed set itself becomes the live set; it is not copied. Stacks opened before are closed
    // first. No state yet skips the rebuild.
    HashSet<Long> previousIds = openedStackIds;
    openedStackIds = newOpenedStackIds;
    if (state != null) {
      for (Long id : previousIds) {
        SimilarStack stack = state.stacks.get(id.longValue());
        if (stack != null) {
          stack.selected = false;
        }
      }
      // Ids missing from the state are removed from newOpenedStackIds itself, since that set is
      // not copied.
      pruneSelection(state);
      setData(state);
    }
  }

  @Override public void triggerRefresh() {
    super.triggerRefresh();
    RequestScheduler.getInstance().markRetryForType(viewMode, true);
    // Modes other than 3 and 4 also mark type 3 with false.
    if (viewMode != 3 && viewMode != 4) {
      RequestScheduler.getInstance().markRetryForType(3, false);
    }
  }

  public final void pruneSelection(MediaListState state) {
    // Removing through the iterator lets stale ids be dropped during the loop.
    Iterator<Long> i = openedStackIds.iterator();
    while (i.hasNext()) {
      Long ref = i.next();
      SimilarStack stack = state.stacks.get(ref.longValue());
      if (stack != null) {
        stack.selected = true;
      } else {
        i.remove();
      }
    }
  }

  @Override public SidebarActivity getSidebarActivity() {
    return (SidebarActivity) getActivity();
  }

  /**
   * 2048 takes precedence over 1024: with sync disallowed the empty check is never reached.
   */
  @Override public int getPlaceholderType() {
    if (!isSyncAllowed()) {
      return 2048;
    }
    if (isContentEmpty() && !isLoading()) {
      return 1024;
    }
    return 0;
  }

  @Override public void onOverlayVisibilityChanged(View view, int flags, boolean visible) {
    super.onOverlayVisibilityChanged(view, flags, visible);
    // the permission overlay replaces both the list and the timeline
    if ((flags & 0x800) != 0) {
      ListView listView = getListView();
      if (listView != null) {
        getListView().setVisibility(visible ? View.GONE : View.VISIBLE);
      }
      if (timelineView != null) {
        timelineView.setVisibility(visible ? View.GONE : View.VISIBLE);
      }
    }
  }

  @Override public void onItemOffsetChanged(MediaItem2 item, float cellTopViewportRatio, float cellCenterViewportRatio) {
    if (!isResumed() || item == null)
      return;

    // In selection mode the item is toggled through selectItem, whose result decides centering.
    // Otherwise selection restarts with just this item and an invalidate is deferred to the
    // ContentLoader callback.
    if (isSelectionEnabled()) {
      boolean isSelected = selectItem(item.getMediaId(), item);
      scrollToItem(item, cellTopViewportRatio, cellCenterViewportRatio, isSelected, false);
    } else {
      clearSelection();
      setSelectionMode(true);
      setItemSelected(item.getMediaId(), item, true);

      scrollToItem(item, cellTopViewportRatio, cellCenterViewportRatio, true, true);
    }
  }

  /** The similar-items group of the item with this media id; null while none is loaded. */
  @Override public MediaBucket getBucket(long id) {
    return state != null ? state.groups.get(id) : null;
  }

  /** A tap on an item's stack badge (by the item's local id) opens or closes its group's stack. */
  @Override public void onItemIdAccepted(long id) {
    if (state == null) {
      return;
    }
    for (MediaItem2 item : state.items) {
      Long localId = item.getLocalId();
      // localId is unboxed here, so values are compared, not references.
      if (localId != null && localId == id) {
        MediaBucket group = state.groups.get(item.getMediaId());
        if (group != null) {
          onStackToggle(group.id);
        }
        // The search stops at the first matching item even when that item has no group.
        return;
      }
    }
  }

  public void onStackToggle(long stackId) {
    // state must be loaded here; it is read without a null check, as in getStack.
    SimilarStack stack = state.stacks.get(stackId);
    if (stack != null) {
      // The assignment flips selected and the branch tests the new value: a closed stack opens and
      // its id is added.
      if (stack.selected = !stack.selected) {
        openedStackIds.add(stackId);
      } else {
        openedStackIds.remove(stackId);
      }

      // Unlike setState, this does not invalidate.
      setData(state);
      clearData();
    }
  }

  @Override public void onItemClicked(MediaItem2 item) {

  }

  @Override public void setSelection(SelectionTracker2<MediaItem2> selection) {
    super.setSelection(selection);
    if (selectionTracker != null)
      selectionTracker.setSource(selection);
  }

  public SimilarStack getStack(long stackId) {
    return state.stacks.get(stackId);
  }

  @Override public void setSelected(Collection<MediaItem2> items, boolean selected) {
    // Ignored while the fragment is not active.
    if (!isActive())
      return;

    if (selected) {
      setSelectedItems(items, MediaItem2.MEDIA_ID_KEY);
    } else {
      deselectItems(items, MediaItem2.MEDIA_ID_KEY);
    }
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // this::setState receives every state the loader delivers.
    stateHolder = StateLoaders.create(this, this::getViewModeValue, initialSelectMode, this::setState);
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (intent == null)
      return;
    // restore opened stacks
    restoreOpenedStacks((HashSet) intent.getSerializableExtra("openedSimilarStacks"));
  }

  @Override public void onDestroy() {
    super.onDestroy();
    if (presenter != null) {
      presenter.completeSubjects();
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved under the key that onViewStateRestored and onActivityResult read back.
    outState.putSerializable("openedSimilarStacks", openedStackIds);
    if (selectionTracker != null) {
      selectionTracker.saveState(outState);
    }
  }

  @Override public void onStart() {
    super.onStart();
    // onStart and onStop set and clear the started flag through menuDelegate for the list view.
    menuDelegate.setActivityStartedForAll(true, getListView());
  }

  @Override public void onShown() {
    super.onShown();
    // Uses the inherited getStateHolder, not the stateHolder field behind getStateHolder2.
    if (getStateHolder() != null) {
      ((ItemCountCallback) EventTracker.observeSettings()
          .lookup(getStateHolder()))
          .refresh();
    }
  }

  @Override public void onStop() {
    super.onStop();
    menuDelegate.setActivityStartedForAll(false, getListView());
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.timelineView = view.findViewById(R.id.timeline);
    // A recreated view completes the old preloader before a new one is made.
    if (this.presenter != null) {
      this.presenter.completeSubjects();
    }
    this.presenter = ImagePreloader.createForListView(getListView());
    // The callback consumes pendingInvalidate, so a deferred invalidate runs once.
    this.gridController = new ContentLoader(new ListViewAdapter(getListView()), getSelection(), MediaItem2.MEDIA_ID_KEY, () -> {
      if (pendingInvalidate) {
        pendingInvalidate = false;
        this.invalidate();
      }
    });
  }

  @Override public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);

    if (savedInstanceState != null) {
      // The saved set becomes the live set through restoreOpenedStacks.
      restoreOpenedStacks((HashSet<Long>) savedInstanceState.getSerializable("openedSimilarStacks"));
      if (selectionTracker != null) {
        selectionTracker.restoreState(savedInstanceState);
      }
    }
  }

  @Override public boolean isSelected(MediaItem2 item) {
    // Asks seekTo with the media id, while isSelected(long) asks the selection tracker.
    return seekTo(item.getMediaId());
  }
}
