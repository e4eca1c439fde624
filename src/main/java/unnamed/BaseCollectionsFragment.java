/*
 * Shows the device's collections in a pull-to-refresh RecyclerView. A multiplexing ItemAdapter2
 * hands ordinary rows to MiCollectionAdapter and the protected row to ProtectedCollectionAdapter.
 * Three ids use Long.MIN_VALUE as "none": a just-created collection and a focus target to scroll
 * to when the fragment is shown, and a collection to open once the media viewer previewing it
 * returns OK. The view is built in onCreateView and the adapters on the first onResultReady; state
 * passes through onSaveInstanceState and restoreState under shared keys.
 */
package unnamed;

import kotlin.Unit;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.micollection.list.sidebar.CollectionsLayoutManager;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.PullToRefreshView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

public abstract class BaseCollectionsFragment extends CollectionTipFragment implements MiCollectionAdapter.CollectionListener, ProtectedCollectionAdapter.CollectionListener {

    public final ActionButton actionButton;
    public long createdCollectionId;
    public RecyclerView recyclerView;
    public ItemAdapter2 adapter;
    public CollectionsLayoutManager layoutManager;
    public ProtectedCollectionAdapter protectedAdapter;
    public PullToRefreshView refreshView;
    public Parcelable savedScrollState;
    public MiCollectionAdapter commonAdapter;
    public long openAfterPreviewId;
    public long focusCollectionId;
    public final ActivityResultLauncher<Intent> mediaViewerLauncher;

    public BaseCollectionsFragment() {
        actionButton = new ActionButton(R.layout.action_new, this::onActionClick);

        // Long.MIN_VALUE marks "nothing pending" for each of these three ids, and every use
        // compares against it first.
        createdCollectionId = Long.MIN_VALUE;
        openAfterPreviewId = Long.MIN_VALUE;
        focusCollectionId = Long.MIN_VALUE;

        // Viewer results come back to onMediaViewerResult.
        this.mediaViewerLauncher = ActivityResultHelper.Companion.registerFragmentResult(this, this::onMediaViewerResult);
    }

