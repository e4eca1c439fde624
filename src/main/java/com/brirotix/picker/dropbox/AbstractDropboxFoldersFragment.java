/*
 * Shows one level of a user's Dropbox folders as a pull-to-refresh list in which folders are
 * checked and the choice is confirmed or dismissed. A loader fills the shared `folders` resource.
 * `setFolders` then recounts the checked entries and pushes the data to the list. `clearData`
 * refreshes the select-all button, the count text and the done button. Each subfolder opens in a
 * new activity. Its finish code is relayed up level by level until the root level turns it into
 * the caller's result. Selections live in a store shared across levels, keyed by folder name or
 * path.
 */
package com.brirotix.picker.dropbox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.Button;
import com.brirotix.ui.components.DropboxPlaceholder;
import com.brirotix.ui.components.PlaceholderDelegate;
import com.brirotix.ui.components.TextView;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import unnamed.ActionButton;
import unnamed.ActivityResultHelper;
import unnamed.ActivityResultLauncher;
import unnamed.AnchorScrollHelper;
import unnamed.ColorCompat;
import unnamed.DropboxImportManager;
import unnamed.DropboxFoldersLoader;
import unnamed.FormattedText2;
import unnamed.HtmlTagHandler2;
import unnamed.KeyValueStore2;
import unnamed.LayoutState;
import unnamed.ListItem;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import unnamed.PathUtils;
import unnamed.PullToRefreshListFragment;
import unnamed.Resource;
import unnamed.SelectionState;
import unnamed.SocialIntegrationFragment;
import unnamed.StateAdapter;
import unnamed.ToolbarView;
import unnamed.TypefaceManager;
import unnamed.UnitValue;
import unnamed.UpdateResult;
import unnamed.TitleItemRenderer;
import unnamed.CustomTypefaceSpan;
import unnamed.DropboxSession;
import unnamed.DropboxAuthDialog;

public abstract class AbstractDropboxFoldersFragment extends PullToRefreshListFragment<Resource> implements DropboxAuthDialog.Listener {

  /**
   * Number of listed folders currently checked. It is recomputed by `countSelected` on each data
   * change and adjusted incrementally by the toggle and select-all handlers.
   */
  public int selectedCount;

  public final ActionButton actionButtons = new ActionButton(R.layout.action_done_white, new ConfirmClickListener());
  /**
   * Shared importer whose store is reused by every nested folder screen, so checks made in a
   * subfolder are still present at the root.
   */
  public final DropboxImportManager selectionManager = DropboxImportManager.getInstance();
  public final KeyValueStore2 selectionStore = selectionManager.ensureImporter();

  /**
   * Guards `clearData` against touching the selection bar and buttons before `setupViews` has
   * bound them.
   */
  public boolean viewInitialized = false;

  public TextView selectionBarText;
  public Button selectAllButton;
  public FoldersListCallbacks listCallbacks = new FoldersListCallbacks();
  /**
   * Starts as `Resource.EMPTY` rather than null, so `updateSelectAllButton` and `isEmpty` can call
   * methods on it before the first load arrives.
   */
  public Resource folders = Resource.EMPTY;

  /**
   * Receives the finish code of a nested folder activity opened by `openFolder` and passes it to
   * `handleActivityResult`.
   */
  public final ActivityResultLauncher<Intent> folderPickerLauncher =
      ActivityResultHelper.Companion.registerFragmentResult(this, this::handleActivityResult);

  private void setupActionBar() {
    ToolbarView toolbar = getToolbar();
    // The root screen gets a cross that dismisses the whole import with its own title. Deeper
    // levels get a back arrow with the folder name passed in the arguments.
    toolbar.collapse();
    if (isSelectMode()) {
      toolbar.setNavigationIcon(R.drawable.i_24_nav_cross, R.color.white);
      toolbar.setNavigationBtnClickListener(new DismissClickListener());
      toolbar.setTitle(R.string.import_from_dropbox_title);
    } else {
      toolbar.setNavigationIcon(R.drawable.i_24_nav_back, R.color.white);
      toolbar.setNavigationBtnClickListener(new CancelClickListener());
      toolbar.setTitle(FormattedText2.ofFormat(getArguments().getString("TITLE_KEY")));
    }
    toolbar.setTextColor(ColorCompat.getColor(getContext(), R.color.white));
    toolbar.setBackgroundResource(R.drawable.green_action_bar_background);
    toolbar.setActionButtons(actionButtons);
    toolbar.reset();
  }

