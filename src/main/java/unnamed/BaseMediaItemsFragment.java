/*
 * Abstract fragment for a folder of media items that turns taps on action views into folder and
 * selection operations. isInside opens an actions popup for the tapped view, and its callback
 * passes the view id through handleMenuAction into onMenuAction. onMenuAction builds argument
 * objects, shows dialogs or sends requests, and most branches then leave selection mode.
 * selectionHelper is attached to the activity in onActivityCreated and is then driven by refresh2,
 * close and setLoading. A focus request arrives through onChildEvent, is held in pendingFocusId
 * and is applied when notifyListenersStart runs.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.midrive.tags.EditTagsActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.actions.ActionsDialog;

public abstract class BaseMediaItemsFragment extends UploadItemsFragment implements OverlayController, ActionListener {
    /**
     * Must be attached in onActivityCreated before refresh2, close or setLoading forward to its
     * ...IfReady methods.
     */
    public final FloatingButtonAnimator selectionHelper = new FloatingButtonAnimator();
    /**
     * Read once in onCreate from the login flag; nothing in this class updates it later.
     */
    public boolean cloudEnabled;
    /**
     * Long.MIN_VALUE means no focus request is pending; onChildEvent sets it and focusPendingItem
     * resets it only after the item is found.
     */
    public long pendingFocusId = Long.MIN_VALUE;

    /**
     * Final entry point for the popup callback in isInside; subclasses change behaviour by
     * overriding onMenuAction instead.
     */
    public final void handleMenuAction(int optionsMenuId) {
        onMenuAction(optionsMenuId);
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // Runs after super so the activity is attached; requireActivity throws if it is not.
        selectionHelper.attach(requireActivity());
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        cloudEnabled = CacheManager.getInstance().getStateFlags().isLoggedIn();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        // attachToRoot is false because the fragment machinery inserts the returned view into
        // parent itself.
        return inflater.inflate(R.layout.device_folders_items, parent, false);
    }

    @Override
    public void onSelectionChanged(MediaGroupState selection) {
        super.onSelectionChanged(selection);
        // Inactive fragments skip the rest; when shouldExitSelection holds, isChildTransitioning
        // is called only for its side effect of turning selection mode off, and its result is
        // ignored.
        if (!isActive()) return;
        if (shouldExitSelection()) {
            isChildTransitioning();
        }
    }

    @Override
    public boolean isChildBusy() {
        // While selecting, the event is consumed by leaving selection mode and returning true, so
        // the parent does not also handle it; otherwise the base class decides.
        if (isSelectionEnabled()) {
            setSelectionMode(false);
            return true;
        }
        return super.isChildBusy();
    }

    @Override
    public boolean isChildTransitioning() {
        // Same rule as isChildBusy: leaving selection mode takes priority over any transition the
        // base class would handle.
        if (isSelectionEnabled()) {
            setSelectionMode(false);
            return true;
        }
        return super.isChildTransitioning();
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        // Focus is tried after listeners start so the item can be looked up; if it is not loaded
        // yet, the id stays pending.
        focusPendingItem();
    }

    @Override
    public void onItemClick(MediaItem2 item) {
        // Clicks are ignored unless the fragment is resumed, and super runs first so its handling
        // of the click comes before the check below.
        if (!isResumed()) return;
        super.onItemClick(item);
        if (!isSelectionEnabled()) {
            // The viewer opens only when the fragment is not in selection mode once super has run.
            openMediaViewer(item);
        }
    }

    public final void openMediaViewer(MediaItem2 focusItem) {
        // The viewer intent carries the folder id and the clicked item's media id, so it can open
        // at that item.
        startActivity(MediaViewerActivity.createScrollerForFragment(this)
                .withFlag256(getFolderId(), focusItem.getMediaId())
                .getIntent());
    }

    @Override
    public void onRouteActivated() {
        // Each activation also sends a settings tracking event keyed to the folder screen.
        super.onRouteActivated();
        ((ChainStep) EventTracker.observeSettings()
                .withKey(Keys.folderKey()))
                .send();
    }

    @Override
    public void onStart2() {
        super.onStart2();
        if (!StoragePermissions.hasMediaReadPermission(getContext())) {
            // Without media read permission, this call turns selection mode off if it is on.
            isChildTransitioning();
        }
    }

    /**
     * Dispatches on a view or menu id and ignores ids it does not list. The favorite, delete, add
     * and collection branches share one rule: when CacheManager reports isSupported, the animator
     * runs refresh2 and close and CollectionHelper is shown instead of the action.
     */
    public void onMenuAction(int i) {
        switch (i) {
            case R.id.action_delete:
                if (CacheManager.getInstance().isSupported()) {
                    refresh2();
                    close();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    deleteItems();
                }
                break;
            case R.id.action_favorite_remove:
                if (CacheManager.getInstance().isSupported()) {
                    refresh2();
                    close();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    setFavorite(false);
                }
                break;
            case R.id.action_make_invisibility:
                makeInvisible();
                break;
            case R.id.action_make_visibility:
                makeVisible();
                break;
            case R.id.action_remove_folder:
                showDeleteFolderDialog();
                break;
            case R.id.action_remove_device_folder:
                showRemoveFromDeviceDialog();
                break;
            case R.id.action_export:
                exportItems();
                break;
            case R.id.action_save_files:
                // Only the selected ids, taken through MediaItem2.LOCAL_ID_OR_MIN, go to the
                // dialog; selection mode is kept.
                DriveItemActions.launchDriveDialogIds(getChildFragmentManager(), getSelectionIds(MediaItem2.LOCAL_ID_OR_MIN));
                break;
            case R.id.action_save_on_device:
                downloadToDevice();
                break;
            case R.id.action_start_auto_upload:
                startAutoUpload(getFolderId(), getFolderName());
                break;
            case R.id.action_stop_auto_upload:
                stopAutoUpload(getFolderId(), getFolderName());
                break;
            case R.id.action_favorite_add:
                if (CacheManager.getInstance().isSupported()) {
                    refresh2();
                    close();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    setFavorite(true);
                }
                break;
            case R.id.action_add_to_midrive:
                // The isSupported check runs inside execute, so it happens when ConfirmedAction
                // calls it, not when the menu item is tapped.
                new ConfirmedAction(getChildFragmentManager()) {
                    @Override
                    public void execute() {
                        if (CacheManager.getInstance().isSupported()) {
                            refresh2();
                            close();
                            CollectionHelper.show(getFragmentManager());
                        } else {
                            showAddToMidriveDialog();
                        }
                    }
                }.run();
                break;
            case R.id.action_add_to_collection:
                if (CacheManager.getInstance().isSupported()) {
                    refresh2();
                    close();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    showAddToCollectionDialog();
                }
                break;
            case R.id.action_protect:
                protectItems(getSelectionIds(MediaItem2.LOCAL_ID_OR_MIN));
                break;
            case R.id.action_add_to_live_wallpaper:
                // Ignored outside selection mode. Otherwise it sends the wallpaper request with
                // the selected ids and a tracking event, then leaves selection mode.
                if (isSelectionEnabled()) {
                    new WallpaperSourcesRequest()
                            .withActionDefault()
                            .withType(2)
                            .withItemIdsArray(getSelectionIds(MediaItem2.LOCAL_ID_OR_MIN))
                            .withOpenPreview(true)
                            .sendWallpaperUpdate(getContext());
                    ((ItemCountCallback) MenuActions.setWallpaperAction().withScreen(Keys.folderKey()))
                            .send();
                    setSelectionMode(false);
                }
                break;
            case R.id.action_manage_tags:
                manageTags();
                break;
        }
    }

    public final void exportItems() {
        // Exports every item returned by getItems, not only the selection, then leaves selection
        // mode.
        MediaItemsArgs.ofMediaItems(getItems())
                .setFromScreen(Keys.folderKey())
                .show(getChildFragmentManager());
        setSelectionMode(false);
    }

    public void showDialog() {
        // With no upload manager nothing is shown; otherwise the dialog type comes from the top of
        // the upload state.
        if (getUploadManager() == null) {
            return;
        }
        DialogOpener.showDialogForType(getUploadManager().getState().getTop(), getChildFragmentManager());
    }

    public void startAutoUpload(long folderId, String folderName) {
        // The tag lets the child fragment manager identify this dialog later; the stop dialog uses
        // its own tag.
        UploadStartDialog.Companion.newInstance(folderId, folderName).show(getChildFragmentManager(), "TAG_START_UPLOADING_DIALOG");
    }

    public void stopAutoUpload(long folderId, String folderName) {
        UploadStopDialog.Companion.newInstance(folderId, folderName).show(getChildFragmentManager(), "TAG_STOP_UPLOADING_DIALOG");
    }

    /**
     * Passed as the freeable-space size to the remove-from-device builder; subclasses can override
     * it, as with getDefaultCount.
     */
    public double getDefaultSize() {
        return Double.MIN_VALUE;
    }

    public int getDefaultCount() {
        return Integer.MIN_VALUE;
    }

    @Override
    public void refresh2() {
        selectionHelper.scaleUpIfReady();
    }

    @Override
    public void close() {
        selectionHelper.fadeInIfReady();
    }

    @Override
    public void onActionSelected(int i) {
        // Any selected action ends selection mode, whatever its id.
        setSelectionMode(false);
    }

    @Override
    public final boolean isInside(View view) {
        // Returns false when inactive so the caller handles the tap; otherwise the popup is
        // anchored on the view, and its id is captured first for the callback.
        if (!isActive()) return false;
        PopupController menu = ActionsDialog.presenterFor(getChildFragmentManager());
        int optionsMenuId = view.getId();
        menu.show(view, () -> handleMenuAction(optionsMenuId));
        return true;
    }

    @Override
    public void setLoading(boolean show) {
        selectionHelper.scaleDownIfReady(show);
    }

    public void makeInvisible() {
        // Sends the tracking call first, then dispatches a request that marks the current folder
        // invisible; makeVisible mirrors it with false.
        SyncMenuActions.makeFolderVisible();
        ToggleInvisibleBuilder invisibleItems = new ToggleInvisibleBuilder()
                .setInvisible(true);
        invisibleItems.setDeviceFolderIds(getFolderId());
        invisibleItems.dispatch(getActivity());
    }

    public void makeVisible() {
        SyncMenuActions.makeFolderInvisible();
        ToggleInvisibleBuilder visibleItems = new ToggleInvisibleBuilder()
                .setInvisible(false);
        visibleItems.setDeviceFolderIds(getFolderId());
        visibleItems.dispatch(getActivity());
    }

    public final void showAddToCollectionDialog() {
        new MiCollectionActionBuilder()
                .setMediaItemId(getSelectionIds(MediaItem2.LOCAL_ID_OR_MIN))
                .setFromScreen(Keys.folderKey())
                .openAddToCollection(getActivity(), getChildFragmentManager());
        setSelectionMode(false);
    }

    public final void showAddToMidriveDialog() {
        new AddToMiDriveArgs()
                .setMediaItemIds(getSelectionIds(MediaItem2.LOCAL_ID_OR_MIN))
                .setFromScreen(Keys.folderKey())
                .startAddToMiDrive(getActivity(), getChildFragmentManager());
        setSelectionMode(false);
    }

    public void showRemoveFromDeviceDialog() {
        // Removes only the local files: the cloud copy is kept, only-local deletion is set and
        // nothing goes to recently deleted. Count and size come from the overridable defaults.
        DeleteMediaItemsBuilder itemsBuilder = new DeleteMediaItemsBuilder();
        itemsBuilder.setFolderId(getFolderId())
                .setSkipNotification(false)
                .setFolderName(getFolderName())
                .setDeleteCloudCopy(false)
                .setDeleteLocalCopy(true)
                .setDeleteOnlyLocalFile(true)
                .setShouldKeepInRecentlyDeleted(false)
                .setItemsCount(getDefaultCount())
                .setFreeableSpaceBytes(getDefaultSize());
        RemoveFolderDialog.showRemoveDialog("TAG_DELETE_FROM_DEVICE_DIALOG", getChildFragmentManager(), itemsBuilder, NavigationEvent.empty());
    }

    public void showDeleteFolderDialog() {
        // Both flags start true. Any item with isFlagEight clears hasOnlyLocalFiles, and any item
        // with isFlagTwo clears hasOnlyCloudFiles. With an empty list both stay true, so the first
        // branch runs.
        boolean hasOnlyLocalFiles = true;
        boolean hasOnlyCloudFiles = true;
        for (MediaItem2 mediaItem : getItems()) {
            if (mediaItem.isFlagEight()) {
                hasOnlyLocalFiles = false;
            }
            if (mediaItem.isFlagTwo()) {
                hasOnlyCloudFiles = false;
            }
        }
        DeleteMediaItemsBuilder itemsBuilder = new DeleteMediaItemsBuilder();
        itemsBuilder.setFolderId(getFolderId());
        itemsBuilder.setSkipNotification(false);
        itemsBuilder.setFolderName(getFolderName());
        // Order matters: the only-local case wins. If it fails, only-cloud or logged-out goes to
        // the device dialog. A mixed folder while logged in gets DeleteFolderDialog, with no
        // delete flags set here.
        if (hasOnlyLocalFiles) {
            itemsBuilder.setDeleteCloudCopy(true);
            itemsBuilder.setDeleteLocalCopy(true);
            RemoveFolderDialog.showRemoveDialog("TAG_DELETE_FROM_CLOUD_DIALOG", getChildFragmentManager(), itemsBuilder, NavigationEvent.empty());
        } else if (hasOnlyCloudFiles || !CacheManager.getInstance().getStateFlags().isLoggedIn()) {
            itemsBuilder.setDeleteCloudCopy(true);
            itemsBuilder.setDeleteLocalCopy(true);
            RemoveFolderDialog.showRemoveDialog("TAG_DELETE_FROM_DEVICE_DIALOG", getChildFragmentManager(), itemsBuilder, NavigationEvent.empty());
        } else {
            DeleteFolderDialog.showDialog("TAG_DELETE_FOLDER_DIALOG", getChildFragmentManager(), itemsBuilder);
        }
    }

    public final void manageTags() {
        EditTagsActivity.launchFromFragment(this,
                new MediaTagArgs().setMediaItemIds(getSelectionIds(MediaItem2.LOCAL_ID_OR_MIN)).setFromScreen(Keys.folderKey()));
        setSelectionMode(false);
    }

    public final void protectItems(final long[] itemIds) {
        // Returns early when inactive. Otherwise, once confirmed, it shows the protect dialog for
        // the given ids, or CollectionHelper when isSupported.
        if (!isActive()) return;
        new ConfirmedAction(getChildFragmentManager()) {
            @Override
            public void execute() {
                if (CacheManager.getInstance().isSupported()) {
                    CollectionHelper.show(getFragmentManager());
                } else {
                    ProtectDialogFragment.show(getChildFragmentManager(),
                            new ProtectParams.Builder().setItemIds(itemIds).build());
                }
            }
        }.run();
    }

    public final void setFavorite(boolean isFavorite) {
        // Marks or unmarks the selected ids as favorites through the activity, then leaves
        // selection mode.
        new FavoriteMediaArgs()
                .setMediaItemIds(getSelectionIds(MediaItem2.LOCAL_ID_OR_MIN))
                .setFavorite(isFavorite)
                .setFromScreen(Keys.folderKey())
                .send(getActivity());
        setSelectionMode(false);
    }

    public void downloadToDevice() {
        MediaActionArgs selection;
        // The array is sized from getItems and filled in iteration order with each media id,
        // covering all items, not just the selection. For example, three items give a
        // three-element array.
        long[] selectedIds = new long[getItems().size()];
        int i = 0;
        for (MediaItem2 mediaItem : getItems()) {
            selectedIds[i] = mediaItem.getMediaId();
            i++;
        }
        selection = new MediaActionArgs();
        selection.setMediaItemIds(selectedIds);
        DownloadToDeviceDialog.showDialog("TAG_DOWNLOAD_TO_DEVICE_DIALOG", getChildFragmentManager(), selection);
    }

    public final void deleteItems() {
        // Unlike the other selection actions, this one does not leave selection mode itself.
        new DeleteMediaItemsBuilder()
                .setMediaItemIds(getSelectionIds(MediaItem2.LOCAL_ID_OR_MIN))
                .setDeleteCloudCopy(true)
                .setDeleteLocalCopy(true)
                .setFromScreen(Keys.folderKey())
                .show(this);
    }

    @Override
    public void onChildEvent(int eventId, Bundle args) {
        super.onChildEvent(eventId, args);
        // Only the focus message is stored, and scrolling waits for the next notifyListenersStart.
        // A second message before then overwrites the first.
        if (eventId == R.id.message_focus_media_item) {
            pendingFocusId = args.getLong("FOCUS_MEDIA_ITEM_ID");
        }
    }

    public final void focusPendingItem() {
        if (pendingFocusId != Long.MIN_VALUE) {
            MediaItem2 item = getItem(pendingFocusId);
            // A null lookup leaves the id pending, so a later start tries again.
            if (item != null) {
                getListView().scrollTo(itemsView, item, isShownToUser());
                pendingFocusId = Long.MIN_VALUE;
            }
        }
    }

    @Override
    public Keys getTrackingScreen() {
        return Keys.folderKey();
    }
}
