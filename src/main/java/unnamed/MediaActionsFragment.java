/*
 * Base fragment for a collection's media grid that turns button taps, menu picks and child
 * messages into dialogs, activity launches and requests about the selected items or the whole
 * collection. The constructor wires the add-items and more buttons to private handlers.
 * onMoreClick builds the actions grid, isInside routes a tapped action view through the popup to
 * handleAction, and handleAction ends by leaving selection mode unless a branch returns early.
 * Whenever CacheManager reports support, most actions go to CollectionHelper instead. A focused
 * item id travels from onChildEvent through focusedItemId to openFocusedItem, with Long.MIN_VALUE
 * meaning none.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.midrive.tags.EditTagsActivity;
import com.brirotix.ui.components.actions.ActionGrid;
import com.brirotix.ui.components.actions.ActionsDialog;
import com.brirotix.ui.sidebar.SidebarActivity;

public abstract class MediaActionsFragment extends CollectionItemsFragment implements OverlayController, ActionListener {
    public final ActionButton addItemsListener;
    public final ActionButton moreListener;
    public final FloatingButtonAnimator selectionHelper;
    /**
     * Id of the media item to open once listeners start; Long.MIN_VALUE means no item, is set in
     * the constructor and is restored after a successful open.
     */
    public long focusedItemId;
    public SidebarActivity sidebar;
    /**
     * Called by onAddItemsClick when CacheManager does not report support.
     */
    public abstract void onItemsReady();

    public MediaActionsFragment() {
        final MediaActionsFragment fragment = this;
        // Both buttons call back into this instance through lambdas, so the private handlers run
        // with the fragment's own state.
        addItemsListener = new ActionButton(com.brirotix.orbic.R.layout.action_add_items, view -> fragment.onAddItemsClick(view));
        moreListener = new ActionButton(com.brirotix.orbic.R.layout.action_more, view -> fragment.onMoreClick(view));
        selectionHelper = new FloatingButtonAnimator();
        focusedItemId = Long.MIN_VALUE;
    }


    private void onAddItemsClick(View v) {
        // Taps are ignored while the fragment is not active.
        if(!isActive()) {
            return;
        }
        if (CacheManager.getInstance().isSupported()) {
            CollectionHelper.show(getFragmentManager());
        } else {
            onItemsReady();
        }
    }

    private void openFocusedItem() {
        // i is the three-way comparison of focusedItemId with Long.MIN_VALUE, so it is nonzero
        // exactly when an id is pending; for example 42 gives 1 and Long.MIN_VALUE gives 0.
        int i = (focusedItemId > Long.MIN_VALUE ? 1 : (focusedItemId == Long.MIN_VALUE ? 0 : -1));
        if (i != 0) {
            MediaItem2 item = getItemById(focusedItemId);
            if (item != null) {
                openMediaViewer(item);
                // The id is cleared only after a found item is opened; if getItemById returns null
                // the id stays pending and the next notifyListenersStart tries again.
                focusedItemId = Long.MIN_VALUE;
            }
        }
    }


    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        // Runs after the superclass call, so an id stored earlier by onChildEvent is opened at
        // this point.
        openFocusedItem();
    }

    @Override 
    public void close() {
        selectionHelper.fadeInIfReady();
    }

    @Override 
    public final SidebarActivity getSidebarActivity() {
        return sidebar;
    }

    @Override
    public void onDataLoaded() {
        if(!isActive()) {
            return;
        }
        // isChildTransitioning is called for its side effect of leaving selection mode; its return
        // value is dropped.
        if (getPullState()) {
            isChildTransitioning();
        }
    }


    @Override
    public void onChildEvent(int id, Bundle bundle) {
        super.onChildEvent(id, bundle);
        if (id == com.brirotix.orbic.R.id.message_focus_media_item) {
            // Only stores the id; openFocusedItem opens the viewer later from
            // notifyListenersStart. A missing key yields 0 from Bundle.getLong.
            focusedItemId = bundle.getLong("FOCUS_MEDIA_ITEM_ID");
        }
    }

    public final void setFavorite(boolean favorite) {
        // Favorites are sent by local id (LOCAL_ID_OR_MIN) with the current screen, then selection
        // mode ends.
        new FavoriteMediaArgs().setMediaItemIds(getSelectionIds(MediaItem2.LOCAL_ID_OR_MIN)).setFavorite(favorite).setFromScreen(Keys.current()).send(getActivity());
        setSelectionMode(false);
    }


    @Override
    public void setLoading(boolean loading) {
        selectionHelper.scaleDownIfReady(loading);
    }

    public final void onMoreClick(View view) {
        if(!isActive()) {
            return;
        }
        showActionsMenu();
    }

    /**
     * Hook for subclasses: returning true makes isInside dismiss the popup instead of running
     * handleAction for that id.
     */
    public boolean isActionHandled(int action) {
        return false;
    }

    public void handleAction(int action) {
        // Branches that go to CollectionHelper return before the final setSelectionMode(false), so
        // the selection survives them; every break reaches that reset.
        switch(action) {
            case com.brirotix.orbic.R.id.action_remove:
                if (CacheManager.getInstance().isSupported()) {
                    CollectionHelper.show(getFragmentManager());
                    return;
                } else {
                    showRemoveDialog();
                    break;
                }
            case com.brirotix.orbic.R.id.action_rename:
                if (CacheManager.getInstance().isSupported()) {
                    CollectionHelper.show(getFragmentManager());
                    return;
                } else {
                    showRenameDialog();
                    break;
                }
            case com.brirotix.orbic.R.id.action_export:
                // With a selection, export runs only if getItemCount2 is above 0; without one, the
                // export dialog is opened for the collection id.
                if(isSelectionEnabled()) {
                    if (getItemCount2() > 0) {
                        exportFiles();
                    }
                } else {
                    showExportDialog();
                }
                break;
            case com.brirotix.orbic.R.id.action_add_to_midrive:
                // The CacheManager check is made inside execute, and MediaActionsFragment.this
                // reaches the fragment from the anonymous class.
                new ConfirmedAction(getChildFragmentManager()) {
                    @Override
                    public void execute() {
                        if (CacheManager.getInstance().isSupported()) {
                            CollectionHelper.show(MediaActionsFragment.this.getFragmentManager());
                        } else {
                            MediaActionsFragment.this.showAddToMidriveDialog();
                        }
                    }
                }.run();
                break;
            case com.brirotix.orbic.R.id.action_save_files:
                // Saving needs an active selection with at least one item; otherwise the case only
                // reaches the final selection reset.
                if(isSelectionEnabled() && getItemCount2() > 0) {
                    DriveItemActions.launchDriveDialogIds(getChildFragmentManager(), getSelectionIds(MediaItem2.LOCAL_ID_OR_MIN));
                }
                break;
            case com.brirotix.orbic.R.id.action_add_to_collection:
                if (CacheManager.getInstance().isSupported()) {
                    CollectionHelper.show(getFragmentManager());
                    return;
                } else {
                    showAddToCollectionDialog();
                }
                break;
            case com.brirotix.orbic.R.id.action_remove_from_collection:
                if (CacheManager.getInstance().isSupported()) {
                    CollectionHelper.show(getFragmentManager());
                    return;
                } else {
                    showRemoveFromCollectionDialog();
                }
                break;
            case com.brirotix.orbic.R.id.act_slideshow:
                // Passes Long.MIN_VALUE where openMediaViewer passes the item's media id.
                startActivity(MediaViewerActivity.createScrollerForFragment(this).withFlag128(getCollectionId(), Long.MIN_VALUE).buildIntent());
                break;
            case com.brirotix.orbic.R.id.action_add_to_live_wallpaper:
                // With a selection the request carries type 2 and the selected local ids and is
                // logged, and selection ends; without one it carries type 3 and the collection id.
                if (isSelectionEnabled()) {
                    new WallpaperSourcesRequest().withActionDefault().withType(2)
                            .withItemIdsArray(getSelectionIds(MediaItem2.LOCAL_ID_OR_MIN)).withOpenPreview(true).sendWallpaperUpdate(getContext());
                    ((ItemCountCallback)MenuActions.addToLiveWallpaper().setScreen(Keys.current())).send();
                    setSelectionMode(false);
                } else {
                    new WallpaperSourcesRequest().withActionDefault().withType(3).withItemIdsArray(getCollectionId()).withOpenPreview(true).sendWallpaperUpdate(getContext());
                }
                break;
            case com.brirotix.orbic.R.id.action_manage_tags:
                // Tags are edited by media id (MEDIA_ID_KEY), unlike the local ids used by most
                // other actions.
                EditTagsActivity.launchFromFragment(this, (new MediaTagArgs().setMediaItemIds(getSelectionIds(MediaItem2.MEDIA_ID_KEY))).setFromScreen(Keys.current()));
                setSelectionMode(false);
                break;
            case com.brirotix.orbic.R.id.action_favorite_remove:
                if (CacheManager.getInstance().isSupported()) {
                    CollectionHelper.show(getFragmentManager());
                    return;
                } else {
                    setFavorite(false);
                }
                break;
            case com.brirotix.orbic.R.id.action_favorite_add:
                if (CacheManager.getInstance().isSupported()) {
                    CollectionHelper.show(getFragmentManager());
                    return;
                } else {
                    setFavorite(true);
                }
                break;
            default:
                break;
        }
        setSelectionMode(false);
    }

    public final void showAddToCollectionDialog() {
        new MiCollectionActionBuilder().setMediaItemId(getSelectionIds(MediaItem2.LOCAL_ID_OR_MIN)).setFromScreen(Keys.current())
                .openAddToCollection(getActivity(), getChildFragmentManager());
    }
    public final void showAddToMidriveDialog() {
        new AddToMiDriveArgs().setMediaItemIds(getSelectionIds(MediaItem2.LOCAL_ID_OR_MIN)).setFromScreen(Keys.current()).startAddToMiDrive(getActivity(), getChildFragmentManager());
    }
    public final void showRemoveDialog() {
        ConfigBuilder config = new ConfigBuilder();
        config.setCollectionId(getCollectionId());
        DeleteCollectionDialog.showDialog(getChildFragmentManager(), config);
    }


    @Override
    public void openItem() {
        // The upload service is null outside an upload-status activity; no dialog is shown then.
        if (getUploadManager() != null) {
            DialogOpener.showDialogForType(getUploadManager().getState().getTop(), getChildFragmentManager());
        }
    }

    public final void openMediaViewer(MediaItem2 mediaItem) {
        startActivity(MediaViewerActivity.createScrollerForFragment(this).withFlag128(getCollectionId(), mediaItem.getMediaId()).buildIntent());
    }

    public final void exportFiles() {
        MediaItemsArgs.ofMediaItems(getItems()).setFromScreen(Keys.current()).show(getChildFragmentManager());
    }

    public final void showExportDialog() {
        new MediaItemsArgs().setCollectionId(getCollectionId()).setFromScreen(Keys.current()).show(getChildFragmentManager());
    }

    public final void showActionsMenu() {
        // Two-column grid; the rename, remove and slideshow cells are always added, and the others
        // only under their conditions.
        ActionGrid grid = new ActionGrid(2, false).setStartColumn(0).setStartRow(0);
        // The share cell appears only when there are items (no file holds the display settings' view mode
        // that the first commit also asked to be 1).
        if(getCurrentIndex() > 0) {
            grid.addCell(com.brirotix.orbic.R.layout.act_share_short);
        }
        grid.addCell(com.brirotix.orbic.R.layout.act_rename);
        // The live wallpaper cell needs both LiveWallpaperUtils.isLiveWallpaper for this context
        // and isSelected(MediaItem2.IS_TYPE_ONE).
        if(LiveWallpaperUtils.isLiveWallpaper(getContext()) && isSelected(MediaItem2.IS_TYPE_ONE)) {
            grid.addCell(com.brirotix.orbic.R.layout.act_add_to_live_wallpaper);
        }
        grid.addCell(com.brirotix.orbic.R.layout.act_remove);
        grid.addCell(com.brirotix.orbic.R.layout.act_slideshow);
        ActionsDialog.newBuilder()
                .setActions(grid)
                .build()
                .show(getChildFragmentManager(), "ActionsDialog");
    }


    @Override
    public void refresh2() {
        selectionHelper.scaleUpIfReady();
    }

    public final void showRenameDialog() {
        RenameCollectionDialog.showRenameDialog(getChildFragmentManager(), getCollectionId(), getTitle());
    }

    public final void showRemoveFromCollectionDialog() {
        // Uses media ids, not local ids, and getDialogTag as the fragment tag.
        new MiCollectionArgs().setItemIds(getSelectionIds(MediaItem2.MEDIA_ID_KEY)).setSource(Keys.current()).show(getChildFragmentManager(), getDialogTag());
    }

    @Override 
    public void onActionSelected(int i) {
        setSelectionMode(false);
    }

    @Override 
    public final boolean isInside(View view) {
        // Returns true for any view while active and false otherwise. The view id picks the
        // action: if isActionHandled claims it the popup is dismissed, otherwise handleAction runs
        // when the popup calls back.
        if(!isActive()) {
            return false;
        }
        PopupController popup = ActionsDialog.presenterFor(getChildFragmentManager());
        int id = view.getId();
        if (isActionHandled(id)) {
            popup.dismiss();
            return true;
        }
        final MediaActionsFragment fragment = this;
        popup.show(view, () -> fragment.handleAction(id));
        return true;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The host must be a SidebarActivity or the cast throws; getSidebarActivity returns null
        // until this runs.
        sidebar = (SidebarActivity)getActivity();
        selectionHelper.attach(requireActivity());
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(com.brirotix.orbic.R.layout.mi_collection_items, viewGroup, false);
    }


    @Override
    public boolean isChildBusy() {
        // In selection mode this leaves selection and reports true; otherwise the superclass
        // decides.
        if (isSelectionEnabled()) {
            setSelectionMode(false);
            return true;
        }
        return super.isChildBusy();
    }

    @Override
    public boolean isChildTransitioning() {
        if (isSelectionEnabled()) {
            setSelectionMode(false);
            return true;
        }
        return super.isChildTransitioning();
    }


    @Override
    public void onItemClick(MediaItem2 mediaItem) {
        // Clicks while not resumed are dropped before the superclass sees them.
        if (!isResumed()) {
            return;
        }
        super.onItemClick(mediaItem);
        // super.onItemClick runs first and may change the selection state; the viewer opens only
        // outside selection mode and only for items with a non-null local id.
        if (!isSelectionEnabled() && mediaItem.getLocalId() != null) {
            openMediaViewer(mediaItem);
        }
    }


    @Override
    public void onRouteActivated() {
        super.onRouteActivated();
        ((ChainStep)EventTracker.create().setScreen(Keys.current())).send();
    }


    @Override
    public void onCommand7() {
        super.onCommand7();
        // Only in debug builds and without media read permission does this leave selection mode,
        // through isChildTransitioning.
        if (PlatformSettings.create().isDebug() && !StoragePermissions.hasMediaReadPermission(getContext())) {
            isChildTransitioning();
        }
    }


    @Override
    public Keys getStateHolder() {
        return Keys.current();
    }
}