  public AbstractDropboxFoldersFragment() {
  }

  /**
   * Propagates a nested screen's outcome. A confirm (`RESULT_FIRST_USER`) or a dismiss
   * (`RESULT_CANCELED`) is repeated here, so it walks up to the root. `RESULT_OK` from a child's
   * back button matches no case, so this level stays open.
   */
  private UnitValue handleActivityResult(UpdateResult result) {
    switch (result.getResultCode()) {
      case Activity.RESULT_FIRST_USER:
        new ConfirmClickListener().onClick(null);
        break;
      case Activity.RESULT_CANCELED:
        new DismissClickListener().onClick(null);
        break;
    }
    return UnitValue.INSTANCE;
  }

  private void updateActionButtons() {
    // The done action is usable only while the selection store reports it is ready.
    boolean visible = selectionStore.isReady();
    actionButtons.setEnabled(visible);
  }

  public final void finishWithResult(int result) {
    // Below the root, the code is passed up unchanged so the parent level can act on it. At the
    // root, any code other than a confirm releases the importer.
    if (isSelectMode()) {
      // A confirmation at the root level is reported to the caller as RESULT_OK.
      switch (result) {
        case Activity.RESULT_FIRST_USER:
          selectionManager.reset();
          result = Activity.RESULT_OK;
          break;
        default:
          selectionManager.release();
          break;
      }
    }
    getActivity().setResult(result);
    getActivity().finish();
  }

  public final String getPath() {
    // A missing path argument yields "", which `isSelectMode` uses to decide whether this is the
    // root level.
    return getArguments().getString("PATH_ARG_KEY", "");
  }

  public final List<ListItem> getFoldersOf(Resource resource) {
    // A null resource is treated as an empty folder list, so callers never need their own null
    // check.
    return resource != null ? resource.getItems() : Collections.emptyList();
  }

  public final StateAdapter<Resource, List<ListItem>> createFolderLoader() {
    StateAdapter<Resource, List<ListItem>> loader =
        new StateAdapter(getResources(), new FoldersListSection(), createListStyle());
    // The callbacks decide the empty and loading states, and `FoldersListSection` lays out the
    // rows.
    loader.setSource(listCallbacks);
    loader.setPullToRefresh(true, false);
    return loader;
  }

  public final PlaceholderDelegate createListStyle() {
    return new DropboxPlaceholder(getResources(), isSelectMode());
  }

  public final boolean isAllSelectedNow() {
    // "All selected" means an entry exists for this level's own path, not that every child name is
    // present.
    return selectionStore.contains(getPath());
  }

  public final boolean isSelectMode() {
    return PathUtils.isRootPath(getPath());
  }

  public void cancelSelection() {
    new CancelClickListener().onClick(null);
  }

  public static Object createTypefaceSpan(Typeface typeface, String tag) {
    return new CustomTypefaceSpan(typeface);
  }

  public void setupViews() {
    setupActionBar();

    selectAllButton.setOnClickListener(new SelectAllClickListener());

    Typeface typeface =
        TypefaceManager.getTypefaceLegacy(getResources(), 202);

    // Markup tags in the pluralised count text are rendered with the typeface loaded above.
    selectionBarText.setTagHandler(
        new HtmlTagHandler2(tag -> createTypefaceSpan(typeface, tag)));
    bindDataSource(createFolderLoader());
    SocialIntegrationFragment.saveSkipFlag(
        getActivity(), "SOCIAL_DROPBOX_IS_AUTHENTICATED", true);
    // Pushes whatever folders were already loaded into the freshly bound list. The flag is set
    // only afterwards, so the final `clearData` is the first call that refreshes the buttons and
    // the count.
    setFolders(folders);
    viewInitialized = true;
    clearData();
  }

  public final void setFolders(Resource folders) {
    this.folders = folders;
    // The count is recomputed before `addData`, so the following `clearData` shows a count that
    // matches the new list.
    countSelected(this.folders);
    addData(this.folders);
    clearData();
  }

