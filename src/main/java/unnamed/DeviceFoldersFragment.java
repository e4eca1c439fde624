/*
 * Shows device media folders under a header in a RecyclerView and lets the user open a folder,
 * view an item in the media viewer, or start and stop folder upload. The adapter is rebuilt
 * whenever the login state or the cloud availability no longer matches its selectable or
 * multi-select mode. Availability is watched from onStart until onStop. Otherwise rebuildAdapter
 * delivers new lists either at once or after a 500 ms delay through pendingItems. Folder ids use
 * Long.MIN_VALUE for "none": focusFolderId drives a one-time scroll, and pendingParentFolderId,
 * kept across recreation, records which folder route to act on when the viewer returns with
 * RESULT_OK (-1).
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.ui.components.UploadStatusActivity;
import com.brirotix.ui.sidebar.SectionRoutes;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class DeviceFoldersFragment
  extends FolderListFragment
  implements DeviceFoldersAdapter.OnItemClickListener, UploadToggleListener
{
  public DeviceFoldersAdapter adapter;
  public CloudAvailabilityChecker checker;
  public RecyclerView recyclerView;
  /**
   * Adapter scroll state from the saved Bundle, applied once after the first folder load and then
   * dropped.
   */
  public Parcelable restoredScrollState;
  /**
   * Newest list waiting for the delayed flush; set to null when a list is applied immediately.
   */
  public List<Object> pendingItems;
  /**
   * Cleared by flushPendingItems; while it is true, rebuildAdapter posts no new delayed flush.
   */
  public boolean refreshScheduled;
  /**
   * Folder whose route is passed on when the viewer returns with RESULT_OK; Long.MIN_VALUE means
   * none.
   */
  public long pendingParentFolderId;
  /**
   * Folder to scroll to once it can be found; Long.MIN_VALUE means none.
   */
  public long focusFolderId;
  public final he<Intent> viewerLauncher;
  public final CacheManager cacheManager;
  public final Subscriptions disposables;
  
  public DeviceFoldersFragment()
  {
    cacheManager = CacheManager.getInstance();
    disposables = new Subscriptions();
    pendingParentFolderId = Long.MIN_VALUE;
    focusFolderId = Long.MIN_VALUE;
    // The viewer's result is routed to onUploadResult through this launcher.
    viewerLauncher = ActivityResultHelper.Companion.registerFragmentResult(this, paramUpdateResult -> onUploadResult(paramUpdateResult));
  }
  
  private void close()
  {
    // Only when super.goBack() does not handle it, the section route for SidebarTab.h
    // (tablet-aware) goes to removeFromHostIfPresent.
    if (!super.goBack()) {
      removeFromHostIfPresent(SectionRoutes.sectionRoute(SidebarTab.h, Utilities.isTabletContext(requireContext())));
    }
  }
  
  private UnitValue onUploadResult(UpdateResult paramUpdateResult)
  {
    // -1 is Activity.RESULT_OK; any other code leaves pendingParentFolderId untouched.
    if (paramUpdateResult.getCode() == -1) {
      openPendingFolder();
    }
    return UnitValue.INSTANCE;
  }
  
  private void openPendingFolder()
  {
    // Acts once: the id is reset so a second result does nothing.
    if (pendingParentFolderId != Long.MIN_VALUE)
    {
      removeFromHost(SectionRoutes.DeviceFolderRoutes.folderRoute(pendingParentFolderId));
      pendingParentFolderId = Long.MIN_VALUE;
    }
  }
  
  @Override
  public void setupToolbar()
  {
    super.setupToolbar();
    // A focus request that arrived before the toolbar was set up is tried here as well as after
    // each load.
    scrollToFocusedFolder();
    // The manage-folders row runs onManageFoldersClicked, which closes this screen.
    LazyCustomLayout localLazyCustomLayout = new LazyCustomLayout(() -> onManageFoldersClicked(), false);
    getDataSource().setCustomLayout(localLazyCustomLayout);
    localLazyCustomLayout.setTitle(FormattedText.ofResource(com.brirotix.orbic.R.string.device_folders_manage_folders_title));
  }
  
  @Override
  public int getPlaceholderType()
  {
    // 2048 when media read permission is missing (checked only once attached), 1024 when loaded
    // but empty, else 0.
    if ((isAdded()) && (!StoragePermissions.hasMediaReadPermission(requireContext()))) {
      return 2048;
    }
    if ((isLoaded()) && (!hasContent())) {
      return 1024;
    }
    return 0;
  }
  
  @Override
  public void onMessageReceived(int paramInt, Bundle paramBundle)
  {
    super.onMessageReceived(paramInt, paramBundle);
    if (paramInt == com.brirotix.orbic.R.id.message_focus_device_folder) {
      // Only stores the id; the scroll happens on the next setupToolbar or folder load.
      focusFolderId = paramBundle.getLong("focusDeviceFolderId");
    }
  }
  
  @Override
  public void onPlaceholderVisibilityChanged(View paramView, int paramInt, boolean paramBoolean)
  {
    super.onPlaceholderVisibilityChanged(paramView, paramInt, paramBoolean);
    if (paramInt == 2048) {
      // 8 is View.GONE and 0 is View.VISIBLE: the list hides behind the permission placeholder.
      recyclerView.setVisibility(paramBoolean ? 8 : 0);
    }
  }
  
  @Override
  public void onFoldersLoaded()
  {
    // Delayed path: the new list is posted unless the adapter itself must be replaced.
    rebuildAdapter(false);
    Parcelable localParcelable = restoredScrollState;
    if (localParcelable != null)
    {
      adapter.restoreState(localParcelable);
      restoredScrollState = null;
    }
    // Runs after the items are set so the focused folder can be located in the adapter.
    scrollToFocusedFolder();
  }
  
  public final UploadServiceBinder getUploadBinder()
  {
    // Null when the host activity is not an UploadStatusActivity.
    if ((getActivity() instanceof UploadStatusActivity)) {
      return ((UploadStatusActivity)getActivity()).getUploadService();
    }
    return null;
  }
  
  public final UnitValue onManageFoldersClicked()
  {
    close();
    return UnitValue.INSTANCE;
  }
  
  public final void flushPendingItems()
  {
    // Applies whatever list is newest when the delayed post runs, so several rebuilds within 500
    // ms end in the last one.
    refreshScheduled = false;
    List localList = pendingItems;
    if (localList != null) {
      adapter.setItems(localList);
    }
  }
  
  public void showUploadDialog(MediaItem7 paramDeviceFolder)
  {
    // Flag 32 picks the stop dialog, otherwise the start dialog; both report back to this fragment
    // through onUploadToggleResult.
    if (paramDeviceFolder.hasFlag(32)) {
      UploadStopDialog.Companion.newInstance(paramDeviceFolder.getItemId(), paramDeviceFolder.getTitle(), this).show(getChildFragmentManager(), "TAG_STOP_UPLOADING_DIALOG");
    } else {
      UploadStartDialog.Companion.newInstance(paramDeviceFolder.getItemId(), paramDeviceFolder.getTitle(), this).show(getChildFragmentManager(), "TAG_START_UPLOADING_DIALOG");
    }
  }
  
  public final void onUploadStateChanged(Integer paramInteger)
  {
    boolean bool;
    // Availability 0 means multi-select mode; only a change from the adapter's current mode forces
    // an immediate rebuild.
    if (paramInteger.intValue() == 0) {
      bool = true;
    } else {
      bool = false;
    }
    DeviceFoldersAdapter localDeviceFoldersAdapter = adapter;
    // With no adapter yet nothing happens; the first folder load creates it.
    if ((localDeviceFoldersAdapter != null) && (localDeviceFoldersAdapter.isMultiSelect() != bool)) {
      rebuildAdapter(true);
    }
  }
  
  @Override
  public boolean isSelectionSupported()
  {
    // Selection mode is turned off for this list.
    return false;
  }
  
  @Override
  public boolean onMenuAction(int paramInt)
  {
    if (paramInt == com.brirotix.orbic.R.id.action_bar_scroll_to_top)
    {
      recyclerView.smoothScrollToPosition(0);
      return true;
    }
    return super.onMenuAction(paramInt);
  }
  
  public final void scrollToFocusedFolder()
  {
    // Once the folder is found the id is cleared, even if the adapter does not hold it; if not
    // found, the id stays so a later load can retry.
    if (focusFolderId != Long.MIN_VALUE)
    {
      MediaItem7 localDeviceFolder = findFolder(focusFolderId);
      if (localDeviceFolder != null)
      {
        int i = adapter.indexOf(localDeviceFolder);
        if (i >= 0) {
          recyclerView.scrollToPosition(i);
        }
        focusFolderId = Long.MIN_VALUE;
      }
    }
  }
  
  public final void rebuildAdapter(boolean paramBoolean)
  {
    // Selectable mode follows the login state, and multi-select follows availability code 0.
    boolean bool1 = cacheManager.getStateFlags().isLoggedIn();
    boolean bool2 = checker.getAvailability() == 0;
    DeviceFoldersAdapter localDeviceFoldersAdapter = adapter;
    // A missing adapter or a mismatch in either mode creates a new adapter, and a new adapter
    // always receives its items right away.
    if ((localDeviceFoldersAdapter == null) || (localDeviceFoldersAdapter.isSelectable() != bool1) || (adapter.isMultiSelect() != bool2))
    {
      localDeviceFoldersAdapter = new DeviceFoldersAdapter(this, bool1, bool2, this);
      adapter = localDeviceFoldersAdapter;
      recyclerView.setAdapter(localDeviceFoldersAdapter);
      paramBoolean = true;
    }
    ArrayList localArrayList = new ArrayList();
    DynamicHeaderState localDynamicHeaderState = getFolderGroup();
    // The header is added only when the group has folders: three folders give a list of four,
    // header first; an empty group gives an empty list.
    if ((localDynamicHeaderState != null) && (localDynamicHeaderState.source.size() > 0))
    {
      localArrayList.add(localDynamicHeaderState.header);
      Iterator<MediaItem7> localIterator = localDynamicHeaderState.source.iterator();
      while (localIterator.hasNext()) {
        localArrayList.add(localIterator.next());
      }
    }
    // Immediate path also clears pendingItems so a flush already posted does not overwrite this
    // list with an older one.
    if (paramBoolean)
    {
      pendingItems = null;
      adapter.setItems(localArrayList);
    }
    else
    {
      // apply the new list a little later instead of right away
      pendingItems = localArrayList;
      if (!refreshScheduled) {
        Handlers.main().postDelayed(() -> flushPendingItems(), 500L);
      }
    }
  }
  
  @Override
  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    // The checker must exist before onStart subscribes to it and before rebuildAdapter reads it.
    checker = getAppCache().getCloudAvailabilityChecker();
  }
  
  @Override
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    if (paramBundle != null) {
      restoredScrollState = paramBundle.getParcelable("KEY_SCROLL_COLLECTIONS");
      // Long.MIN_VALUE as default keeps "none" when the key is absent.
      pendingParentFolderId = paramBundle.getLong("KEY_ITEM_PARENT_FOLDER_ID", Long.MIN_VALUE);
    }
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle)
  {
    return paramLayoutInflater.inflate(com.brirotix.orbic.R.layout.device_folders_list, paramViewGroup, false);
  }
  
  @Override
  public void onSaveInstanceState(Bundle paramBundle)
  {
    super.onSaveInstanceState(paramBundle);
    // Written even when it is Long.MIN_VALUE; onCreate reads that back as "none".
    paramBundle.putLong("KEY_ITEM_PARENT_FOLDER_ID", pendingParentFolderId);
    DeviceFoldersAdapter localDeviceFoldersAdapter = adapter;
    if (localDeviceFoldersAdapter != null) {
      paramBundle.putParcelable("KEY_SCROLL_COLLECTIONS", localDeviceFoldersAdapter.saveState());
    }
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    // Availability updates, delivered through MainThreadScheduler, feed onUploadStateChanged while
    // the fragment is started; onStop clears this subscription.
    disposables.add(checker.availabilityObservable().Y(MainThreadScheduler.get()).T(paramInteger -> onUploadStateChanged(paramInteger)));
  }
  
  @Override
  public void onStop()
  {
    super.onStop();
    disposables.clear();
  }
  
  @Override
  public void onViewCreated(View paramView, Bundle paramBundle)
  {
    super.onViewCreated(paramView, paramBundle);
    recyclerView = ((RecyclerView)ViewFinder.find(paramView, com.brirotix.orbic.R.id.recycler_view));
    LinearLayoutManager localLinearLayoutManager = new LinearLayoutManager(paramView.getContext(), 1, false);
    recyclerView.setLayoutManager(localLinearLayoutManager);
    // Keeps up to 8 recycled views of view type 1 in the pool.
    recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 8);
    ScrollToggleListener.attach(this, recyclerView);
  }
  
  @Override
  public void onUploadToggleResult(boolean paramBoolean)
  {
    // Only a false result triggers a list refresh, and it goes through the delayed path.
    if (!paramBoolean) {
      rebuildAdapter(false);
    }
  }
  
  @Override
  public void onScreenShown()
  {
    super.onScreenShown();
    ((ChainStep)EventTracker.observeSettings().lookup(Keys.folderKey())).execute();
  }
  
  @Override
  public void onItemClick(MediaItem7 paramDeviceFolder, MediaItem2 paramMediaEntry)
  {
    if (!isActive()) {
      return;
    }
    // Runs the folder action with the clicked folder's id before either branch below.
    new NewDeviceFolderAction().setFolderId(paramDeviceFolder.getItemId()).execute(getContext());
    if (paramMediaEntry != null)
    {
      // With a media entry, the viewer opens at that entry and this folder's id is remembered for
      // the RESULT_OK return; without one, the subclass opens the folder.
      pendingParentFolderId = paramDeviceFolder.getItemId();
      viewerLauncher.a(MediaViewerActivity.createScrollerForContext(getContext()).withFlag256(paramDeviceFolder.getItemId(), paramMediaEntry.getMediaId()).getIntent());
    }
    else
    {
      openItem(paramDeviceFolder.getItemId());
    }
  }
  
  public abstract void openItem(long paramLong);
}
