/*
 * Runs an abstract fragment that shows a drive's pages of media items in a grid, through PageGrid
 * and MediaItemGridAdapter built in onViewCreated, with offline placeholder texts, an offline bar,
 * selection, drag and a current page taken from the scroll position. Layout changes reach the grid
 * through onDataChanged, applyUpdate, setSortOrder and setPendingItem, while onScrolled turns
 * scroll callbacks into currentItemId, preferring a page requested by scrollToFolder until the
 * list moves elsewhere. Items flagged as new are kept in newItems (true while unseen, false once
 * passed) and their positions in newItemList, which sortItems orders so clearItemsBefore can stop
 * at the first later entry. currentItemId, dragItemId and focusMediaItemId use Long.MIN_VALUE for
 * unset, and newItems and the selection survive recreation through the saved-state bundle.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import com.brirotix.midrive.items.DragController;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.TextView;
import com.brirotix.ui.mediaitem.MediaItemView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public abstract class OfflineDriveFragment
        extends Host
        implements ActionListener, DrivePresenter {
    /**
     * Bundle key under which onSaveInstanceState stores newItems and onCreate reads it back.
     */
    private static final String KEY_NEW_ITEMS = "newItems";

    /**
     * Set in onViewAttached when a view of type 1024 arrives; until then titleView and
     * descriptionView are null and updateOfflinePlaceholder does nothing.
     */
    public View placeholderView;
    public TextView titleView;
    public TextView descriptionView;
    /**
     * Found in onViewCreated; updateOfflineBarVisibility and isOfflineBarVisible dereference it
     * without a check, so they must run after that.
     */
    public View offlineBar;

    /**
     * Created in onViewCreated; most methods here dereference it directly, and only isResizeForced
     * checks it for null.
     */
    public PageGrid dataAdapter;
    /**
     * Built before dataAdapter in onViewCreated because the PageGrid constructor takes it; it is
     * also the adapter that isDragTarget matches and scrollToItem receives.
     */
    public MediaItemGridAdapter dragHelper;
    /**
     * Injected through setDragController; startDrag, startDragPreview and startDragWithIndex use
     * it without a null check.
     */
    public DragController dragController;

    /**
     * Id of the page at the list's probe point, recomputed in onScrolled; invalidate runs only
     * when it changes.
     */
    public long currentItemId = Long.MIN_VALUE;

    /**
     * scrollPending, scrollOffset and scrollTargetId hold a scroll started by scrollToFolder:
     * while pending, onScrolled reports scrollTargetId as current, and the first callback whose
     * computed offset differs from scrollOffset clears it.
     */
    public boolean scrollPending = false;
    public int scrollOffset = Integer.MIN_VALUE;
    public long scrollTargetId;

    /**
     * Set to an id by setPendingItem while an item is dragged; dragCount and dragStartCount feed
     * adjustDragIndex, and onDragFinished copies dragCount into dragStartCount after each layout
     * pass.
     */
    public long dragItemId = Long.MIN_VALUE;
    public int dragCount;
    public int dragStartCount;

    /**
     * Written by onMessage and read by applyPendingFocus, which keeps it until the item is found.
     */
    public long focusMediaItemId = Long.MIN_VALUE;
    /**
     * Pixel offset (100dp, set in onViewCreated) added to the scroll position in onScrolled, so
     * the current page is the one under that point rather than at the top edge.
     */
    public int headerOffset;
    /**
     * Created in onCreate with clearData as its change callback; null before that, which
     * isSelected guards against.
     */
    public SelectionTracker<MediaItem2> selectionSet;
    /**
     * true for a new item not yet scrolled past, false once clearItemsBefore or prepareUpload
     * passed it; the id stays in the map either way, so markNewItems never flags it again.
     */
    public HashMap<Long, Boolean> newItems = new HashMap();
    /**
     * (position, item) pairs for items still true in newItems, appended by trackNewItem in arrival
     * order; clearItemsBefore expects them sorted by position, which sortItems does.
     */
    public List<Pair2<Integer, MediaItem2>> newItemList = new ArrayList();

    /**
     * Source handed to setDataSource in onViewCreated.
     */
    private SectionRenderer<ItemRegistry2> createLoader() {
        return new DriveContentLayout(this).createItemDrawer();
    }

    /**
     * Orders pairs ascending by their Integer position; sortItems uses it.
     */
    public static int compareByKey(Pair2 left, Pair2 right) {
        return ((Integer) left.first).compareTo((Integer) right.first);
    }

    /**
     * Updates the offline placeholder messages.
     */
    private void updateOfflinePlaceholder() {
        if ((this.titleView != null) && (this.descriptionView != null)) {
            boolean isOffline = this.isOffline();
            boolean hasCachedContent = this.hasCachedContent();
            // Three cases: online shows the empty-drive texts, offline with cached content shows
            // the cached-offline texts, and offline without cached content shows the plain offline
            // texts.
            this.titleView.setTextResource(
                    isOffline ? (hasCachedContent ? R.string.placeholder_drive_content_title_offline_cached
                            : R.string.placeholder_drive_content_title_offline)
                            : R.string.empty_title_drive_content);
            this.descriptionView.setTextResource(
                    isOffline ? (hasCachedContent ? R.string.placeholder_drive_content_description_offline_cached
                            : R.string.placeholder_drive_content_description_offline)
                            : R.string.empty_description_drive_content);
        }
    }

    /**
     * Focuses the item requested by a focus message once it can be found.
     */
    private void applyPendingFocus() {
        // The id is cleared only after the scroll, so an item not yet in the current layout leaves
        // the request pending, and each onBecameVisible tries again.
        if (this.focusMediaItemId != Long.MIN_VALUE) {
            MediaItem2 data = this.findMediaItem(this.focusMediaItemId);
            if (data != null) {
                this.getListView()
                        .scrollToItem(this.dragHelper, data, this.isResumed());
                this.focusMediaItemId = Long.MIN_VALUE;
            }
        }
    }

    public void startDrag(MediaItem2 data, int touchX, int touchY, float motionX, float motionY) {
        // The preview view is obtained first, then refreshPreview fills it with the dragged item's
        // data.
        View content = this.dragHelper.getPreviewView(this.dragController, touchX, touchY, motionX, motionY);
        this.dragHelper.refreshPreview(data);
        // The session's preview flag is true when selection mode is on or dragging is disabled;
        // the session starts at the controller's down point, truncated to int pixels.
        boolean preview = this.isSelectionEnabled() || this.isDragDisabled();
        DragController controller = this.dragController;
        controller.startDrag(new DragSession(this, controller, content, data, preview, (int) controller.getDownX(), (int) this.dragController.getDownY()));
    }

    public void startDragPreview(View preview, MediaItem2 data, boolean isDroppable) {
        // No preview starts when the item's page is no longer in the current layout.
        PageIndexItem page = this.getCurrentLayout().pages.get(data.getPageId());
        if (page != null) {
            PagePreviewHandler action = new PagePreviewHandler(this, preview, page, data, isDroppable);
            this.dragController.startPreview(action);
        }
    }

    /**
     * Marks new items.
     */
    public void markNewItems() {
        // Walks every page's items in layout order; an id already in newItems, true or false, is
        // left as it is, so an item passed once is not marked new again after a reload.
        ItemRegistry2 layout = this.getCurrentLayout();
        if (layout != null) {
            for(PageIndexItem item : layout.pages.values()) {
                for(MediaItem2 data : item.items) {
                    if (data.isNew() && !this.newItems.containsKey(data.getId())) {
                        this.newItems.put(data.getId(), true);
                    }
                }
            }
        }
    }

    @Override
    public void onBecameVisible() {
        super.onBecameVisible();
        // Retries a pending focus request first, then syncs the offline bar and the placeholder
        // texts with the current offline state.
        this.applyPendingFocus();
        this.updateOfflineBarVisibility();
        this.updateOfflinePlaceholder();
    }

    /**
     * Returns true if the fragment is active, online, editable and no item is being dragged.
     */
    public boolean isInteractive() {
        // A drag in progress makes the fragment non-interactive even when it is active, online and
        // editable.
        return this.isActive()
                && !this.isOffline()
                && this.isEditable()
                && this.dragItemId == Long.MIN_VALUE;
    }

    public boolean isDragging() {
        return this.dragItemId != Long.MIN_VALUE;
    }

    /**
     * Clears the tracked positions of new items.
     */
    public void clearNewItems() {
        // Only the position list is emptied; newItems keeps its flags, so getNewItemCount does not
        // change.
        newItemList.clear();
    }

    /** The list moves under the user's hand, not because the screen scrolls it to a page (scrollToFolder). */
    public boolean isUserScrolling() {
        return !scrollPending;
    }

    public long getCurrentItemId() {
        return currentItemId;
    }

    public MediaItemGridAdapter getDragHelper() {
        return dragHelper;
    }

    public PageGrid getDataAdapter() {
        return dataAdapter;
    }

    /**
     * Returns the spacing between two items in pixels.
     */
    public final int getSpacingPx() {
        // 4dp converted to pixels by Utilities.dpToPx; the same spacing goes to the grid in
        // onDataChanged and applyUpdate.
        return Utilities.dpToPx(
                this.getResources(), 4.0F);
    }

    /**
     * Returns the number of new items.
     */
    public int getNewItemCount() {
        // Counts every id in newItems, including those already set to false, so it can exceed
        // getItemCount.
        return this.newItems.size();
    }

    public final MediaItem2 getFirstItem() {
        // The first tracked pair, which after sortItems has the lowest position; null when nothing
        // is tracked.
        Iterator<Pair2<Integer, MediaItem2>> iterator = this.newItemList.iterator();
        return iterator.hasNext() ? iterator.next().second
                : null;
    }

    /**
     * Returns the number of tracked positions of new items.
     */
    public int getItemCount() {
        return this.newItemList.size();
    }

    /**
     * Returns true if content is loading and no anchor item is set.
     */
    public boolean isEmptyLoaded() {
        return this.dataAdapter.isEnabled()
                && this.dataAdapter.pendingItemId == Long.MIN_VALUE;
    }

    /**
     * Returns true if content is loading.
     */
    public boolean isLoading() {
        return this.dataAdapter.isEnabled();
    }

    /**
     * Returns true if the grid's sort order is set and differs from the layout's.
     */
    public boolean hasPendingSelection() {
        // Mode 0 never counts as pending, even when the layout's own mode differs.
        return (this.getCurrentLayout() != null)
                && (this.dataAdapter.getMode() != this.getCurrentLayout().mode)
                && (this.dataAdapter.getMode() != 0);
    }

    /**
     * Returns true if the item is tracked as new.
     */
    public boolean isNewItem(long mediaId) {
        // A missing id and a false flag both give false here.
        return Boolean.TRUE.equals(this.newItems.get(mediaId));
    }

    @Override
    public void onMessage(int id, Bundle bundle) {
        super.onMessage(id, bundle);
        // Only the focus message is handled; the id is acted on by applyPendingFocus when the
        // fragment next becomes visible, not here.
        if (id == R.id.message_focus_media_item) {
            this.focusMediaItemId = bundle.getLong("FOCUS_MEDIA_ITEM_ID");
        }
    }

    @Override
    public void onViewAttached(View view, int type) {
        super.onViewAttached(view, type);
        // The view of type 1024 becomes the placeholder, and its title and description views are
        // kept for updateOfflinePlaceholder.
        if (type == 1024) {
            this.placeholderView = view;
            this.titleView = (TextView) ViewFinder.find(view, R.id.placeholder_drive_title);
            this.descriptionView = (TextView) ViewFinder.find(this.placeholderView, R.id.placeholder_drive_description);
        }
    }

    /**
     * The cells show their resize handles outside selection mode too while the grid is in a
     * layout mode (PageGrid.setMode, 0 being the plain grid).
     */
    public boolean isResizeForced() {
        return dataAdapter != null && dataAdapter.getMode() != 0;
    }

    public void onItemClick(MediaItemView view, MediaItem2 item) {
        onMediaItemClick(view, item);
    }

    /** In selection mode a tap toggles the item. */
    public void onMediaItemClick(MediaItemView view, MediaItem2 item) {
        // Outside selection mode a tap does nothing here; subclasses can override this method.
        if (isActive() && isSelectionEnabled()) {
            selectItem(item.getMediaId(), item);
        }
    }

    public void onItemLongClick(MediaItemView view, MediaItem2 item) {
        onMediaItemLongClick(view, item);
    }

    /** A long press toggles the item's selection. */
    public void onMediaItemLongClick(MediaItemView view, MediaItem2 item) {
        // Unlike a tap, a long press selects even outside selection mode, as long as the fragment
        // is active.
        if (isActive()) {
            selectItem(item.getMediaId(), item);
        }
    }

    public boolean isOfflineBarVisible() {
        return this.offlineBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Returns true if the item is selected.
     */
    public boolean isSelected(long pageId) {
        return selectionSet != null && selectionSet.isSelected(pageId);
    }

    public final boolean isDragTarget(ListItemHolder holder) {
        // Matches only the item being dragged, and only when the holder belongs to dragHelper; the
        // item animator uses it as its filter.
        return this.dragItemId != Long.MIN_VALUE
                && holder.getAdapter() == this.dragHelper
                && ((MediaItem2) holder.getItem()).getId() == this.dragItemId;
    }

    public final int adjustDragIndex(ListItemHolder holder, int position) {
        // During a drag the position equal to dragCount minus dragStartCount maps to 0; with
        // dragCount 5 and dragStartCount 3, position 2 becomes 0 and every other position passes
        // through unchanged.
        return this.dragItemId != Long.MIN_VALUE
                && position == this.dragCount - this.dragStartCount
                ? 0
                : position;
    }

    public final void showDeletePageDialog(long pageId, int itemCount) {
        // The dialog needs more than one page in the layout, so a single remaining page gets none,
        // and a set page id.
        if (this.getCurrentLayout() != null && this.getCurrentLayout().pages.size() > 1) {
            if (pageId != Long.MIN_VALUE) {
                // itemCount is passed on as the page index.
                ItemLayoutBundle call = new DriveArgs()
                        .setMiDriveId(this.getMiDriveId())
                        .withPageId(pageId)
                        .withPageIndex(itemCount);
                DeletePageConfirmDialog.showDialog(this.getChildFragmentManager(),
                        call.getBundle());
            }
        }
    }

    public final void showEditPageDialog(long pageId, String pageTitle) {
        if (pageId != Long.MIN_VALUE) {
            EditSectionFragment.show30(
                    this.getChildFragmentManager(), 1,
                    new MiDrivePageArgs()
                            .setName(pageTitle)
                            .setPageId(pageId)
                            .getBundle());
        }
    }

    public final void showMenuDialog(PageIndexItem item, Rect bounds) {
        // The flag handed to the menu is true when the page has a parent.
        boolean multiSelect = item.parent != null;
        PageMenuDialog.show(
                this.getChildFragmentManager(), "TAG_MENU_DIALOG", bounds, this.getMiDriveId(),
                item.id, item.title, item.position, multiSelect, item.isLocked);
    }

    public void clearItemsBefore(int position) {
        // Walks from the front and stops at the first entry at or past position, so the list must
        // be sorted first; each earlier entry is flipped to false in newItems and removed.
        // Positions [2, 5, 9] with position 6 clear 2 and 5 and keep 9.
        Iterator<Pair2<Integer, MediaItem2>> iterator = newItemList.iterator();
        while(iterator.hasNext()) {
            Pair2<Integer, MediaItem2> entry = iterator.next();
            if ((Integer) entry.first >= position) {
                break;
            }
            newItems.put(((MediaItem2) entry.second).getId(), false);
            iterator.remove();
        }
    }

    /**
     * Fills call with grid positions that put the selected page's items under the nearest visible
     * page before it, packing that page's items first and the selected page's after them. Nothing
     * is added when the page is unknown or no visible page precedes it.
     */
    public void updateMoveSelection(DriveArgs call) {
        ItemRegistry2 layout = getCurrentLayout();
        if (layout != null) {
            LinkedHashMap<Long, PageIndexItem> layoutItems = layout.pages;
            PageIndexItem selectedItem = layoutItems.get(call.getPageId());
            if (selectedItem != null) {
                PageIndexItem previousItem = null;
                // Pages are scanned in the LinkedHashMap's insertion order up to the selected one;
                // hidden pages are skipped, so previousItem ends as the last visible page before
                // it.
                for(PageIndexItem current : layoutItems.values()) {
                    if (ObjectUtils.equalsNullSafe(current.id, selectedItem.id)) {
                        break;
                    }
                    if (!current.hidden) {
                        previousItem = current;
                    }
                }
                if (previousItem != null) {
                    int columns = layout.columnCount;
                    // columnUsage[c] is the next free row in column c, 0 for every column at the
                    // start.
                    int[] columnUsage = new int[columns];

                    for(PageIndexItem section : new PageIndexItem[]{previousItem, selectedItem}) {
                        for(MediaItem2 data : section.items) {
                            // Column and span are clamped to the grid: with 4 columns, column 6
                            // span 3 becomes column 3 span 1, and a span of 0 becomes 1.
                            int startColumn = Math.max(0, Math.min(data.getColumn(), columns - 1));
                            int spanSize = Math.max(1, Math.min(data.getSpan(), columns - startColumn));
                            // The item takes the highest free row across its spanned columns, then
                            // those columns advance past it. With 4 columns, an item at column 0
                            // span 2 lands on row 0 and raises columns 0 and 1 to 1; a following
                            // item at column 1 span 2 lands on row 1 and raises columns 1 and 2 to
                            // 2.
                            int maxColumnUsage = ArrayUtils.maxInRange(
                                    columnUsage, startColumn, startColumn + spanSize);
                            for(int column = startColumn; column < startColumn + spanSize; ++column) {
                                columnUsage[column] = maxColumnUsage + 1;
                            }
                            // An item of the earlier page is sent only when clamping or packing
                            // moved it; every item of the selected page is sent, all under the
                            // earlier page's id.
                            if (data.getColumn() != startColumn
                                    || data.getSpan() != spanSize
                                    || data.getRow() != maxColumnUsage
                                    || section == selectedItem) {
                                call.addItem(
                                        data.getId(), (long)previousItem.id, startColumn, maxColumnUsage,
                                        spanSize);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Collects positions for the items whose ids the call already names, packed into a fresh grid
     * with the same clamping and row rule as updateMoveSelection, each sent with -1 as the page
     * id.
     */
    public void applyFilter(AddMiDrivePageAction call) {
        // The new page is this drive's (the line's selection names no drive).
        call.setMiDriveId(getMiDriveId());
        ItemRegistry2 layout = getCurrentLayout();
        if (layout != null) {
            LinkedHashMap<Long, PageIndexItem> layoutItems = layout.pages;
            Set<Long> selectedIds = call.getNewPageItemIds();
            int columns = layout.columnCount;
            int[] columnUsage = new int[columns];

            for(PageIndexItem section : layoutItems.values()) {
                for(MediaItem2 data : section.items) {
                    // Items are visited page by page in layout order, so the packed order follows
                    // the existing layout, not the order of the id set.
                    if (selectedIds.contains((Long)data.getId())) {
                        int startColumn = Math.max(0, Math.min(columns - 1, data.getColumn()));
                        int spanSize = Math.max(1, Math.min(columns - startColumn, data.getSpan()));
                        int maxColumnUsage = ArrayUtils.maxInRange(
                                columnUsage, startColumn, startColumn + spanSize);
                        for(int column = startColumn; column < startColumn + spanSize; ++column) {
                            columnUsage[column] = maxColumnUsage + 1;
                        }
                        call.addItem((long)data.getId(), -1L, startColumn,
                                maxColumnUsage, spanSize);
                    }
                }
            }
        }
    }

    public void showDialog(DragSelectHandler call) {
        // Needs an active fragment with editing enabled and a non-null handler; otherwise the
        // request is dropped.
        if (this.isActive() && this.isEditingEnabled() && call != null) {
            EditSectionFragment.show30(
                    this.getChildFragmentManager(), 2, call.createSelection().getBundle());
        }
    }

    /** A tap on a page in the page index scrolls the drive to it. */
    @Override
    public void onItemSelected(PageIndexItem item) {
        scrollToFolder(item);
    }

    public void scrollToFolder(PageIndexItem item) {
        // The target offset is capped at the list's scroll range: a page at offset 6200 in a list
        // that scrolls 5000 becomes 5000, which is also the value onScrolled compares against.
        int scrollPosition = Math.min(
                this.getListView()
                        .getScrollRange(),
                this.dataAdapter.getOffsetAt(item.pageIndex));
        // Set before the scroll starts so the callbacks it causes report the target page rather
        // than the one at the probe point.
        this.scrollPending = true;
        this.scrollTargetId = (long)item.id;
        this.scrollOffset = scrollPosition;
        this.getListView()
                .scrollToOffset(this.scrollOffset, true);
    }

    /**
     * Selects or deselects the given items.
     */
    public void addItems(Collection<MediaItem2> list, boolean select) {
        // An inactive fragment ignores the request; both branches key items by
        // MediaItem2.MEDIA_ID_KEY.
        if (this.isActive()) {
            if (select) {
                this.setSelectedItems(list, MediaItem2.MEDIA_ID_KEY);
            } else {
                this.deselectItems(list, MediaItem2.MEDIA_ID_KEY);
            }
        }
    }

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onItemSelected(long mediaId) {}

    /**
     * Hook for subclasses; does nothing by default.
     */
    public void onItemDeselected(long mediaId) {}

    public void postShareDialog(long itemId, int itemCount) {
        // Hands the dialog to runWhenReady instead of showing it at once; postFolderDialog and
        // postMenuDialog do the same for theirs.
        this.runWhenReady(() -> {
            this.showDeletePageDialog(itemId, itemCount);
        });
    }

    public void postFolderDialog(long pageId, String title) {
        this.runWhenReady(() -> {
            this.showEditPageDialog(pageId, title);
        });
    }

    /**
     * Handles the action ids this fragment reacts to.
     */
    @Override
    public void onActionSelected(int index) {
        // Action 11 removes one negative-id item and action 15 (a section added) reloads. Other ids are ignored.
        if (index == 11) {
            removeEmptyItems();
        } else if (index == 15) {
            // The new section's name was sent: the add-section mode ends.
            setAddingSection(false);
            this.triggerRefresh();
        }
    }

    /** A pull (or a new section) syncs the drive's pages again, as its loader asks when it starts. */
    @Override
    public void triggerRefresh() {
        super.triggerRefresh();
        RequestScheduler.getInstance().retryType2(getMiDriveId(), true);
    }

    /** The pull's logo holds the list while the drive's page sync runs or waits. */
    @Override
    public boolean isRefreshEnabled() {
        return isUploading();
    }

    @Override
    public void showUploadDialog() {
        // With CacheManager support a collection dialog opens; otherwise the new-item flags are
        // reset and the picker opens for this drive, tagged with the current screen.
        if (CacheManager.getInstance().isSupported()) {
            CollectionHelper.show(this.getChildFragmentManager());
        } else {
            this.prepareUpload();
            new AddToMiDriveArgs()
                    .setMiDriveIds(this.getMiDriveId())
                    .setFromScreen(Keys.current())
                    .startPicker(this, false, null);
        }
    }

    /** Before the picker opens: the items shown now stop counting as new, so the added ones stand out. */
    public void prepareUpload() {
        // Replacing the value of a key already present does not change the HashMap's structure, so
        // updating values during this keySet iteration is allowed.
        for (Long id : newItems.keySet()) {
            newItems.put(id, false);
        }
        clearNewItems();
    }

    public void postMenuDialog(Rect bounds, PageIndexItem pageIndexItem) {
        this.runWhenReady(() -> {
            this.showMenuDialog(pageIndexItem, bounds);
        });
    }

    /**
     * Passes the current layout to the grid and the selection.
     */
    @Override
    public void onDataChanged() {
        super.onDataChanged();
        // The grid is refreshed even when the layout is null; only the selection update needs a
        // layout.
        dataAdapter.refresh(getCurrentLayout(), getSpacingPx());
        if (getCurrentLayout() != null) {
            selectionSet.setItems(getCurrentLayout().pages.values());
        }
    }

    public void trackNewItem(int position, MediaItem2 item) {
        // Only items flagged true are tracked; unknown ids and false flags are skipped.
        Boolean isNew = newItems.get(item.getId());
        if (isNew != null && isNew) {
            newItemList.add(new Pair2<>(position, item));
        }
    }

    /**
     * Removes the first item with a negative id and applies the layout again.
     */
    public final void removeEmptyItems() {
        // Only the first negative id found across the pages is removed, then setLayout reapplies
        // the layout and the scan stops, so each action 11 removes one item.
        for(PageIndexItem section : getCurrentLayout().pages.values()) {
            Iterator<MediaItem2> iterator = section.items.iterator();
            while (iterator.hasNext()) {
                long mediaId = iterator.next().getId();
                if (mediaId < 0L) {
                    iterator.remove();
                    this.setLayout(this.getCurrentLayout());
                    return;
                }
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy, int rangeY, boolean isScrolling, int scrollState) {
        super.onScrolled(dx, dy, rangeY, isScrolling, scrollState);

        // The offset compared with scrollOffset is derived as scrollState + dx - rangeY from the
        // callback's arguments.
        int scrollOffsetY = scrollState + dx - rangeY;
        // Any difference from the offset scrollToFolder asked for means the list moved elsewhere,
        // which ends the pending scroll.
        if (this.scrollPending && this.scrollOffset != scrollOffsetY) {
            this.scrollPending = false;
        }

        this.scrollOffset = scrollOffsetY;
        long currentItemId;
        if (this.scrollPending) {
            currentItemId = this.scrollTargetId;
        } else {
            // Otherwise the page is looked up at dx plus the header offset.
            currentItemId = this.dataAdapter.getTimeAt(dx + this.headerOffset);
        }

        if (this.currentItemId != currentItemId) {
            this.currentItemId = currentItemId;
            this.invalidate();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // clearData is the selection's change callback; its saved state can be restored only after
        // it exists.
        this.selectionSet = new SelectionTracker<>(
                this::clearData, MediaItem2.MEDIA_ID_KEY, this.getSelection());
        if (bundle != null) {
            this.selectionSet.restoreState(bundle);
            // On recreation newItems is replaced by the map saved in onSaveInstanceState.
            this.newItems = (HashMap)bundle.getSerializable(KEY_NEW_ITEMS);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        this.selectionSet.saveState(bundle);
        bundle.putSerializable(KEY_NEW_ITEMS, this.newItems);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        this.offlineBar = ViewFinder.find(view, R.id.mi_drive_items_offline_bar);
        // Order matters here: dragHelper first because PageGrid takes it, and dataAdapter before
        // the method references below bind to it.
        this.dragHelper = new MediaItemGridAdapter(this);
        this.headerOffset = Utilities.dpToPx(
                view.getResources(), 100.0F
        );
        this.dataAdapter = new PageGrid(this, this.dragHelper);
        this.setDataSource(this.createLoader());
        this.dragHelper.setColumnWidthProvider(this.dataAdapter::getItemWidth);
        this.dragHelper.setCommentsProvider(this.dataAdapter::getGap);
        // The animator filters with isDragTarget and adjusts positions with adjustDragIndex, so
        // only the dragged item gets the drag treatment.
        this.getListView().setItemAnimator(
                new GridItemAnimator(this.dataAdapter)
                        .setFilter(this::isDragTarget)
                        .setOffsetAdjuster(this::adjustDragIndex));
        // After each layout pass onDragFinished copies dragCount into dragStartCount.
        this.getListView()
                .addLayoutObserver(this::onDragFinished);
        this.getListView()
                .setClipChildren(false);
    }

    public final void updateOfflineBarVisibility() {
        // The bar shows only when offline and the content is not empty; offline with no content
        // keeps it hidden.
        int visibility = this.isOffline() && !this.isContentEmpty()
                ? View.VISIBLE
                : View.GONE;
        this.offlineBar.setVisibility(visibility);
    }

    public void refreshDisplay() {
        // Scrolls to the first tracked new item; getFirstItem is null when none is tracked.
        this.getListView().scrollToItem(this.dragHelper, this.getFirstItem(), true);
    }

    public void setDragController(DragController call) {
        this.dragController = call;
    }

    public void applyUpdate(boolean sortByTime, long refreshTriggered, int currentColumnIndex, int cacheServed,
                            int updateCount, boolean syncNeeded, Long columnWidthMillis) {
        ItemRegistry2 layout = this.getCurrentLayout();
        boolean wasLoading = this.dataAdapter.isEnabled();
        // The non-short-circuit | makes setDrawFocus run even when update already reported a
        // change; either one reporting true leads to setLayout.
        boolean updated = this.dataAdapter.update(sortByTime,
                refreshTriggered, currentColumnIndex, layout, cacheServed, updateCount, syncNeeded, this.getSpacingPx())
                | this.dataAdapter.setDrawFocus(syncNeeded);
        // A change of the single selected id on dragHelper leads to clearData.
        boolean highlightChanged = this.dragHelper.setSingleSelectedId(columnWidthMillis);

        if (updated) {
            this.setLayout(layout);
        }

        if (highlightChanged) {
            this.clearData();
        }

        // invalidate runs when the loading state read before the update differs from sortByTime.
        if (wasLoading != sortByTime) {
            this.invalidate();
        }
    }

    /** The count of laid-out items once a dragged item is dropped, which the next layout pass starts from. */
    public void setVisibleCount(int count) {
        this.dragCount = count;
    }

    public void onRangeChanged(long mediaId, long startOffset) {
        this.dragHelper
                .updateFocusedId(mediaId, startOffset);
        this.clearData();
    }

    /**
     * The data is invalidated only when setPadding reports a change.
     */
    public void onSelectionChanged(int index) {
        if (this.dataAdapter.setPadding(index)) {
            this.invalidateData();
        }
    }

    public void setPendingItem(long refreshTrigger, int currentColumnIndex, int previousColumnIndex, int sortByTimeNew,
                               boolean displayMode, int iteration, int currentPageItems, ItemRegistry2 layout) {
        // The first argument becomes dragItemId, so any value other than Long.MIN_VALUE puts the
        // fragment in the dragging state seen by isDragging, isInteractive and adjustDragIndex;
        // dragCount takes the third argument.
        this.dragItemId = refreshTrigger;
        this.dragCount = previousColumnIndex;
        this.dataAdapter.setPending(refreshTrigger,
                currentColumnIndex, previousColumnIndex, sortByTimeNew, displayMode, iteration, currentPageItems);
        // updateLayout runs with true after the grid holds the pending values.
        this.updateLayout(layout, true);
    }

    public void setSortOrder(int call) {
        // A repeated mode is ignored. A mode that differs from the layout's own scrolls to the top
        // before the grid switches; then the layout is reapplied and the view invalidated.
        if (this.dataAdapter.getMode() != call) {
            if (this.getCurrentLayout() != null && call != this.getCurrentLayout().mode) {
                this.getListView()
                        .scrollTo(0, 0);
            }

            this.dataAdapter.setMode(call);
            this.setLayout(this.getCurrentLayout());
            this.invalidate();
        }
    }

    public void sortItems() {
        // Sorts by position ascending so getFirstItem and clearItemsBefore see the earliest
        // entries first.
        Collections.sort(newItemList, (left, right) -> {
            return compareByKey((Pair2) left, (Pair2) right);
        });
    }

    public final void onDragFinished(LayoutState state) {
        // Afterwards dragCount minus dragStartCount is 0, so adjustDragIndex leaves every position
        // as it is until setVisibleCount or setPendingItem changes dragCount.
        this.dragStartCount = this.dragCount;
    }

    public void startDragWithIndex(View view, int position, View dragView, View previewView) {
        DragController controller = this.dragController;
        // As in startDrag, the handler starts at the controller's down point truncated to int
        // pixels, but it carries a list position and two views rather than a media item.
        controller.startDrag(new ListDragHandler(this, controller, view, position, dragView, previewView,
                        (int) controller.getDownX(), (int) this.dragController.getDownY()));
    }
}