  public final void updateSelectionCount(int count) {
    selectionBarText.setPluralHtml(R.plurals.import_from_dropbox_selected, count, count);
  }

  public final void updateSelectAllButton() {
    // Select-all is disabled while loading or when the level has no folders. Its label flips
    // between select and deselect according to the path entry.
    boolean enabled = !folders.isLoading() && !getFoldersOf(folders).isEmpty();
    int textColor = ColorCompat.getColor(getContext(), enabled ? R.color.white : R.color.white_50);
    selectAllButton.setEnabled(enabled);
    selectAllButton.setTextColor(textColor);
    selectAllButton.setText(isAllSelectedNow() ? R.string.third_party_deselect_all : R.string.third_party_select_all);
  }

  public final void countSelected(Resource resource) {
    int count = 0;
    // Counts only listed folders whose names are present in the store. For example, 4 folders with
    // 2 stored names give 2.
    for (ListItem item : getFoldersOf(resource)) {
      if (selectionStore.contains(item.getName())) {
        count++;
      }
    }
    selectedCount = count;
  }

  public final void updateSelectionBar() {
    updateSelectionCount(selectedCount);
  }

  @Override
  public int getLayoutRes() {
    return R.layout.f_dropbox_folders_list;
  }

  @Override
  public void onNeutralClick(DropboxAuthDialog dialog, String tag) {}

  @Override
  public void onPositiveClick(DropboxAuthDialog dialog, String tag) {
    // Any stored token is cleared before authentication starts again, so a rejected token is not
    // reused.
    if ("AUTH_REQUIRED_DIALOG".equals(tag)) {
      if (DropboxSession.getInstance().hasToken()) {
        DropboxSession.getInstance().clearToken();
      }
      DropboxSession.getInstance().startAuthentication(getActivity());
    }
  }

  @Override
  public void onNegativeClick(DropboxAuthDialog dialog, String tag) {
    new DismissClickListener().onClick(null);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Each resume records the current authentication status before the folder loader is started.
    Boolean authorised = DropboxSession.getInstance().isAuthenticated();
    SocialIntegrationFragment.saveSkipFlag(getActivity(), "SOCIAL_DROPBOX_IS_AUTHENTICATED", authorised);

    FoldersLoaderCallbacks callbacks = new FoldersLoaderCallbacks();
    // `initLoader` reuses a live loader across resumes. After `onLoadFinished` destroys it on an
    // authorization failure, the next resume creates a fresh `DropboxFoldersLoader`.
    getLoaderManager().initLoader(R.id.loader_dropbox_folders, null, callbacks);
  }

  @Override
  public void clearData() {
    // Before `setupViews` has run, only the base list refresh happens.
    if (viewInitialized) {
      updateSelectAllButton();
      updateSelectionBar();
      updateActionButtons();
    }
    super.clearData();
  }

