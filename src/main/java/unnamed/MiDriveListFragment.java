/*
 * Abstract list fragment that shows an ItemSnapshot from its loader and leaves item and creation
 * hooks to subclasses. startCreateRequest opens a create dialog under a new request id, and that
 * id survives recreation through the saved state. After each load, resumePendingRequest looks the
 * id up in StateHub. onCreateRequestDone fires once the created item shows up in the content.
 * Refresh starts scheduler retries and posts an analytics event.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SidebarActivity;

import java.util.UUID;

public abstract class MiDriveListFragment
        extends SelectionFragment<ItemSnapshot, MediaItem7>
        implements LoaderRegistry.Callbacks<ItemSnapshot>, ActionListener {

    /**
     * A new preloader is made for each new list view; the old one is completed first, and again on
     * destroy.
     */
    public ImagePreloader preloader;

    /**
     * Set by startCreateRequest, saved under createRequestId, and cleared only when the created
     * item is found in content.
     */
    public String pendingRequestId;
    public Long sortKey;
    public boolean includeTrashed;
    public ItemSnapshot content;
    /** Whether the list starts with the "Create new" card, whose tap runs onContentEmpty. */
    public boolean showCreateMiDrive;

    /** Assigning the same value does nothing; only a change rebuilds the list. */
    public void setShowCreateMiDrive(boolean show) {
        if (showCreateMiDrive != show) {
            showCreateMiDrive = show;
            invalidateData();
        }
    }

    public ItemSnapshot getContent() {
        return content;
    }

    public MediaItem7 findItem(Long itemId)
    {
        ItemSnapshot listContent = content;
        // Null until the first load finishes.
        return listContent != null ? listContent.itemsById.get(itemId) : null;
    }

    @Override
    public SidebarActivity getSidebar() {
        return (SidebarActivity)getActivity();
    }

    public final void resumePendingRequest() {
        if (pendingRequestId != null) {
            StateHub hub = StateHub.getInstance();
            // The result is delivered through postToHandler, not called directly, so
            // onRequestFinished runs later on the handler.
            if (hub.hasValue(pendingRequestId)) {
                final PageInfo info = (PageInfo) hub.getValue(pendingRequestId);
                postToHandler(new Runnable() {
                    @Override
                    public void run() {
                        onRequestFinished(info);
                    }
                });
            }
        }
    }

    @Override
    public int getCurrentIndex() {
        // Items plus one when a current item exists. For example, 3 items and a current item give
        // 4; no content gives 0.
        return (content != null && content.items != null ? content.items.size() : 0) +
                (content != null && content.current != null ? 1 : 0);
    }

    @Override
    public boolean getPullState() {
        // && binds tighter than ||: true with no content yet, or with an empty list and no current
        // item.
        return content == null || content.items.size() == 0 && content.current == null;
    }

    @Override
    public boolean isPullToRefreshEnabled() {
        return canShowContent();
    }

    @Override
    public int getFlags() {
        // 2048 (no content allowed) wins over 1024. 1024 means the list is empty and the loaded
        // content is not complete.
        if (!canShowContent())
            return 2048;
        if (getPullState() && !isRefreshEnabled())
            return 1024;
        return 0;
    }

    @Override
    public boolean isRefreshEnabled() {
        return content == null || content.complete;
    }

    @Override
    public void onChildAttached(View button, int flags, boolean animated) {
        super.onChildAttached(button, flags, animated);
        // 0x800 equals the 2048 that getFlags returns when content can't be shown; the list is
        // then set to GONE when animated and to VISIBLE otherwise.
        if ((flags & 0x800) != 0 && getListView() != null) {
            getListView().setVisibility(animated ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void triggerRefresh() {
        super.triggerRefresh();
        RequestScheduler.getInstance().retryType1(true);
        // The second retry runs only when the list includes trashed items.
        if (includeTrashed) {
            RequestScheduler.getInstance().retryType4(false);
        }
        Analytics.getInstance(getContext()).getEventBus().post(new RefreshEvent());
    }

    @Override
    public void onActionSelected(int index) {

    }

    @Override
    public void onSelectAll() {
        if (content != null)
            setSelectedItems(content.items, ID_EXTRACTOR);
    }

    public boolean canShowContent() {
        // Outside debug builds content is always shown. In debug builds it needs the fragment
        // added and media read permission.
        return !PlatformSettings.create().isDebug() || isAdded() && StoragePermissions.hasMediaReadPermission(getContext());
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        sortKey = LoginSession.getInstance(getActivity()).getCurrentUserId();
        getLoaderManager().initLoader(R.id.loader_mi_drive_list, null, this);
        if (savedInstanceState != null) {
            // Restores the id saved by onSaveInstanceState, so a create dialog started before
            // recreation can still be matched.
            pendingRequestId = savedInstanceState.getString("createRequestId");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (preloader != null) {
            preloader.completeSubjects();
        }
        preloader = ImagePreloader.createForListView(getListView());
        getListView().setFillExtra(Utilities.dpToPx(view.getResources(), 300f), false);
    }

    @Override
    public DataLoader<ItemSnapshot> onCreateLoader(int loaderId, Bundle args) {
        return new MiDriveListLoader(getActivity(), includeTrashed);
    }

    @Override
    public void onLoadFinished(DataLoader<ItemSnapshot> loader, ItemSnapshot data) {
        content = data;
        // Order matters: content is set first, so resumePendingRequest at the end looks up items
        // in the new snapshot.
        setSelectionFromMap(data.itemsById);
        setData(data);
        clearData();
        invalidate();
        onAfterLoad();
        resumePendingRequest();
    }

    @Override
    public void onLoaderReset(DataLoader<ItemSnapshot> loader) {

    }

    public void onAfterLoad() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("createRequestId", pendingRequestId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (preloader != null) {
            preloader.completeSubjects();
        }
    }

    public void selectItem(MediaItem7 item) {
        // selectItem, showItem and removeItem all route into onItemAction, differing only in the
        // removed and selected flags.
        onItemAction(item, false, true);
    }

    public void showItem(MediaItem7 item) {
        onItemAction(item, false, false);
    }

    public void removeItem(MediaItem7 item) {
        onItemAction(item, true, false);
    }

    public void onItemAction(MediaItem7 item, boolean removed, boolean selected) {

    }

    public void onItemRenamed(MediaItem7 item) {

    }

    public void onItemAttached(MediaItem7 item) {

    }

    public void onItemSwiped(MediaItem7 item) {

    }

    public final void onRequestFinished(PageInfo createRequest) {
        // Nothing happens while inactive or with no pending id. If the item whose id equals the
        // result's offset is not in content yet, the request stays pending and the next load tries
        // again.
        if (isActive() && pendingRequestId != null) {
            if (findItem(createRequest.getOffset()) != null) {
                pendingRequestId = null;
                onCreateRequestDone(createRequest);
            }
        }
    }

    public void onCreateRequestDone(PageInfo createRequest) {

    }

    public void onContentEmpty() {

    }

    public void setIncludeTrashed(boolean includeTrashed) {
        this.includeTrashed = includeTrashed;
    }

    public final void startCreateRequest(boolean sync) {
        // A new random id per request; resumePendingRequest later looks this id up in StateHub.
        pendingRequestId = UUID.randomUUID().toString();
        MiDriveCreateDialog.show28(getChildFragmentManager(), pendingRequestId, sync);
    }

    /**
     * Keys items by item id; onSelectAll uses it to select every loaded item.
     */
    public static final ItemKeys.LongExtractor<MediaItem7> ID_EXTRACTOR = new ItemKeys.LongExtractor<MediaItem7>() {
        @Override
        public long getKey(MediaItem7 item) {
            return item.getItemId();
        }
    };
}
