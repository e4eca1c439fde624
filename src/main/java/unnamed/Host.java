package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.loader.content.Loader;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.ui.listview.ListView;

/**
 * Base of the drive item screens: the pages of one drive, opened by its "miDriveId" argument and
 * laid out in a selectable grid.
 */
public abstract class Host extends TipAwareFragment<ItemRegistry2> {
    /**
     * The pages as last laid out; null until the first layout.
     */
    public ItemRegistry2 currentLayout;

    /** The tip flags (TipPrefs): the tablet screen calls them preferences, the phone screen settings. */
    public TipPreferences preferences;
    public TipPreferences settings;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new TipPreferences(requireContext());
        settings = preferences;
    }

    /** Starts the drive's loader (every item of every page), which hands each load to updateLayout. */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().e(com.brirotix.orbic.R.id.loader_mi_drive_items, null, new FragmentLoaderManager.Callbacks<ItemRegistry2>() {
            @Override
            public Loader<ItemRegistry2> onCreateLoader(int id, Bundle args) {
                return new MiDriveItemsLoader2(getContext(), getMiDriveId(), 0, -1, false);
            }

            @Override
            public void onLoadFinished(Loader<ItemRegistry2> loader, ItemRegistry2 data) {
                updateLayout(data, currentLayout != null && isShownToUser());
                // As the other lists after a load: the bar and the pull's state (a sync that ended) update.
                invalidate();
            }

            @Override
            public void onLoaderReset(Loader<ItemRegistry2> loader) {
            }
        });
    }

    /**
     * Long.MIN_VALUE when the screen was opened without a drive.
     */
    public long getMiDriveId() {
        return getLongArgument("miDriveId", Long.MIN_VALUE);
    }

    public ItemRegistry2 getCurrentLayout() {
        return currentLayout;
    }

    public ItemRegistry2 getItemRegistry() {
        return currentLayout;
    }

    public ItemRegistry2 getPageList() {
        return currentLayout;
    }

    /** The drive, its counts and members as last loaded; null until the first load. */
    public DriveState getDriveState() {
        return currentLayout != null ? new DriveState(currentLayout) : null;
    }

    /** The drive's name; null until it is loaded. */
    public String getTitle() {
        return currentLayout != null ? currentLayout.name : null;
    }

    public boolean isLoading() {
        return isBusy();
    }

    /** The items of the drive as last loaded. */
    public int getLoadedItemCount() {
        return currentLayout != null ? currentLayout.itemCount : 0;
    }

    @Override
    public int getCurrentIndex() {
        return getLoadedItemCount();
    }

    /** The first page is shown and the drive has pages and items. */
    public boolean isReady() {
        return currentLayout != null && currentLayout.ready;
    }

    /** Clears what the previous screen left in the bar; subclasses then set their title. */
    public void updateTitle() {
        refreshActionBar();
    }

    @Override
    public void setupActionBar() {
        updateTitle();
    }

    /** A pull syncs the drive, so it is offered while online. */
    @Override
    public boolean isPullToRefreshEnabled() {
        return isOnline();
    }

    public void setLayout(ItemRegistry2 layout) {
        updateLayout(layout, false);
    }

    /**
     * Keeps the pages, matches the selection to their items and hands them to the list, which lays them out again.
     */
    public void updateLayout(ItemRegistry2 layout, boolean animate) {
        currentLayout = layout;
        if (layout != null) {
            // A selection restored by id (back from the style or text editor) takes the loaded items, as the other lists do.
            setSelectionFromArray(layout.itemsById);
        }
        onDataChanged();
        setDataAnimated(layout, animate);
    }

    /** The drive screens' name for a message from the activity (onChildEvent). */
    public void onMessage(int id, Bundle data) {
    }

    @Override
    public void onChildEvent(int id, Bundle data) {
        super.onChildEvent(id, data);
        onMessage(id, data);
    }

    /** The drive screens' name for a placeholder of the type shown for the first time. */
    public void onViewAttached(View view, int type) {
    }

    @Override
    public void onPlaceholderInflated(View view, int type) {
        super.onPlaceholderInflated(view, type);
        onViewAttached(view, type);
    }

    /** The drive screens' name for a scroll of the list (onScrollPositionChanged). */
    public void onScrolled(int position, int range, int delta, boolean tracking, int target) {
    }

    @Override
    public void onScrollPositionChanged(int position, int range, int delta, boolean tracking, int target) {
        super.onScrollPositionChanged(position, range, delta, tracking, target);
        onScrolled(position, range, delta, tracking, target);
    }

    /** Told when new pages are kept, before they are laid out. */
    public void onDataChanged() {
    }

    /** Told once the screen has shown its loaded items; the screens call it after binding them. */
    public void onItemsShown() {
    }

    /** The drive screens' name for leaving the screen: told as it pauses. */
    public void onLeave() {
    }

    @Override
    public void onPause() {
        super.onPause();
        onLeave();
    }

    /** The drive's members; each screen opens the route that fits its drive. */
    public void openMembers() {
    }

    public boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager != null ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }

    public boolean isOffline() {
        return !isOnline();
    }

    /**
     * The item with this id among the laid-out pages, or null.
     */
    public MediaItem2 findMediaItem(long mediaId) {
        if (currentLayout != null) {
            for (PageIndexItem page : currentLayout.pages.values()) {
                for (MediaItem2 item : page.items) {
                    if (item.getId() == mediaId) {
                        return item;
                    }
                }
            }
        }
        return null;
    }

    /**
     * True until a layout with at least one item is shown.
     */
    public boolean isContentEmpty() {
        if (currentLayout != null) {
            for (PageIndexItem page : currentLayout.pages.values()) {
                if (!page.items.isEmpty()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The drive as last loaded is still being read, or nothing is loaded yet.
     */
    public boolean isBusy() {
        return currentLayout == null || currentLayout.loading;
    }

    /**
     * Owners (role 0) and co-owners (role 1) edit the drive: its pages, layout and text cards;
     * contributors (role 2) only add to it.
     */
    public boolean canEdit() {
        return currentLayout != null && (currentLayout.role == 0 || currentLayout.role == 1);
    }

    /** Whether the layout can be edited now: the user may edit it and it is loaded. */
    public boolean isEditable() {
        return canEdit() && !isBusy();
    }

    public boolean isEditingEnabled() {
        return isEditable();
    }

    /** Items that the user may not move show a preview when held, in place of a drag. */
    public boolean isDragDisabled() {
        return !isEditable();
    }

    /** The section being added and the text card being added: the drive screens' add modes. */
    public boolean addingSection;
    public boolean addingText;

    public boolean isAddingSection() {
        return addingSection;
    }

    public void setAddingSection(boolean adding) {
        addingSection = adding;
        invalidate();
    }

    public boolean isAddingText() {
        return addingText;
    }

    public void setAddingText(boolean adding) {
        addingText = adding;
        invalidate();
    }

    /** An add step, for a section or a text card, is open over the drive's pages. */
    public boolean isExpanded() {
        return addingSection || addingText;
    }

    /** The drive screens have no search field; a screen with one says when it is open. */
    public boolean isSearching() {
        return false;
    }

    /** Sections are rearranged on their own screen (RearrangeSectionsFragment), not in place. */
    public boolean isReordering() {
        return false;
    }

    public void enterSelectionMode() {
        setSelectionMode(true);
    }

    /** Whether items of the drive are kept from an earlier load, to show while offline. */
    public boolean hasCachedContent() {
        return !isContentEmpty();
    }

    public boolean isReadOnly() {
        return !canEdit();
    }

    /** A drive that others share with the user, who only contributes to it. */
    public boolean isSharedFolder() {
        return currentLayout != null && !canEdit();
    }

    /** Whether the drive's sync request is running or waiting, so that its layout may still change. */
    public boolean isUploading() {
        return currentLayout != null && currentLayout.type2Active;
    }

    /** The drive's row is gone: loaded, but no drive read. */
    public boolean isDeleted() {
        return currentLayout != null && !currentLayout.loading && currentLayout.driveInfo == null;
    }

    /** The items do not take touches while the drive is read or gone. */
    public boolean isInteractionLocked() {
        return isBusy() || isDeleted();
    }

    /** The drive's name, which the remove-from-drive dialog names. */
    public String getRemoveTagTarget() {
        return currentLayout != null ? currentLayout.name : null;
    }

    /** Comments on the media item, 0 for none or an item without a media id. */
    public int getCommentCount(Long mediaItemId) {
        return countOf(currentLayout != null ? currentLayout.commentCounts : null, mediaItemId);
    }

    /** The item's comments that the user has not seen yet. */
    public int getNewCommentCount(Long mediaItemId) {
        return countOf(currentLayout != null ? currentLayout.unseenCommentCounts : null, mediaItemId);
    }

    public static int countOf(java.util.Map<Long, Integer> counts, Long mediaItemId) {
        Integer count = counts != null && mediaItemId != null ? counts.get(mediaItemId) : null;
        return count != null ? count : 0;
    }

    /**
     * A long press that ended where it began (DragSession: the drag never started) selects the
     * item: selection mode starts with it, as a long press does where items can't be dragged.
     */
    public void openItem(long mediaId, MediaItem2 item, boolean selected) {
        if (isActive()) {
            enterSelectionMode();
            setItemSelected(mediaId, item, selected);
        }
    }

    /**
     * A tap on an item's comment count opens the item in the viewer over the drive's items (mode
     * 0x20, as the drive screens open items), with its comments panel (0x800).
     */
    public void onCommentClicked(MediaItem2 item) {
        if (isActive()) {
            startActivity(MediaViewerActivity.createScrollerForFragment(this)
                    .withFlag32(getMiDriveId(), item.getMediaId(), Long.MIN_VALUE)
                    .withFlag2048()
                    .getIntent());
        }
    }

    /**
     * Runs the action after the current pass, and only if the screen is still active then.
     */
    public void runWhenReady(Runnable action) {
        postToHandler(() -> {
            if (isActive()) {
                action.run();
            }
        });
    }

    /** The drive's chat, over this screen. */
    public void openChat() {
        Bundle args = new Bundle();
        args.putLong("miDriveId", getMiDriveId());
        removeFromHost(new FragmentSpec(MiDriveChatFragment.class, args));
    }

    /** The picker of the files to add to this drive. */
    public void openAddFiles() {
        new AddToMiDriveArgs().setMiDriveIds(getMiDriveId()).setFromScreen(Keys.current())
                .startPicker(this, false, getTitle());
    }
}