    private void setupRecyclerView() {
        // The layout manager is created even when no list was found, since scrollToCollection
        // relies on it once recyclerView is known to exist.
        layoutManager = new CollectionsLayoutManager(getContext());

        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            refreshView.setRefreshCallback(this::onPullToRefresh);

            ScrollToggleListener.attach(this, recyclerView);
        }
    }

    /**
     * Places the row a little above mid-screen and returns false when the list, the adapter or the
     * row (position -1) is missing. Example: on a 2000 px tall screen where 200 dp is 600 px, the
     * offset is 1000 - 600 = 400 px from the top.
     */
    private boolean scrollToCollection(long collectionId) {
        if (recyclerView != null && adapter != null) {
            int position = adapter.findPositionOfId(collectionId);
            if (position != -1) {
                int listTop = getResources().getDisplayMetrics().heightPixels / 2
                        - Utilities.dpToPx(getResources(), 200.0F);
                layoutManager.scrollToPositionWithOffset(position, listTop);
                return true;
            }
        }
        return false;
    }

    public final boolean onPullToRefresh() {
        triggerRefresh();
        return true;
    }

    public final void updateRefreshing(RequestScheduler s) {
        // Called through the scheduler listener bound in onCreate, so the spinner shows exactly
        // while isType13Active reports true.
        boolean refreshing = s.isType13Active();
        refreshView.setRefreshing(refreshing);
    }

    public abstract void openCollection(long itemId);

    private void onActionClick(View unused) {
        showCreateDialog();
    }

    public final void showCollectionEditor(MediaItem7 item) {
        // When CacheManager reports support, both the editor and the details requests go to
        // CollectionHelper. Otherwise this method opens DeleteCollectionDialog, configured with
        // the item's id.
        if (CacheManager.getInstance().isSupported()) {
            CollectionHelper.show(getFragmentManager());
        } else {
            ConfigBuilder config = new ConfigBuilder();
            config.setCollectionId(item.getItemId());
            DeleteCollectionDialog.showDialog(getChildFragmentManager(), config);
        }
    }

    public final void showCollectionDetails(MediaItem7 item) {
        if (CacheManager.getInstance().isSupported()) {
            CollectionHelper.show(getFragmentManager());
        } else {
            // Prefilled with the collection's current title.
            RenameCollectionDialog.showRenameDialog(getChildFragmentManager(), item.getItemId(),
                    item.getTitle());
        }
    }

    @Override
    public void onShown() {
        super.onShown();
        // Both scrolls run on every show, and each clears its id once used, so later shows do
        // nothing until a new id arrives.
        scrollToCreatedCollection();
        scrollToFocusedCollection();
        ToolbarView toolbar = getToolbar();
        toolbar.setSideBarTitle(getString(R.string.sidebar_device_collections));
        toolbar.setActionButtons(actionButton);
    }

    /** Each update pass sets the bar again, as the pass resets what it did not set. */
    @Override
    public void updateSideBar() {
        super.updateSideBar();
        getToolbar().setSideBarTitle(getString(R.string.sidebar_device_collections));
        getToolbar().setActionButtons(actionButton);
    }

    public final void openPendingCollection() {
        // Check if a new collection to open exists
        if (openAfterPreviewId != Long.MIN_VALUE) {
            // Open new collection
            openCollection(openAfterPreviewId);
            // Cleared after opening so that a second call or result does not open the collection
            // again.
            openAfterPreviewId = Long.MIN_VALUE;
        }
    }

    private Unit onMediaViewerResult(UpdateResult result) {
        // -1 is Activity.RESULT_OK
        if (result.getResultCode() == -1) {
            openPendingCollection();
        }
        return Unit.INSTANCE;
    }

    public final void restoreState(Bundle state) {
        if (state == null)
            return;

        // Uses the same keys that onSaveInstanceState writes. focusCollectionId is not saved, so a
        // focus request does not survive recreation.
        createdCollectionId = state.getLong("createdCollectionId", Long.MIN_VALUE);
        openAfterPreviewId = state.getLong("openAfterPreviewMiCollectionId",
                Long.MIN_VALUE);
        // Held until onResultReady hands it to commonAdapter.
        savedScrollState = state.getParcelable("scrollPositions");
    }

    public final void scrollToCreatedCollection() {
        // The id is cleared only when the row was found and scrolled to, so a collection not yet
        // in the list is tried again on a later onShown.
        if (getUserVisibleHint() && createdCollectionId != Long.MIN_VALUE
                && scrollToCollection(createdCollectionId)) {
            createdCollectionId = Long.MIN_VALUE;
        }
    }

    public final void scrollToFocusedCollection() {
        // Cleared once the item exists, whether or not the scroll itself found a row.
        if (focusCollectionId != Long.MIN_VALUE
                && getItemById(focusCollectionId) != null) {
            scrollToCollection(focusCollectionId);
            focusCollectionId = Long.MIN_VALUE;
        }
    }

    @Override
    public void onFragmentResult(int requestId, Bundle result) {
        super.onFragmentResult(requestId, result);
        if (requestId == R.id.message_focus_mi_collection) {
            // Picked up by scrollToFocusedCollection on the next onShown.
            focusCollectionId = result.getLong("FOCUS_MI_COLLECTION_ID");
        }
    }

    @Override
    public void onPlaceholderVisibilityChanged(View view, int flags, boolean addedOrRemoved) {
        super.onPlaceholderVisibilityChanged(view, flags, addedOrRemoved);
        // Only placeholder changes carrying bit 0x800 touch the list: it is hidden while that
        // placeholder is added and shown again when it is removed.
        if ((flags & 0x800) != 0) {
            if (recyclerView != null) {
                recyclerView.setVisibility(addedOrRemoved ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onCollectionClick(MediaItem7 item, MediaItem2 preview) {
        if (!isActive())
            return;

        // With a preview, the media viewer opens first and the id is remembered, so openCollection
        // waits for an OK result; without one, the collection opens at once.
        if (preview != null) {
            openAfterPreviewId = item.getItemId();
            MediaViewerIntentBuilder builder = MediaViewerActivity.createScrollerForContext(getContext());
            builder.withContainerAndInitItem(item.getItemId(), preview.getMediaId());
            mediaViewerLauncher.launch(builder.getIntent());
        } else {
            openCollection(item.getItemId());
        }
    }

    /** The list may show the sidebar when it stands in the sidebar's activity. */
    public boolean canShowSidebar() {
        return getSidebarActivity() != null;
    }

    /** Shown as a pane of another screen rather than in a route host of its own. */
    public boolean isEmbedded() {
        return getParentFragment() != null && !(getParentFragment() instanceof RouteHostFragment);
    }

    @Override
    public void onHeaderClick(View unused) {
        // nothing to do
    }

    @Override
    public void onListUpdated() {
        // nothing to do
    }

    @Override
    public void onResultReady() {
        super.onResultReady();
        // Adapters are built on the first result only, and this assumes onCreateView has already
        // set recyclerView.
        if (adapter == null) {
            adapter = new ItemAdapter2();
            recyclerView.setAdapter(adapter);

            commonAdapter = new MiCollectionAdapter(this);
            adapter.registerViewType(R.id.collections_view_type_common, commonAdapter);

            protectedAdapter = new ProtectedCollectionAdapter(this);
            adapter.registerViewType(R.id.collections_view_type_protected, protectedAdapter);
        }

        if (result != null) {
            // Copies folders so that inserting the leading placeholder leaves result.folders
            // unchanged.
            ArrayList<MediaItem7> rows = new ArrayList<>(result.folders);
            if (result.needsUpdate) { // the account has protected items: the Protected row leads
                rows.add(0, MediaItem7.createPlaceholder());
            }
            adapter.setItems(rows, false);
        }
        // Applied once and then dropped, so later results do not jump back to the restored
        // position.
        if (savedScrollState != null) {
            commonAdapter.restoreState(savedScrollState);
            savedScrollState = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(int actionItemId) {
        if (actionItemId == R.id.action_bar_scroll_to_top) {
            recyclerView.smoothScrollToPosition(0);
            return true;
        }
        return super.onOptionsItemSelected(actionItemId);
    }

    @Override
    public void onCreateResult(TimestampedFlag state) {
        super.onCreateResult(state);
        // The state's timestamp is stored as createdCollectionId and scrolled to on the next
        // onShown.
        if (state.getFlag()) {
            showFirstCollectionTip();
        }
        createdCollectionId = state.getTimestamp();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CollectionDetailsEvent event) {
        showCollectionDetails(event.getCollection());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CollectionEditEvent event) {
        showCollectionEditor(event.getCollection());
    }

    @Override
    public void onMenuClick(View anchor, MediaItem7 item) {
        if (!isActive())
            return;

        final String TAG_MENU_DIALOG = "TAG_MENU_DIALOG";
        // The anchor's bounds position the menu, and the fixed tag identifies the dialog in the
        // child fragment manager.
        CollectionMenuDialog.show(getChildFragmentManager(), TAG_MENU_DIALOG,
                ViewFinder.getBounds(anchor), item.getItemId());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        restoreState(savedInstanceState);

        final RequestScheduler scheduler = RequestScheduler.getInstance();
        // Ties the spinner to the scheduler for this fragment's lifetime.
        scheduler.bindListener(this, () -> updateRefreshing(scheduler));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.mi_collections_list, container, false);

        recyclerView = root.findViewById(R.id.collection_list);
        refreshView = root.findViewById(R.id.pull_to_refresh_collections);
        // Needs both views found above, since it attaches the refresh callback to refreshView.
        setupRecyclerView();

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so the @Subscribe handlers run on the main thread only
        // while the fragment is started.
        EventDispatcher.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventDispatcher.getDefault().unregister(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("createdCollectionId", createdCollectionId);
        outState.putLong("openAfterPreviewMiCollectionId", openAfterPreviewId);
        // commonAdapter is null until the first result, so no scroll state is saved before then.
        if (commonAdapter != null) {
            outState.putParcelable("scrollPositions", commonAdapter.saveState());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The spinner shows from view creation until the scheduler listener reports otherwise.
        refreshView.setRefreshing(true);
    }

    @Override
    public void onStart2() {
        super.onStart2();
        ((ChainStep) EventTracker.observeSettings().get(Keys.screenKey())).execute();
    }
}
