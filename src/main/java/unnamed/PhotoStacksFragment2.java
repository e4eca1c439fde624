/*
 * Photo grid fragment that switches between browsing and a selection mode. In browse mode a tap
 * opens the media viewer, and an offset change enters selection with that item picked. In
 * selection mode either event selects the item. isInside sends action-bar clicks through a popup
 * presenter to the collection, favorite, wallpaper, drive and delete actions on the selection.
 * When CacheManager reports support, the CollectionHelper dialog is shown instead. Back and
 * navigate-up leave selection mode before falling through to the parent. The screen key from
 * getStateHolder tags the events and requests built here.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.actions.ActionsDialog;
import com.brirotix.ui.sidebar.SidebarActivity;

import java.util.ArrayList;
import java.util.List;

public final class PhotoStacksFragment2 extends PhotoStackListFragment implements ActionListener, OverlayController {

    /**
     * Shared CacheManager instance; its isPremiumPending flag gates the upload toolbar buttons and
     * autoplay.
     */
    public final CacheManager settings = CacheManager.getInstance();
    /**
     * Floating button animator: attached to the activity in onActivityCreated, then scaled by
     * setLoading and refresh2 and faded in by close.
     */
    public final FloatingButtonAnimator selectionState = new FloatingButtonAnimator();
    /**
     * Bound to the inflated view in onViewCreated and updated on every updatePullState.
     */
    public final GridController actionBarHelper = new GridController(true, this);

    @Override
    public void updatePullState() {
        super.updatePullState();
        actionBarHelper.update();
        // Toolbar buttons and title are set only outside selection mode, so the selection UI is
        // left as it is.
        if (!isSelectionEnabled()) {
            ToolbarView toolbar = getToolbar();
            SidebarActivity activity = getSidebarActivity();
            // When sync is not allowed, setActionButtons is skipped entirely, so the buttons set
            // earlier stay in place.
            if (isSyncAllowed()) {
                List<ActionButton> items = new ArrayList<>();
                items.add(activity.getCameraActionButton());
                // With isPremiumPending set the toolbar gets three buttons (camera, upload queue,
                // upload); without it, only the camera button.
                if (settings.getStateFlags().isPremiumPending()) {
                    items.add(activity.getUploadQueueButton());
                    items.add(activity.getUploadActionButton());
                }
                toolbar.setActionButtons(items.toArray(new ActionButton[items.size()]));
            }
            toolbar.setSideBarTitle(getString(R.string.sidebar_photos));
        }
    }

    @Override
    public boolean isBannerEnabled() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed to leave selection mode; only outside selection does the parent handle
        // it.
        if (isSelectionEnabled()) {
            setSelectionMode(false);
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onActionSelected(int itemCount) {
        // Any finished action ends selection mode, whatever itemCount is.
        setSelectionMode(false);
    }

    @Override
    public void close() {
        selectionState.fadeInIfReady();
    }

    @Override
    public void exitYearMode(DateGroup year) {
        // Read before super, so the toggle event is sent only if year mode was on before this
        // call.
        boolean a = isYearModeEnabled();
        super.exitYearMode(year);
        if (a) ViewModeEvents.yearModeToggled().forScreen(getStateHolder()).send();
    }

    @Override
    public void enterYearMode(DateGroup year) {
        // Read before super, so the toggle event is sent only if year mode was off before this
        // call.
        boolean change = !isYearModeEnabled();
        super.enterYearMode(year);
        if (change) ViewModeEvents.yearModeToggled().forScreen(getStateHolder()).send();
    }

    @Override
    public void setLoading(boolean loading) {
        selectionState.scaleDownIfReady(loading);
    }

    @Override
    public void onItemClicked(MediaItem2 photo) {
        // Taps are ignored while the fragment is inactive or when the item is null.
        if (isActive() && photo != null) {
            if (isSelectionEnabled()) {
                // The grid scrolls to the photo only when selectItem returns true.
                boolean added = selectItem(photo.getMediaId(), photo);
                if (added) {
                    scrollToPhoto(photo);
                }
            } else {
                // Outside selection mode a tap opens the media viewer on this item, passing mode
                // value 2.
                startActivity(
                        MediaViewerActivity.createScrollerForFragment(this)
                        .withModeAndItem(photo.getMediaId(), 2)
                        .getIntent()
                );
            }
        }
    }

    @Override
    public void onItemOffsetChanged(MediaItem2 photo, float touch, float startAnimColor) {
        if (isActive() && photo != null) {
            if (isSelectionEnabled()) {
                boolean added = selectItem(photo.getMediaId(), photo);
                if (added) {
                    scrollToPhoto(photo);
                }
                // The last flag is false here, but true in the branch below that starts selection
                // mode.
                scrollToItem(photo, touch, startAnimColor, added, false);
            } else {
                // Entering selection from browse mode clears any earlier selection first, then
                // enables the mode and marks this item, so the new selection starts with this item
                // alone.
                clearSelection();
                setSelectionMode(true);
                setItemSelected(photo.getMediaId(), photo, true);
                scrollToItem(photo, touch, startAnimColor, true, true);
            }
        }
    }

    @Override
    public void onZoomOut() {
        // Zoom-out is ignored while selecting.
        if (!isSelectionEnabled()) {
            super.onZoomOut();
        }
    }

    @Override
    public boolean onNavigateUpPressed() {
        // Behaves like onBackPressed: leaving selection mode consumes the event.
        if (isSelectionEnabled()) {
            setSelectionMode(false);
            return true;
        }
        return super.onNavigateUpPressed();
    }

    /**
     * Opens the add-to-collection flow for the selected media ids; unlike the favorite actions, it
     * does not end selection mode.
     */
    public final void addToCollection() {
        new MiCollectionActionBuilder()
                .setMediaItemId(getSelectionIds(MediaItem2.MEDIA_ID_KEY))
                .setFromScreen(getStateHolder())
                .openAddToCollection(getActivity(), getChildFragmentManager());
    }

    public final void addToFavorites() {
        new FavoriteMediaArgs()
                .setMediaItemIds(getSelectionIds(MediaItem2.MEDIA_ID_KEY))
                .setFavorite(true)
                .setFromScreen(getStateHolder())
                .send(getActivity());
        setSelectionMode(false);
    }

    /**
     * Same request as addToFavorites, but with setFavorite(false).
     */
    public final void removeFromFavorites() {
        new FavoriteMediaArgs()
                .setMediaItemIds(getSelectionIds(MediaItem2.MEDIA_ID_KEY))
                .setFavorite(false)
                .setFromScreen(getStateHolder())
                .send(getActivity());
        setSelectionMode(false);
    }

    /**
     * Takes ids from getSelectedIds rather than getSelectionIds, sends a type 2 wallpaper request
     * with preview, records the wallpaper menu event, then ends selection.
     */
    public final void setAsLiveWallpaper() {
        new WallpaperSourcesRequest()
                .withActionDefault()
                .withType(2)
                .withItemIdsArray(getSelectedIds())
                .withOpenPreview(true)
                .sendWallpaperUpdate(getContext());
        MenuActions.setWallpaperAction().forScreen(getStateHolder()).send();
        setSelectionMode(false);
    }

    /**
     * Deletes both the cloud and the local copies. Items are keyed by LOCAL_ID_OR_MIN instead of
     * MEDIA_ID_KEY, and selection mode is left on.
     */
    public final void deletePhotos() {
        new DeleteMediaItemsBuilder()
                .setMediaItemIds(getSelectionIds(MediaItem2.LOCAL_ID_OR_MIN))
                .setDeleteCloudCopy(true)
                .setDeleteLocalCopy(true)
                .setFromScreen(getStateHolder())
                .show(this);
    }

    @Override
    public void refresh2() {
        // Scales the floating button back up; setLoading and close are its other callers.
        selectionState.scaleUpIfReady();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectionState.attach(requireActivity());
        // Autoplay follows the same isPremiumPending flag that adds the upload buttons.
        getMenuDelegate().setAutoPlay(settings.getStateFlags().isPremiumPending());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container.
        return inflater.inflate(R.layout.photo_stacks, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The action-bar controller binds only after super has handled the view.
        actionBarHelper.bind(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // View mode 1 is set in onCreate, which runs before onCreateView.
        setViewMode(1);
    }

    @Override
    public boolean isInside(View view) {
        // Returns false only while inactive; otherwise every click counts as handled, including
        // ids not listed below.
        if (!isActive()) return false;

        // Actions dialog presenter from the child fragment manager; each case either shows it
        // anchored at the clicked view with the action to run, or dismisses it.
        final PopupController popup = ActionsDialog.presenterFor(getChildFragmentManager());
        switch (view.getId()) {
            case R.id.action_add_to_collection:
                // When CacheManager reports support, this and every other case except live
                // wallpaper dismisses the popup, fades in the floating button through close, and
                // shows the CollectionHelper dialog instead of acting on the selection.
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    close();
                    CollectionHelper.show(getChildFragmentManager());
                } else {
                    popup.show(view, this::addToCollection);
                }
                break;

            case R.id.action_favorite_add:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    close();
                    CollectionHelper.show(getChildFragmentManager());
                } else {
                    popup.show(view, this::addToFavorites);
                }
                break;

            case R.id.action_favorite_remove:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    close();
                    CollectionHelper.show(getChildFragmentManager());
                } else {
                    popup.show(view, this::removeFromFavorites);
                }
                break;

            case R.id.action_add_to_live_wallpaper:
                // Live wallpaper skips the isSupported check and always goes through the popup.
                popup.show(view, this::setAsLiveWallpaper);
                break;

            case R.id.action_add_to_midrive:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    close();
                    CollectionHelper.show(getChildFragmentManager());
                } else {
                    // Otherwise a ConfirmedAction on the child fragment manager is run. Its
                    // execute shows the popup for the drive upload, and its onDenied dismisses the
                    // popup and calls the fragment's close.
                    new ConfirmedAction(getChildFragmentManager()) {

                        @Override
                        public void onDenied() {
                            popup.dismiss();
                            PhotoStacksFragment2.this.close();
                        }

                        @Override
                        public void execute() {
                            // this::addToMiDrive refers to the anonymous class's private method
                            // below, not to a fragment method.
                            popup.show(view, this::addToMiDrive);
                        }

                        private void addToMiDrive() {
                            // Uses the enclosing fragment's selection ids and screen key.
                            new AddToMiDriveArgs()
                                    .setMediaItemIds(getSelectionIds(MediaItem2.MEDIA_ID_KEY))
                                    .setFromScreen(getStateHolder())
                                    .startAddToMiDrive(getActivity(), getChildFragmentManager());
                        }

                    }.run();
                }

                break;

            case R.id.action_delete:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    close();
                    CollectionHelper.show(getChildFragmentManager());
                } else {
                    popup.show(view, this::deletePhotos);
                }
                break;
        }

        return true;
    }

    /**
     * The years screen key in year mode, otherwise the photos screen. It is read each time an
     * event is built, so events follow the current mode.
     */
    @Override
    public Keys getStateHolder() {
        return isYearModeEnabled() ? Keys.yearsScreen() : Keys.photosScreen();
    }
}
