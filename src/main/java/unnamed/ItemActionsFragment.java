/*
 * Handles clicks on action views for the current selection. onActionClicked returns false while
 * inactive. Otherwise it maps the view id to an action, leaves selection mode and returns true.
 * Many ids hand their action to the popup controller's show(view, callback). Others dismiss the
 * popup and act at once, and several first check CacheManager.isSupported(). The actions build
 * argument objects from the selection, filter ids with MediaItem2 predicates and record the
 * current screen. Each then shows a dialog, sends a request, or passes a fragment spec to the host
 * through removeFromHost.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.app.App;
import com.brirotix.midrive.tags.EditTagsActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.actions.ActionsDialog;
import com.brirotix.ui.sidebar.SectionRoutes;
import com.brirotix.ui.sidebar.SidebarActivity;

public final class ItemActionsFragment extends ItemViewWrapper {
    public ItemActionsFragment(Host host) {
        super(host);
    }

    /**
     * Only selected items that pass IS_TYPE_THREE are included, each mapped through
     * LOCAL_ID_OR_MIN.
     */
    private void saveFiles() {
        DriveItemActions.launchDriveDialogIds(
                getFragmentManager(),
                selectedValuesWhere(MediaItem2.IS_TYPE_THREE,
                        MediaItem2.LOCAL_ID_OR_MIN)
        );
    }

    /**
     * Uses MEDIA_ID_KEY ids, unlike keep and favorite, which use LOCAL_ID_OR_MIN.
     */
    private void manageTags() {
        EditTagsActivity.launchFromFragment(getHost(), new MediaTagArgs().setMediaItemIds(
                getSelectedIds(MediaItem2.MEDIA_ID_KEY)
        ).setFromScreen(Keys.currentScreen()));
    }

    /**
     * The screen is read once, before the args are built, so the dialog records where the action
     * started.
     */
    private void keepItem() {
        final Keys screen = Keys.currentScreen();

        new KeepMediaArgs().setMediaItemIds(
                getSelectedIds(MediaItem2.LOCAL_ID_OR_MIN)
        )
                .fromScreen(screen)
                .show(getFragmentManager());
    }

    /**
     * Shared by addFavorites and removeFavorites. Instead of showing a dialog, it sends the
     * request through the context.
     */
    private void setFavorite(boolean isFavorite) {
        final Keys screen = Keys.currentScreen();

        new FavoriteMediaArgs().setMediaItemIds(
                getSelectedIds(MediaItem2.LOCAL_ID_OR_MIN)
        ).setFavorite(isFavorite)
                .setFromScreen(screen)
                .send(getContext());
    }

    /**
     * Splits the selection into three groups: IS_TYPE_THREE items as media ids, IS_LOCAL_ONLY
     * items as keep ids, and items with no local id as text card ids. The raw ids come from
     * selectedIdsWhere.
     */
    private void addToMidrive() {
        final long[] mediaIds = selectedValuesWhere(
                MediaItem2.IS_TYPE_THREE, MediaItem2.LOCAL_ID_OR_MIN
        );

        final AddToMiDriveArgs addToMiDriveArgs = new AddToMiDriveArgs()
                .setMediaItemIds(mediaIds)
                .setKeepMediaItemIds(selectedValuesWhere(MediaItem2.IS_LOCAL_ONLY, MediaItem2.LOCAL_ID_OR_MIN))
                .setTextCardIds(selectedIdsWhere(MediaItem2.HAS_NO_LOCAL_ID))
                .setFromScreen(Keys.currentScreen());

        // When keep confirmation is needed, the info dialog is shown and adding does not start
        // here.
        if (addToMiDriveArgs.needsKeepConfirmation()) {
            addToMiDriveArgs.showInfo(getFragmentManager());
        } else {
            addToMiDriveArgs.startAddToMiDrive(getActivity(), getFragmentManager());
        }
    }

    /**
     * Uses the same three-way id split as addToMidrive. It shows the collection picker when keep
     * confirmation is needed, otherwise it opens add-to-collection directly.
     */
    private void addToCollection() {
        final MiCollectionActionBuilder builder = new MiCollectionActionBuilder();

        builder.setFromScreen(Keys.currentScreen());

        final long[] mediaIds = selectedValuesWhere(
                MediaItem2.IS_TYPE_THREE, MediaItem2.LOCAL_ID_OR_MIN
        );

        builder.setMediaItemId(mediaIds);
        builder.setKeepMediaItemIds(selectedValuesWhere(MediaItem2.IS_LOCAL_ONLY, MediaItem2.LOCAL_ID_OR_MIN));
        builder.setTextCardIds(selectedIdsWhere(MediaItem2.HAS_NO_LOCAL_ID));
        builder.setFromScreen(Keys.currentScreen());

        if (builder.needsKeepConfirmation()) {
            builder.showCollectionPicker(getFragmentManager());
        } else {
            builder.openAddToCollection(getActivity(), getFragmentManager());
        }
    }

    /**
     * Like changeCover and openSettings, it hands a fragment for this drive to the host through
     * removeFromHost.
     */
    private void rearrangeSections() {
        getHost().removeFromHost(RearrangeSectionsFragment.newInstance(getMiDriveId()));
    }

    private void addFavorites() {
        setFavorite(true);
    }

    private void removeFavorites() {
        setFavorite(false);
    }

    /**
     * Sends the wallpaper request with preview enabled for the selected local ids. After that it
     * tracks the set-wallpaper action for the current screen.
     */
    private void addToLiveWallpaper() {
        new WallpaperSourcesRequest()
                .withActionDefault()
                .withType(2)
                .withItemIdsArray(getSelectedIds(MediaItem2.LOCAL_ID_OR_MIN))
                .withOpenPreview(true)

                .sendWallpaperUpdate(getContext());

        MenuActions.setWallpaperAction().setScreen(Keys.currentScreen())
                .track();
    }

    /**
     * Splits the selection by local id. Items with one go as media ids, items without go as text
     * card ids. The plan then runs with the current title.
     */
    private void removeFromMidrive() {
        final Keys screen = Keys.currentScreen();

        final long[] onLocalIds = selectedIdsWhere(MediaItem2.HAS_LOCAL_ID);
        final long[] onMidriveIds = selectedIdsWhere(MediaItem2.HAS_NO_LOCAL_ID);

        new RemoveTagPlan().setMediaItemIds(onLocalIds)
                .setTextCardIds(onMidriveIds)
                .setFromScreen(screen)

                .execute(
                        getFragmentManager(),
                        getTitle()
                );
    }

    /**
     * Uses the same media and keep id split as addToMidrive but sends no text card ids, and shows
     * its dialog directly.
     */
    private void exportItem() {
        new MediaItemsArgs()
                .setMediaItemIds(selectedValuesWhere(MediaItem2.IS_TYPE_THREE, MediaItem2.LOCAL_ID_OR_MIN))
                .setKeepMediaItemIds(selectedValuesWhere(MediaItem2.IS_LOCAL_ONLY, MediaItem2.LOCAL_ID_OR_MIN))
                .setFromScreen(Keys.currentScreen())
                .show(getFragmentManager());
    }

    public final void openChat() {
        getHost().openChat();
    }

    public final void changeCover() {
        getHost().removeFromHost(AddCoverFragment.newInstance(getMiDriveId()));
    }

    /**
     * When inactive, it returns false at once and selection mode stays unchanged.
     */
    public boolean onActionClicked(View view) {
        if (!isActive())
            return false;

        // The popup is fetched before the switch, because each case either dismisses it or passes
        // it a deferred action.
        final PopupController popup = ActionsDialog.presenterFor(getFragmentManager());

        final int id = view.getId();
        // Actions that need the collection feature show its dialog instead while it is unavailable.
        switch (id) {
            // Adding a section or a text card skips the popup action and puts the host into the
            // matching adding mode.
            case R.id.action_add_section:
                popup.dismiss();
                getHost().setAddingSection(true);

                break;

            case R.id.action_add_text_card:
                popup.dismiss();
                getHost().setAddingText(true);
                break;

            case R.id.action_rearrange_sections:
                // Ungated cases pass the action to popup.show as a callback; it is not called
                // here.
                popup.show(view, ()-> this.rearrangeSections());
                break;

            case R.id.action_add_files:
                popup.show(view, ()-> this.addFiles());
                break;

            case R.id.action_add_members:
                popup.show(view, ()-> this.addMembers());
                break;

            case R.id.action_edit_text:
                popup.show(view, ()-> this.editText());
                break;

            case R.id.action_edit_style:
                popup.show(view, ()-> this.editStyle());
                break;

            case R.id.action_remove_text_card:
                popup.dismiss();

                // The dialog receives the selected MEDIA_ID_KEY ids and a flag telling whether any
                // selected item has a local id.
                RemoveTextCardsDialog.showDialog(
                        getFragmentManager(),
                        new RemoveTextCardArgs().setDriveIds(getSelectedIds(MediaItem2.MEDIA_ID_KEY)).build(),
                        anyMatch(MediaItem2.HAS_LOCAL_ID)
                );
                break;

            case R.id.action_open_settings:
                // When isSupported() returns true, the action never runs: the popup is dismissed,
                // the fragment refreshed and CollectionHelper shown. Only a false result routes
                // the action through the popup.
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    refresh();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(view, () -> this.openSettings());
                }
                break;

            case R.id.action_manage_tags:
                popup.show(view, ()-> this.manageTags());
                break;

            case R.id.action_mi_drive_rename: {
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    refresh();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(view, () -> this.renameMiDrive());
                }
                break;
            }

            case R.id.action_change_cover: {
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    refresh();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(view, () -> this.changeCover());
                }
                break;
            }

            // Like the other gated cases, delete dismisses the popup and refreshes before show32.
            case R.id.action_delete:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    refresh();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(view, () -> this.deleteItem());
                }
                break;

            case R.id.action_open_chat:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    refresh();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(view, () -> this.openChat());
                }
                break;

            case R.id.action_favorite_add:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    refresh();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(view, () -> this.addFavorites());
                }
                break;

            case R.id.action_favorite_remove:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    refresh();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(view, () -> this.removeFavorites());
                }
                break;

            case R.id.action_add_to_live_wallpaper:
                // The wallpaper action is not gated by isSupported().
                popup.show(view, () -> this.addToLiveWallpaper());
                break;

            case R.id.action_add_to_collection: {
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    refresh();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(view, ()-> this.addToCollection());
                }
                break;
            }

            case R.id.action_add_to_midrive: {
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    refresh();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(view, () -> this.addToMidrive());
                }
                break;
            }

            case R.id.action_remove_from_midrive: {
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    refresh();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(view, ()-> this.removeFromMidrive());
                }
                break;
            }

            case R.id.action_save_files:
                popup.show(view, ()-> this.saveFiles());
                break;

            case R.id.action_export:
                popup.show(view, ()-> this.exportItem());
                break;

            case R.id.action_keep:
                if (CacheManager.getInstance().isSupported()) {
                    popup.dismiss();
                    refresh();
                    CollectionHelper.show(getFragmentManager());
                } else {
                    popup.show(view, () -> this.keepItem());
                }
                break;
        }

        // Runs after every id, including unmatched ones, so any click while active ends selection
        // mode.
        setSelectionMode(false);

        return true;
    }

    /**
     * Opens the settings fragment with the drive id under "ARG_MI_DRIVE_ID". renameMiDrive opens
     * the same class and also sets "ARG_MI_DRIVE_RENAME".
     */
    public final void openSettings() {
        Bundle bundle = new Bundle();
        bundle.putLong("ARG_MI_DRIVE_ID", getMiDriveId());
        getHost().removeFromHost(
                new FragmentSpec(MiDriveSettingsFragment.class, bundle)
        );
    }

    /**
     * Shows the delete dialog with the drive id, the current title and false.
     */
    public final void deleteItem() {
        DeleteMiDriveDialog.show(getFragmentManager(), getMiDriveId(), getTitle(), false);
    }

    public final void renameMiDrive() {
        Bundle bundle = new Bundle();
        bundle.putLong("ARG_MI_DRIVE_ID", getMiDriveId());
        bundle.putBoolean("ARG_MI_DRIVE_RENAME", true);
        getHost().removeFromHost(
                new FragmentSpec(MiDriveSettingsFragment.class, bundle)
        );
    }

    /**
     * Acts on the first selected item that matches IS_TRASHED, and does nothing if none matches. A
     * non-null getLocalId() selects 2, a null one selects 1.
     */
    public final void editText() {
        MediaItem2 mediaItem = (MediaItem2) getSelection().findFirst(MediaItem2.IS_TRASHED);

        if (mediaItem != null) {
            // The bundle carries the drive id, the item's media id, its title, and its description
            // as the text.
            getHost().removeFromHost(
                    FragmentRouter.forMonitor(

                            ActionMessageFactory.create(
                                    mediaItem.getLocalId() != null ? 2 : 1,

                                    new TextCardArguments()
                                            .setDriveId(getMiDriveId())
                                            .setDriveItemIds(mediaItem.getMediaId())
                                            .setTitle(mediaItem.getTitle())
                                            .setText(mediaItem.getDescription())
                                            .getBundle()

                            )

                    )
            );
        }
    }

    /**
     * Routes to fragment 3 with a bundle holding the drive id and the selected MEDIA_ID_KEY ids.
     */
    public final void editStyle() {
        getHost().removeFromHost(
                FragmentRouter.forFragment(

                        3,

                        new StyleBundleBuilder()
                                .setMiDriveId(getMiDriveId())
                                .setItemIds(getSelectedIds(MediaItem2.MEDIA_ID_KEY))
                                .getBundle()

                )
        );
    }

    /**
     * Goes through App navigation into SidebarActivity on the drive's shared route, not through
     * the host.
     */
    public final void addMembers() {
        App.navigateWithMessages(
                getContext(),
                SectionRoutes.MiDriveRoutes.miDriveSharedRoute(getMiDriveId()),
                SidebarActivity.class
        );
    }

    public final void addFiles() {
        getHost().openAddFiles();
    }
}
