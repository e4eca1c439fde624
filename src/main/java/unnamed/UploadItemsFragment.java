package unnamed;

import android.os.Bundle;
import android.util.LongSparseArray;

import com.brirotix.ui.components.UploadStatusActivity;

public abstract class UploadItemsFragment extends SelectionFragment<MediaGroupState, MediaItem2>
    implements FolderItemsLoader.Listener {

  public MediaGroupState state;

  @Override
  public final long getFolderId() {
    // Long.MIN_VALUE when no folderId argument was given.
    return getLongArgument("folderId", Long.MIN_VALUE);
  }

  @Override
  public int getCurrentIndex() {
    // Number of loaded items, or 0 while state or its map is still null.
    return state != null && state.itemsById != null ? state.itemsById.size() : 0;
  }

  @Override
  public boolean getPullState() {
    // True only when loaded data is present and empty. It is false while state or its map is still
    // null.
    return state != null && state.itemsById != null && state.itemsById.size() == 0;
  }

  public MediaGroupState getState() {
    return state;
  }

  public String getFolderName() {
    return state != null ? state.cursor : null;
  }

  public int getTitleResId() {
    return 0;
  }

  @Override
  public boolean isPullToRefreshEnabled() {
    return false;
  }

  @Override
  public void onSelectAll() {
    if (state != null && state.itemsById != null && !getPullState()) {
      getSelection().addAllItemsFrom(state.itemsById);
    }
  }

  @Override
  public void setData(MediaGroupState state) {
    // state must be non-null, because its itemsById is read right away.
    this.state = state;
    setSelectionFromArray(state.itemsById);
    bindState(state);
    updatePullState();
    invalidate();
  }

  public boolean isItemSelected(MediaItem2 item) {
    return seekTo(item.getMediaId());
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Registers for upload-state callbacks once the activity has been created.
    FolderItemsLoader.register(this);
  }

  public final MediaItem2 getItem(long itemId) {
    // Null when nothing is loaded or the id is absent from the map.
    return state != null && state.itemsById != null ? state.itemsById.get(itemId) : null;
  }

  /**
   * Gets the {@link UploadServiceBinder} of the {@link UploadStatusActivity}.
   *
   * @return null if the activity is not an {@link UploadStatusActivity}.
   */
  public UploadServiceBinder getUploadManager() {
    if (getActivity() instanceof UploadStatusActivity) {
      return ((UploadStatusActivity) getActivity()).getUploadService();
    } else {
      return null;
    }
  }

  public boolean isRefreshing() {
    return state != null && state.isComplete;
  }

  /** The adapter that shows the folder's items, as a subclass sets it on the list. */
  public ViewHolderAdapter<?, MediaItem2> itemsView;

  @Override
  public void setLoadListener(ViewHolderAdapter<?, ?> adapter) {
    super.setLoadListener(adapter);
    itemsView = (ViewHolderAdapter<?, MediaItem2>) adapter;
  }

  /** Hands the loaded state to the list, then tells the screen that the items to select from changed. */
  public void bindState(MediaGroupState state) {
    setDataAnimated(state, false);
    onSelectionChanged(state);
  }

  /** The items to select from changed; setData has kept the selection to those still there. */
  public void onSelectionChanged(MediaGroupState state) {
    updatePullState();
  }

  /** Selection mode has nothing left to act on once none of its items is selected any more. */
  public boolean shouldExitSelection() {
    return isSelectionEnabled() && getItems().isEmpty();
  }

  /** In selection mode a click toggles the item; subclasses open it otherwise. */
  public void onItemClick(MediaItem2 item) {
    if (isSelectionEnabled()) {
      selectItem(item.getMediaId(), item);
    }
  }
}