  public class CancelClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      finishWithResult(Activity.RESULT_OK);
    }
  }

  public class ConfirmClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      finishWithResult(Activity.RESULT_FIRST_USER);
    }
  }

  public class DismissClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      finishWithResult(Activity.RESULT_CANCELED);
    }
  }

  public class FolderItemClickListener implements DropboxFolderAdapter.FolderActionListener {

    @Override
    public void onRowClick(ListItem item) {
      // A row with a positive `getMinWidth()` opens as a subfolder. Any other row is toggled like
      // a tap on its check mark.
      if (item.getMinWidth() > 0) {
        openFolder(item);
      } else {
        toggleFolder(item);
      }
    }

    @Override
    public void onCheckClick(ListItem item) {
      toggleFolder(item);
    }

    public final void toggleFolder(ListItem item) {
      // The new state is the inverse of whether the name is in the store. The count moves by one,
      // so 2 checked plus a newly checked row gives 3.
      boolean selected = !selectionStore.contains(item.getName());
      selectionStore.putValue(item.getName(), selected ?
          SelectionState.SELECTED : SelectionState.DESELECTED);
      selectedCount += (selected ? +1 : -1);
      clearData();
    }

    public final void openFolder(ListItem item) {
      // The child screen receives the folder name as its path and the item id as its title, and
      // its result comes back through `folderPickerLauncher`.
      Intent intent = DropboxImportActivity_.createIntentBuilder(getActivity())
          .setDisplayedDirPath(item.getName())
          .setNavigationBarTitle(item.getId())
          .get();
      folderPickerLauncher.launch(intent);
    }
  }

  public class FoldersListSection extends AnchorScrollHelper<List<ListItem>> {

    public FolderItemClickListener clickListener = new FolderItemClickListener();
    public TitleItemRenderer headerItem = new TitleItemRenderer(R.layout.dropbox_folders_list_title);
    public DropboxFolderAdapter adapter = new DropboxFolderAdapter(clickListener, selectionStore);
    public int leftInset = 0;
    public int headerHeight = getResources().getDimensionPixelSize(R.dimen.dropbox_folders_list_title_height);
    public int itemHeight = getResources().getDimensionPixelSize(R.dimen.dropbox_folders_list_item_height);

    /**
     * Rows stack vertically. Each call adds one row spanning the full width and returns its bottom
     * edge as the next row's top. With header height h and item height i, the rows start at h,
     * h+i, h+2i.
     */
    public final int drawFolderItem(LayoutState state, ListItem item, int offset) {
      int start = offset;
      int end = offset + itemHeight;
      state.addItem(adapter, item, leftInset, start, state.config.width, end, 0);
      return end;
    }

    public final int drawHeader(LayoutState state, int stringRes, int offset) {
      int start = offset;
      int end = offset + headerHeight;
      state.addItem(headerItem, stringRes, leftInset, start, state.config.width, end, 0);
      return end;
    }

    @Override
    public void bindData(LayoutState state, List<ListItem> folders) {
      int offset = 0;
      // The "your folders" header appears only at the root level, and only when the list is not in
      // its empty state.
      if (isSelectMode() && !listCallbacks.isEmpty()) {
        offset = drawHeader(state, R.string.import_from_dropbox_your_folders, offset);
      }
      if (folders != null && !folders.isEmpty()) {
        for (ListItem folder : folders) {
          offset = drawFolderItem(state, folder, offset);
        }
      }
      new String(new byte[]{-48}, StandardCharsets.UTF_8);
    }
  }

  public class FoldersListCallbacks implements StateAdapter.ItemSource<Resource, List<ListItem>> {

    @Override
    public boolean isEmpty() {
      // Empty means the load has finished and returned no folders. A list that is still loading
      // does not count as empty.
      return folders.isDone() && getFoldersOf(folders).isEmpty();
    }

    @Override
    public boolean hasMore() {
      // Folder listings are never paged, so the adapter never asks for more.
      return false;
    }

    @Override
    public boolean isVisible() {
      // True while nothing is loaded or a load is running.
      return folders == null || folders.isLoading();
    }

    @Override
    public boolean isEnabled() {
      return false;
    }

    @Override
    public List<ListItem> convert(Resource data) {
      return getFoldersOf(data);
    }
  }

  public class FoldersLoaderCallbacks implements LoaderManager.LoaderCallbacks<Resource> {

    @Override
    public Loader<Resource> onCreateLoader(int id, Bundle args) {
      return new DropboxFoldersLoader(getActivity(), getPath());
    }

    @Override
    public void onLoadFinished(Loader<Resource> loader, Resource data) {
      // `setFolders` already refreshes the UI. The extra `clearData` after a finished load repeats
      // that refresh.
      setFolders(data);
      if (!data.isLoading()) {
        clearData();
      }
      if (data.getState() == Resource.State.AUTHORIZATION_REQUIRED) {
        DropboxAuthDialog.newInstance()
            .show(getChildFragmentManager(), "AUTH_REQUIRED_DIALOG");
        // The loader is dropped after showing the auth dialog so that `onResume` builds a new one
        // once the user returns from signing in.
        getLoaderManager().destroyLoader(R.id.loader_dropbox_folders);
      }
    }

    @Override
    public void onLoaderReset(Loader<Resource> loader) {
    }
  }

  public class SelectAllClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
      boolean allSelected = isAllSelectedNow();
      // Select-all stores only this level's path key. The count becomes either 0 or the number of
      // listed folders, for example 5 folders gives 5.
      selectionStore.putValue(getPath(), allSelected ?
          SelectionState.DESELECTED : SelectionState.SELECTED);
      selectedCount = allSelected ? 0 : getFoldersOf(folders).size();
      clearData();
    }
  }
}
