/*
 * Manages the selection-mode action bar for a media list. While selection is enabled, it puts a
 * count layout and an overflow button on the toolbar. It also inflates an edit bar of action
 * buttons the first time it is needed, then enables or dims those buttons based on the selected
 * count and account state. Buttons and the dialogs they open lead to handlers that build requests
 * for the selected ids, and most of those handlers leave selection mode afterwards. isInside takes
 * a tapped view and dispatches on its id. close, refresh2, setLoading and setDialogVisible all
 * change the overflow button's visibility, and the first three also drive the floating button
 * animator.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewStub;

import com.brirotix.midrive.tags.EditTagsActivity;
import com.brirotix.orbic.R;
import com.brirotix.sync.ActionHelper;
import com.brirotix.ui.components.actions.ActionGrid;
import com.brirotix.ui.components.actions.ActionsDialog;

public class ActionBarPresenter extends SelectionBase
    implements OverlayController {
    /**
     * The edit-bar buttons stay null until inflateEditBar binds them from the inflated stub;
     * onPause touches them only once editBar is non-null.
     */
    public View addButton;
    public View protectButton;
    public View deleteButton;
    public View uploadButton;
    public View shareButton;
    /**
     * The constructor finds this stub in the adapter's view, and it is inflated on the first
     * onPause pass that has selection enabled.
     */
    public ViewStub editBarStub;
    public View editBar;

    // Optional
    public View restoreButton;

    /**
     * Used for the login check in onPause; the action handlers call CacheManager.getInstance()
     * directly for isSupported().
     */
    public final CacheManager cacheManager = CacheManager.getInstance();
    /**
     * An availability of 1 reveals the protect button, the short drive cell in the add-to menu,
     * and the tags and protect cells in the more menu.
     */
    public final CloudAvailabilityChecker mediaState;
    /**
     * Attached to the activity in the constructor; close fades it in, refresh2 scales it up and
     * setLoading scales it down.
     */
    public final FloatingButtonAnimator selectionState = new FloatingButtonAnimator();
    /**
     * Created on the first pass with selection and reused after that; each pass sets its menu
     * button and counts again.
     */
    public SelectionCountLayout customLayout;

    /**
     * Tapping this button goes through onMoreClicked to showMoreMenu.
     */
    public ActionButton overflowMenu = new ActionButton(R.layout.action_more,
        this::onMoreClicked);

    /**
     * The adapter's view must contain the edit_bar stub, and editBar starts null so the first
     * onPause with selection inflates it.
     */
    public ActionBarPresenter(SelectableList<MediaItem2> adapter) {
        super(adapter);

        Context context = adapter.getContext();
        mediaState = Analytics.getInstance(context).getCloudAvailabilityChecker();

        selectionState.attach(getActivity());
        editBarStub = (ViewStub) ViewUtils.findView(adapter.getView(), R.id.edit_bar);
        editBar = null;
    }

    @Override
    public void close() {
        // Fades the floating button back in and shows the overflow button that setDialogVisible or
        // setLoading may have hidden.
        selectionState.fadeInIfReady();
        overflowMenu.setVisible(true);
    }

    @Override
    public void onPause() {
        // Rebuilds the whole selection UI from the current state each time it runs; null checks
        // keep inflation and layout creation to one time each.
        super.onPause();

        boolean hasSelection = isEnabled();
        // This comes before the editBar block below, so the pass that inflates the bar also
        // configures its new buttons.
        if (hasSelection && (editBar == null)) {
            inflateEditBar();
        }

        if (hasSelection) {
            ToolbarView toolbar = getToolbar();
            final int selectionCount = getSelectedCount();
            if (customLayout == null) {
                customLayout = new SelectionCountLayout(toolbar);
            }

            toolbar.setCustomLayout(customLayout);
            customLayout.setMenuButton(overflowMenu);
            // Shows the selected count against the total, for example 3 of 40.
            customLayout.setCounts(selectionCount, getItemCount());
            // When the restore button exists...
            if (restoreButton != null) {
                restoreButton.setEnabled(selectionCount > 0);
            }
            overflowMenu.setEnabled(selectionCount > 0);
        }

        if (editBar != null) {
            // When selection ends, the bar is only hidden; its buttons keep their last state until
            // the next pass with selection.
            editBar.setVisibility(hasSelection ? View.VISIBLE
                : View.GONE);

            if (hasSelection) {
                // Upload is visible only when not logged in, and protect only when availability is
                // 1.
                uploadButton.setVisibility(cacheManager.getStateFlags().isLoggedIn()
                    ? View.GONE : View.VISIBLE);
                protectButton.setVisibility(mediaState.getAvailability() == 1
                    ? View.VISIBLE : View.GONE);

                final boolean enabled = getSelectedCount() > 0;
                // Upload enablement depends only on canSelect(IS_REMOTE_ONLY), while the other
                // buttons need at least one selected item.
                final boolean canUpload =
                    canSelect(MediaItem2.IS_REMOTE_ONLY);
                addButton.setEnabled(enabled);
                protectButton.setEnabled(enabled);
                uploadButton.setEnabled(canUpload);
                deleteButton.setEnabled(enabled);
                overflowMenu.setEnabled(enabled);
                shareButton.setEnabled(enabled);

                // When the restore button exists...
                if (restoreButton != null) {
                    restoreButton.setEnabled(enabled);
                }

                // Enabled buttons draw at full alpha and disabled ones at 0.4; with zero selected,
                // for example, add, protect, delete and share all dim.
                addButton.setAlpha(addButton.isEnabled() ? 1f : .4f);
                protectButton.setAlpha(protectButton.isEnabled()
                    ? 1.0f : 0.40f);
                uploadButton.setAlpha(uploadButton.isEnabled()
                    ? 1.0f : 0.40f);
                deleteButton.setAlpha(deleteButton.isEnabled()
                    ? 1.0f : 0.40f);
                // When the restore button exists...
                if (restoreButton != null) {
                    restoreButton.setAlpha(restoreButton.isEnabled()
                        ? 1.0f : 0.40f);
                }


                shareButton.setAlpha(shareButton.isEnabled()
                    ? 1.0f : 0.40f);
            }
        }
    }

    @Override
    public boolean isInside(View anchor) {
        // Returns false without acting while inactive; otherwise, for any id including unknown
        // ones, it ends selection mode and returns true.
        if (!isActive()) {
            return false;
        }

        // Each case either passes a handler to popup.show with the anchor, or, when CacheManager
        // reports supported, dismisses the popup, calls close and shows CollectionHelper instead.
        final PopupController popup = ActionsDialog.presenterFor(getFragmentManager());

        switch (anchor.getId()) {
            case R.id.action_add_to_collection:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    close();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(anchor, this::addToCollection);
                }
                break;
            case R.id.action_add_to_midrive:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    close();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    // This path goes through ConfirmedAction: execute passes addToMiDrive to
                    // popup.show, and onDenied dismisses the popup and closes through the outer
                    // instance.
                    new ConfirmedAction(getFragmentManager()) {
                        @Override
                        public void execute() {
                            popup.show(anchor, this::addToMiDrive);
                        }

                        @Override
                        public void onDenied() {
                            popup.dismiss();
                            ActionBarPresenter.this.close();
                        }

                        private void addToMiDrive() {
                            new AddToMiDriveArgs()
                                .setMediaItemIds(ActionBarPresenter.this.getSelectedIds(MediaItem2.LOCAL_ID_OR_MIN))
                                .setFromScreen(ActionBarPresenter.this.getFromScreen())
                                .startAddToMiDrive(ActionBarPresenter.this.getActivity(),
                                    ActionBarPresenter.this.getFragmentManager());
                        }
                    }.run();
                }
                break;
            case R.id.action_add_to_live_wallpaper:
                popup.show(anchor, this::addToLiveWallpaper);
                break;
            case R.id.action_delete:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    close();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(anchor, this::deleteItems);
                }
                break;
            case R.id.action_export:
                popup.show(anchor, this::exportItems);
                break;
            case R.id.action_save_files:
                popup.show(anchor, this::saveFiles);
                break;
            case R.id.action_favorite_add:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    close();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(anchor, this::favoriteAdd);
                }
                break;
            case R.id.action_favorite_remove:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    close();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(anchor, this::favoriteRemove);
                }
                break;
            case R.id.action_manage_tags:
                popup.show(anchor, this::manageTags);
                break;
            case R.id.action_protect:
                popup.show(anchor, this::onProtectClicked);
                break;
            default:
                // Do nothing
                break;
        }

        // Reached after every case, so the handlers given to popup.show run after selection mode
        // has been switched off here.
        setSelectionMode(false);
        return true;
    }

    private void addToCollection() {
        // Sends the selected ids, mapped with LOCAL_ID_OR_MIN, and the current screen to the
        // add-to-collection flow.
        new MiCollectionActionBuilder()
            .setMediaItemId(getSelectedIds(MediaItem2.LOCAL_ID_OR_MIN))
            .setFromScreen(getFromScreen())
            .openAddToCollection(getActivity(), getFragmentManager());

    }

    /**
     * Returns false here; onDeleteClicked uses it both to choose a branch and as the
     * permanent-delete flag, so an override changes both.
     */
    public boolean isFavoriteOnly() {
        return false;
    }


    /** Sets the MediaItem to favorite or unfavorite */
    public final void setFavorite(boolean favorite, long[] mediaItemIds) {
        // Does nothing while inactive; otherwise it sends the favorite change for the given ids
        // and then leaves selection mode.
        if (!isActive()) {
            return;
        }

        new FavoriteMediaArgs()
            .setMediaItemIds(mediaItemIds)
            .setFavorite(favorite)
            .setFromScreen(getFromScreen())
            .send(getActivity());
        setSelectionMode(false);
    }


    /** Sets the MediaItem to favorite */
    private void favoriteAdd() {
        setFavorite(true, getSelectedIds(MediaItem2.LOCAL_ID_OR_MIN));
    }

    /** Removes the MediaItem from favorites */
    private void favoriteRemove() {
        setFavorite(false, getSelectedIds(MediaItem2.LOCAL_ID_OR_MIN));
    }

    /** Set the MediaItem as the Live Wallpaper */
    private void addToLiveWallpaper() {
        // Requests a wallpaper update with preview for the selected ids, then sends the
        // setWallpaperAction step built for the current screen.
        new WallpaperSourcesRequest()
            .withActionDefault()
            .withType(2)
            .withItemIdsArray(getSelectedIds(MediaItem2.LOCAL_ID_OR_MIN))
            .withOpenPreview(true)
            .sendWallpaperUpdate(getContext());

        ActionStep<ItemCountCallback> presenter = MenuActions.setWallpaperAction();
        ((ItemCountCallback) presenter.forSource(getFromScreen())).send();
    }

    private void onProtectClicked() {
        // Hands the selected ids to showItemPicker, which asks for confirmation before opening the
        // protect dialog.
        showItemPicker(getSelectedIds(MediaItem2.LOCAL_ID_OR_MIN));
    }

    /** Deletes the selected MediaItems */
    private void deleteItems() {
        // Deletes both the cloud and the local copy of each selected item, then leaves selection
        // mode.
        new DeleteMediaItemsBuilder()
            .setMediaItemIds(getSelectedIds(MediaItem2.LOCAL_ID_OR_MIN))
            .setDeleteCloudCopy(true)
            .setDeleteLocalCopy(true)
            .setFromScreen(getFromScreen())
            .show(getFragment());
        setSelectionMode(false);
    }

    private void exportItems() {
        // Unlike onExportClicked, this does not leave selection mode itself; isInside does that
        // after dispatching.
        MediaItemsArgs.ofMediaItems(getSelectedItems())
            .setFromScreen(getFromScreen())
            .show(getFragmentManager());
    }


    /**
     * setClickListeners wires this to protectButton; it opens the item picker for the selected
     * ids.
     */
    private void onShareClicked(View view) {
        showItemPicker(getSelectedIds(MediaItem2.LOCAL_ID_OR_MIN));
    }

    private void saveFiles() {
        // Passes the selected ids straight to the drive dialog, with no isActive check.
        DriveItemActions.launchDriveDialogIds(getFragmentManager(), getSelectedIds(MediaItem2.LOCAL_ID_OR_MIN));
    }

    private void manageTags() {
        EditTagsActivity.launch(getActivity(),
            new MediaTagArgs()
                .setMediaItemIds(getSelectedIds(MediaItem2.LOCAL_ID_OR_MIN))
                .setFromScreen(getFromScreen())
        );
    }

    @Override
    public void refresh2() {
        // Scales the floating button up and shows the overflow button again.
        selectionState.scaleUpIfReady();
        overflowMenu.setVisible(true);
    }

    /** The overflow button makes way while an actions dialog is open; close and refresh2 bring it back. */
    public final void setDialogVisible(boolean visible) {
        overflowMenu.setVisible(!visible);
    }

    @Override
    public void setLoading(boolean loading) {
        // Scales the floating button down according to loading, but hides the overflow button
        // whatever the value is.
        selectionState.scaleDownIfReady(loading);
        overflowMenu.setVisible(false);
    }

    public void bindViews(View view) {
        // Must run on the inflated edit bar; the restore lookup may yield null.
        addButton = ViewUtils.findView(view, R.id.edit_action_add);
        protectButton = ViewUtils.findView(view, R.id.edit_action_protect);
        uploadButton = ViewUtils.findView(view, R.id.edit_action_upload);
        deleteButton = ViewUtils.findView(view, R.id.edit_action_delete);
        shareButton = ViewUtils.findView(view, R.id.edit_action_share);

        // Optional
        restoreButton = ViewUtils.findView(view, R.id.edit_action_restore);
    }

    private void inflateEditBar() {
        // A ViewStub inflates only once, which is why onPause guards this call with an editBar
        // null check; listeners are set after binding because they need the bound buttons.
        bindViews(editBar = editBarStub.inflate());
        setClickListeners();
    }

    public void setClickListeners() {
        // Protect goes to onShareClicked and share goes to onExportClicked; delete and restore are
        // null-checked.
        addButton.setOnClickListener(this::showAddToDialog);
        protectButton.setOnClickListener(this::onShareClicked);
        if (deleteButton != null) {
            deleteButton.setOnClickListener(this::onDeleteClicked);
        }
        uploadButton.setOnClickListener(this::onUploadClicked);
        shareButton.setOnClickListener(this::onExportClicked);
        if (restoreButton != null) {
            restoreButton.setOnClickListener(this::onRestoreClicked);
        }
    }

    public ActionButton getOverflowMenu() {
        return overflowMenu;
    }

    private ActionGrid buildEditMenu() {
        // An unsupported item widens the grid to three columns and drops the favorite cell;
        // otherwise it has two columns.
        boolean hasUnsupported = anyMatch(MediaItem2.IS_UNSUPPORTED);
        // Uses three columns when anyMatch(IS_UNSUPPORTED) holds, and two otherwise.
        ActionGrid menu = new ActionGrid(hasUnsupported ? 3 : 2, false);

        menu.setStartColumn(0);
        menu.setStartRow(0);
        if (mediaState.getAvailability() == 1) {
            menu.addCell(R.layout.act_add_to_midrive_short);
        }
        menu.addCell(R.layout.act_add_to_collection_short);

        // This tests getItemCount(), the total shown next to the selected count, not the selection
        // size.
        boolean hasSelectedItems = getItemCount() > 0;
        if (hasSelectedItems && !hasUnsupported) {
            menu.addCell(R.layout.act_favorite_short);
        }

        if (hasSelectedItems
            && canSelect(MediaItem2.IS_TYPE_ONE)
            && LiveWallpaperUtils.isLiveWallpaper(getContext())) {
            menu.addCell(R.layout.act_add_to_live_wallpaper_short);
        }

        return menu;
    }

    public ActionGrid buildMoreMenu() {
        final Resources resources = getResources();
        final boolean isTablet = Utilities.isTabletResources(resources);

        // Tablets start the grid at column 2, row 0, and phones at column 1, row 1; share is
        // always the first cell and delete the last.
        final ActionGrid menu = new ActionGrid(3, isTablet);
        if (isTablet) {
            menu.setStartColumn(2);
            menu.setStartRow(0);
        } else {
            menu.setStartColumn(1);
            menu.setStartRow(1);
        }

        // Always show share action
        menu.addCell(R.layout.act_share_short);

        if (canSelect(MediaItem2.IS_SAVEABLE_FILE)) {
            // A position of exactly 1 picks the singular save layout; any other position picks the
            // plural one.
            final int position = getItemPosition(MediaItem2.IS_SAVEABLE_FILE);
            final boolean hasSingleApk = position == 1;
            menu.addCell(hasSingleApk
                ? R.layout.act_save_file
                : R.layout.act_save_files);
        }

        if (((MediaSession2) ServiceLocator.getSession()).isReady()) {
            menu.addCell(R.layout.act_add_to_midrive);
        }
        menu.addCell(R.layout.act_add_to_collection);
        if (LiveWallpaperUtils.isLiveWallpaper(getContext())
            && canSelect(MediaItem2.IS_TYPE_ONE)) {
            menu.addCell(R.layout.act_add_to_live_wallpaper);
        }

        // Offers favorite when canSelect(IS_NOT_OWNED) holds, and unfavorite otherwise.
        if (canSelect(MediaItem2.IS_NOT_OWNED)) {
            menu.addCell(R.layout.act_favorite);
        } else {
            menu.addCell(R.layout.act_unfavorite);
        }

        if (mediaState.getAvailability() == 1) {
            menu.addCell(R.layout.act_manage_tags);
            menu.addCell(R.layout.act_protect);
        }

        menu.addCell(R.layout.act_delete);
        return menu;
    }

    public final void onDeleteClicked(View view) {
        if (!isActive()) {
            return;
        }

        // When supported, this shows CollectionHelper and leaves selection mode on.
        if (CacheManager.getInstance().isSupported()) {
            CollectionHelper.show(getFragmentManager());
        } else {
            // This branch opens a one-cell dialog with unfavorite under a delete-from title and
            // hides the overflow button while it is open.
            if (canSelect(MediaItem2.IS_UNSUPPORTED) && !isFavoriteOnly()) {
                ActionGrid menu = new ActionGrid(1, false);
                menu.addCell(R.layout.act_unfavorite);

                ActionsDialog f = ActionsDialog.newBuilder()
                        .setActions(menu)
                        .setTitle(R.string.edit_action_delete_from)
                        .build();

                f.setHost(this);
                f.show(getFragmentManager(), "ActionsDialog");
                setDialogVisible(true);
            } else {
                // Otherwise it deletes cloud and local copies straight away, marking them
                // permanent only if isFavoriteOnly() is true.
                new DeleteMediaItemsBuilder()
                        .setMediaItemIds(getSelectedIds(MediaItem2.LOCAL_ID_OR_MIN))
                        .setDeleteCloudCopy(true)
                        .setDeleteLocalCopy(true)
                        .setMarkAsPermanentlyDeleted(isFavoriteOnly())
                        .setFromScreen(getFromScreen())
                        .show(getFragment());
                setSelectionMode(false);
            }
        }
    }

    public final void onUploadClicked(View view) {
        if (!isActive()) {
            return;
        }

        if (CacheManager.getInstance().isSupported()) {
            CollectionHelper.show(getFragmentManager());
        } else {
            // Retries the upload for the selected ids and then leaves selection mode; the
            // supported case leaves selection mode on.
            new UploadRetrier()
                    .setMediaItemIds(getSelectedIds(MediaItem2.LOCAL_ID_OR_MIN))
                    .start(getContext());
            setSelectionMode(false);
        }
    }

    public final void onExportClicked(View view) {
        if (!isActive()) {
            return;
        }

        // Opens the export sheet for the selected items and immediately leaves selection mode.
        MediaItemsArgs.ofMediaItems(getSelectedItems())
            .setFromScreen(getFromScreen())
            .show(getFragmentManager());
        setSelectionMode(false);
    }

    public final void onRestoreClicked(View view) {
        // Enqueues restore work under the ACTION_RESTORE_MEDIA_ITEMS key with the selected items;
        // it neither checks isActive nor changes selection mode.
        Context context = getFragment().requireContext();
        RestoreFavoritesBuilder request = new RestoreFavoritesBuilder()
            .setItems(getSelection().getSelectedItems());
        ActionHelper.enqueueWork(context, "ACTION_RESTORE_MEDIA_ITEMS",
            request.build());
    }

    private void onMoreClicked(View view) {
        showMoreMenu();
    }

    public void showMoreMenu() {
        if (!isActive()) {
            return;
        }
        // Only show when selected
        if (getSelectedCount() != 0) {
            ActionsDialog f = ActionsDialog.newBuilder()
                .setActions(buildMoreMenu())
                .setWithMoreButton(true)
                .setWithNavigationBarGap(false)
                .build();

            f.setHost(this);
            f.show(getFragmentManager(), "ActionsDialog");
            setDialogVisible(true);
        }
    }

    private void showAddToDialog(View anchor) {
        if (!isActive()) {
            return;
        }

        // Builds the grid fresh on each tap, so it reflects the current selection, then hides the
        // overflow button and leaves selection mode.
        ActionsDialog f = ActionsDialog.newBuilder()
            .setActions(buildEditMenu())
            .setTitle(R.string.edit_action_add_to)
            .build();

        f.setHost(this);
        f.show(getFragmentManager(), "ActionsDialog");
        setDialogVisible(true);
        setSelectionMode(false);
    }

    public final void showItemPicker(long[] idsToPick) {
        if (!isActive()) {
            return;
        }

        // Both outcomes sit inside ConfirmedAction.execute: the supported case shows
        // CollectionHelper, and otherwise the protect dialog opens with the given ids.
        new ConfirmedAction(getFragmentManager()) {
            @Override
            public void execute() {
                if (CacheManager.getInstance().isSupported()) {
                    CollectionHelper.show(ActionBarPresenter.this.getFragmentManager());
                } else {
                    ProtectDialogFragment.show(ActionBarPresenter.this.getFragmentManager(),
                        new ProtectParams.Builder()
                            .setItemIds(idsToPick)
                            .build());
                }
            }
        }.run();
    }
}
