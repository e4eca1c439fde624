/*
 * Shows the discover screen: a RecyclerView whose rows come from a loader and are drawn by binders
 * registered in a MultiTypeAdapter. Loader results enter through applyData, which builds the
 * adapter once per view, restores saved binder state and syncs the shared selectionManager. Taps
 * either navigate or, in selection mode, toggle items, and the selection drives the edit bar,
 * counts and action buttons rebuilt in updateSideBar. Lifecycle order matters: onViewCreated finds
 * the views and discoverMode, onActivityCreated restores saved state and starts the loader, and
 * onStart and onStop pair the login-listener registration.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.PullToRefreshView;

import java.util.List;

public final class DiscoverFragment extends BaseFragment5 {
    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public ViewStub editBarStub;
    public View editBar;
    public PullToRefreshView pullToRefresh;
    public Debouncer renameButton;
    public Debouncer removeButton;
    public CloudAvailabilityChecker discoverMode;
    public ItemCache discoverData;
    public TagRowDelegate rowBinder;
    public FeaturesPanelBinder featuresPanelBinder;
    public DiscoverPlacesSection placesListBinder;
    public SelectionCountLayout customLayout;
    /**
     * Binder states read from the saved bundle in onActivityCreated. They wait here until
     * applyData creates the binders, are applied once, and are then cleared.
     */
    public Parcelable pendingRowState;
    public Parcelable pendingFeaturesState;
    public Parcelable pendingPlacesState;
    public View placeholderLoginProgress;
    /**
     * Current loader options. applyFeatureFilter replaces them and onSaveInstanceState saves them,
     * so a recreated fragment reloads with the same filter.
     */
    public DiscoverLoader.DiscoverOptions options;
    public final ActionButton actionButtons;

    /**
     * The action button inflates the search action layout and opens the search dialog on click.
     * Options start from the loader defaults and may be overwritten from saved state in
     * onActivityCreated.
     */
    public DiscoverFragment() {
        actionButtons = new ActionButton(R.layout.action_search,
                v -> showDiscoverOptions(v));
        options = DiscoverLoader.DEFAULT_OPTIONS;
    }

    /**
     * Login-event listener registered in onStart and unregistered in onStop, so it only reacts
     * while the fragment is started; canHandle also defers to isActive.
     */
    public final LocalEventBroadcaster.EventListener fragmentCallbacks = new LoginStateReceiver() {
        @Override
        public androidx.fragment.app.FragmentManager getFragment() {
            return DiscoverFragment.this.getChildFragmentManager();
        }

        @Override
        public boolean canHandle() {
            return DiscoverFragment.this.isActive();
        }

        @Override
        public void onLoginStateResolved() {
            // getPlaceholderType depends on the login state, so the fragment invalidates itself
            // once that state is known.
            DiscoverFragment.this.invalidate();
        }

        @Override
        public void onAlternateLoginState() {
            RequestScheduler.getInstance().retryType6(true);
        }
    };

    /**
     * Routes to the videos surprise route and does nothing while inactive; it is reached from
     * EditSidebarTask through showDiscoverSidebar.
     */
    public final void openSidebarDefault() {
        if (!isActive()) return;
        removeFromHost(com.brirotix.ui.sidebar.SectionRoutes.VideosRoutes.videosSurpriseRoute());
    }

    public static void showDiscoverSidebar(DiscoverFragment fragment) {
        fragment.openSidebarDefault();
    }

    /**
     * Routes to the discover map route while active; it is reached from RefreshDiscoverTask
     * through showEditSidebar.
     */
    public final void openSidebarEdit() {
        if (!isActive()) return;
        removeFromHost(com.brirotix.ui.sidebar.SectionRoutes.DiscoverRoutes.discoverMapRoute());
    }

    public static void showEditSidebar(final DiscoverFragment fragment) {
        fragment.openSidebarEdit();
    }

    /**
     * Selection shared by the tag-row and places binders. It gets two observers, invalidate and
     * notifyAdapterChanged, so selection changes can refresh both the fragment and the bound rows.
     */
    public final SelectionTracker2<AlbumItem2> selectionManager = new SelectionTracker2<>((SelectionTracker2.SelectionObserver) this::invalidate,
            (SelectionTracker2.SelectionObserver) this::notifyAdapterChanged);

    public final void notifyAdapterChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Receives each loader result. The adapter is built only on the first result after a view is
     * created, because onViewCreated resets it to null and the binders hold that view's
     * RecyclerView.
     */
    public final void applyData(ItemCache result) {
        discoverData = result;
        if (adapter == null) {
            adapter = new MultiTypeAdapter();
            recyclerView.setAdapter(adapter);
            // Each binder is keyed by a view type id. MultiTypeAdapter takes an item's view type
            // from getSortOrder, so loader items must return one of these ids.
            adapter.registerBinder(R.id.discover_view_type_tag_row, rowBinder = new TagRowDelegate(
                    recyclerView, selectionManager,
                    photo -> onRowItemClicked(photo),
                    tag -> onRowItemLongClicked(tag)));
            adapter.registerBinder(R.id.discover_view_type_tags_header, new TagsHeaderBinder(e -> applyFeatureFilter((boolean) e)));
            // The features panel is told whether cloud availability equals 1. The same value also
            // enables selection, the edit bar and the login placeholder.
            adapter.registerBinder(R.id.discover_view_type_features_panel, featuresPanelBinder = FeaturesPanelBinder.create(discoverMode.getAvailability() == 1, this, n -> onFeatureSelected(n)));
            adapter.registerBinder(R.id.discover_view_type_tags_placeholder, new TagsPlaceholderBinder());
            adapter.registerBinder(R.id.discover_view_type_places_list, placesListBinder = new DiscoverPlacesSection(
                    selectionManager,
                    n -> onPlaceItemClicked(n),
                    n -> onPlaceItemLongClicked(n),
                    places -> onPlacesSelected(places)));
            // Saved binder state can only be applied once the binders exist. Clearing it stops a
            // later adapter rebuild from reapplying stale state.
            if (pendingRowState != null) {
                rowBinder.restoreState(pendingRowState);
                pendingRowState = null;
            }
            if (pendingFeaturesState != null) {
                featuresPanelBinder.restoreState(pendingFeaturesState);
                pendingFeaturesState = null;
            }
            if (pendingPlacesState != null) {
                placesListBinder.restoreState(pendingPlacesState);
                pendingPlacesState = null;
            }
        }
        adapter.setItems(result.pendingChanges);
        // syncWith receives the new itemsById map. That same map backs select-all and the total
        // count shown in the selection header.
        selectionManager.syncWith(result.itemsById);
        invalidate();
    }

    /**
     * Tap on a tag row: in selection mode it toggles the item keyed by its tag id; otherwise it
     * navigates to that tag's route.
     */
    public final void onRowItemClicked(AlbumItem2 photo) {
        if (!isActive()) return;
        if (selectionManager.isSelectionMode()) {
            selectionManager.toggle(photo.getTagId(), photo);
        } else {
            removeFromHost(com.brirotix.ui.sidebar.SectionRoutes.DiscoverRoutes.discoverTagRoute(photo.getTagId()));
        }
    }

    /**
     * Outside selection mode, a long press turns selection on, clears the old selection and then
     * toggles the pressed item, so it becomes the only one selected. Inside selection mode it just
     * toggles the item.
     */
    public final void onRowItemLongClicked(AlbumItem2 photo) {
        if (!isActive()) return;
        if (!selectionManager.isSelectionMode()) {
            setEditMode(true);
            selectionManager.clear();
        }
        selectionManager.toggle(photo.getTagId(), photo);
    }

    /**
     * Same tap rules as for tag rows, applied to place items keyed by their tag id.
     */
    public final void onPlaceItemClicked(MapItem place) {
        if (!isActive()) return;
        if (selectionManager.isSelectionMode()) {
            selectionManager.toggle(place.getTagId(), place);
        } else {
            removeFromHost(com.brirotix.ui.sidebar.SectionRoutes.DiscoverRoutes.discoverTagRoute(place.getTagId()));
        }
    }

    public final void onPlaceItemLongClicked(MapItem place) {
        if (!isActive()) return;
        if (!selectionManager.isSelectionMode()) {
            setEditMode(true);
            selectionManager.clear();
        }
        selectionManager.toggle(place.getTagId(), place);
    }

    public final void onPlacesSelected(List<MapItem> places) {
        if (!isActive()) return;
        // Navigates only when Play services, which draw the map, are available.
        if (GooglePhotosSupport.checkAvailability(getActivity(), DiscoverFragment.this)) {
            // The route carries the bounds that DiscoverMapFragment.boundsOf computes from every
            // place in the list.
            removeFromHost(com.brirotix.ui.sidebar.SectionRoutes.DiscoverRoutes.discoverBoundsRoute(
                    DiscoverMapFragment.boundsOf(places)));
        }
    }

    /**
     * Dispatches panel actions: 0 runs RefreshDiscoverTask, 1 calls openLocationSettings, and 2
     * runs EditSidebarTask; any other id does nothing. Both tasks get the child fragment manager
     * for their ConfirmedAction base.
     */
    public final void onFeatureSelected(int id) {
        switch (id) {
            case 0:
                new RefreshDiscoverTask(this, getChildFragmentManager()).run();
                break;
            case 1:
                openLocationSettings();
                break;
            case 2:
                new EditSidebarTask(this, getChildFragmentManager()).run();
        }
    }

    public final void openLocationSettings() {
        if (!isActive()) return;
        LiveWallpaperUtils.openWallpaperSettings(getContext());
    }

    public final void showDiscoverOptions(View view) {
        if (!isActive()) return;
        SearchDialog.show(getChildFragmentManager());
    }

    /**
     * Rebuilds options with only the include-cloud flag changed and restarts the loader, whose
     * result again goes through applyData. The new options stay in the field, so they are saved
     * and reused after recreation.
     */
    public final void applyFeatureFilter(boolean allPhotos) {
        if (!isActive()) return;

        options = options.toBuilder().setIncludeCloud(allPhotos).build();
        DiscoverLoader.restartLoader(this, options, result -> applyData(result));
    }

    /**
     * Analytics records only the switch into edit mode, not the exit.
     */
    private void setEditMode(boolean enabled) {
        selectionManager.setSelectionMode(enabled);
        if (enabled) Analytics.getInstance(getContext()).getTracker().trackEditMode();
    }

    /**
     * Returns true when leaving selection mode consumed the event. Back and up use this, so the
     * first press ends selection instead of navigating.
     */
    public boolean exitSelectionMode() {
        if (selectionManager.isSelectionMode()) {
            setEditMode(false);
            return true;
        }
        return false;
    }

    /**
     * Returns 1024 for the login placeholder only when availability is 1 and the user is logged
     * out; otherwise it returns 0. Note that 1024 equals 0x400, the bit tested in
     * onPlaceholderVisibilityChanged.
     */
    @Override
    public int getPlaceholderType() {
        if (discoverMode.getAvailability() == 1
                && !CacheManager.getInstance().getStateFlags().isLoggedIn()) {
            return 1024;
        } else {
            return 0;
        }
    }

    @Override
    public void onPlaceholderInflated(View view, int type) {
        super.onPlaceholderInflated(view, type);
        // Only the login placeholder has the login button and progress view, so other types skip
        // these lookups.
        if (type == 1024) {
            view.findViewById(R.id.placeholder_discover_login_button)
                    .setOnClickListener(v -> onLoginButtonClicked(v));
            placeholderLoginProgress = view.findViewById(R.id.placeholder_discover_login_progress);
        }
    }

    public final void onLoginButtonClicked(View v) {
        // requireContext throws IllegalStateException if the fragment is not attached.
        LoginLauncher.start(requireContext());
    }

    @Override
    public void onPlaceholderVisibilityChanged(View view, int type, boolean gone) {
        super.onPlaceholderVisibilityChanged(view, type, gone);
        // Tests the 0x400 bit, so any type that contains it, for example 1024 or 1025, hides the
        // list, pull-to-refresh and action buttons when gone is true and shows them otherwise.
        if ((type & 0x400) != 0) {
            pullToRefresh.setVisibility(gone ? View.GONE : View.VISIBLE);
            recyclerView.setVisibility(gone ? View.GONE : View.VISIBLE);
            actionButtons.setVisible(!gone);
        }
    }

    @Override
    public void updateSideBar() {
        super.updateSideBar();
        // When availability is not 1, the screen gets a plain title, an empty set of action
        // buttons, disabled pull-to-refresh and no edit bar. Otherwise selection mode decides
        // between the selection header with counts and the plain title with the search action.
        if (discoverMode.getAvailability() != 1) {
            getDataSource().setSideBarTitle(getString(R.string.sidebar_discover));
            getDataSource().setActionButtons();
            pullToRefresh.setEnabled(false);
            setEditBarVisible(false);
        } else {
            // Read before setEditBarVisible changes the bar, so it tells whether the bar was
            // already visible and shown to the user. It is passed to both button state updates.
            boolean firstActivation = isEditBarVisible() && isShownToUser();
            // Runs before the setState calls below because renameButton and removeButton are only
            // created when the edit bar is first inflated.
            setEditBarVisible(selectionManager.isSelectionMode());
            if (selectionManager.isSelectionMode()) {
                if (customLayout == null) {
                    customLayout = new SelectionCountLayout(getDataSource());
                }
                getDataSource().setCustomLayout(customLayout);
                // Example: 3 selected out of 10 items shows 3 and 10, disables rename (it needs
                // exactly 1) and enables remove (it needs at least 1). With no data loaded the
                // total is 0.
                int selectedCount = selectionManager.getSelectionCount();
                int photoCount = discoverData != null ? discoverData.itemsById.size() : 0;
                customLayout.setCounts(selectedCount, photoCount);
                renameButton.setState(selectedCount == 1, firstActivation);
                removeButton.setState(selectedCount != 0, firstActivation);
            } else {
                getDataSource().setSideBarTitle(getString(R.string.sidebar_discover));
                getDataSource().setActionButtons(actionButtons);
            }
        }
    }

    @Override
    public boolean onNavigateUpPressed() {
        return exitSelectionMode() || super.onNavigateUpPressed();
    }

    @Override
    public boolean onBackPressed() {
        return exitSelectionMode() || super.onBackPressed();
    }

    /**
     * Option values are string resource ids. Select all copies every loaded item into the
     * selection and reports the option handled even when no data has loaded; unknown values go to
     * the superclass.
     */
    @Override
    public boolean onOptionsSelected(int value) {
        switch (value) {
            case R.string.edit_mode_select_all:
                if (discoverData != null) {
                    selectionManager.addAllItemsFrom(discoverData.itemsById);
                }
                return true;
            case R.string.edit_mode_deselect_all:
                selectionManager.clear();
                return true;
        }
        return super.onOptionsSelected(value);
    }

    /**
     * The stub is inflated on the first request to show the bar, and the buttons are created right
     * after because createEditButton searches inside editBar. A request to hide before then does
     * nothing.
     */
    public final void setEditBarVisible(boolean mode) {
        if (mode && editBar == null) {
            editBar = editBarStub.inflate();
            renameButton = createEditButton(R.id.discover_edit_bar_rename,
                    () -> openRenameDialog());
            removeButton = createEditButton(R.id.discover_edit_bar_remove,
                    () -> openShareDialog());
        }
        if (editBar != null) {
            editBar.setVisibility(mode ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Rename acts on the first selected tag only, since the edit bar enables it just for a single
     * selection. It returns quietly when nothing is selected.
     */
    public final void openRenameDialog() {
        if (!isActive()) return;
        AlbumItem2 tag = selectionManager.getFirstSelected();
        if (tag == null) return;
        RenameTagDialog.showRenameDialog(getChildFragmentManager(), tag.getTagId(), tag.getName());
    }

    /**
     * The first selected item only guards against an empty selection; the remove dialog receives
     * every selected id plus the tracking screen.
     */
    public final void openShareDialog() {
        if (!isActive()) return;
        AlbumItem2 tag = selectionManager.getFirstSelected();
        if (tag == null) return;
        RemoveTagsDialogFragment.showDialog(getChildFragmentManager(),
                new TagIdsArgs()
                        .setTagIds(selectionManager.getSelectedIds())
                        .setFromScreen(getTrackingScreen()).getArgs());
    }

    /**
     * Finds the button inside the inflated edit bar, so editBar must already be set. The returned
     * Debouncer drives the button's enabled state and fade.
     */
    public final Debouncer createEditButton(int id, Runnable action) {
        View button = ViewFinder.find(editBar, id);
        button.setOnClickListener(v -> runOnClick(action, v));
        return createEditButtonAnimator(button);
    }

    // Maps the animation progress to an alpha between 0.4 and 1.0
    public static void setFadeAlpha(View view, float value) {
        // Example: progress 0 gives 0.4, progress 0.5 gives 0.7, and progress 1 gives 1.0.
        view.setAlpha(0.4f + value * 0.6f);
    }

    public static void runOnClick(Runnable action, View view) {
        action.run();
    }

    /**
     * Pull-to-refresh callback: it asks the scheduler to retry with true and always returns true.
     */
    public static boolean onPullToRefresh() {
        RequestScheduler.getInstance().retryType6(true);
        return true;
    }

    public final Debouncer createEditButtonAnimator(final View button) {
        // Enabled-state changes go to the button's setEnabled and progress values go to
        // setFadeAlpha, over 200 ms.
        return new Debouncer(true)
                .setStateListener(button::setEnabled)
                .setProgressListener(value -> setFadeAlpha(button, value))
                .setDuration(200L);
    }

    public final boolean isEditBarVisible() {
        return editBar != null && editBar.getVisibility() == View.VISIBLE;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.discover, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new view brings new widgets, so adapter and editBar are reset below. The next
        // applyData and setEditBarVisible then rebuild them against this view instead of the old
        // one.
        recyclerView = ViewFinder.find(view, R.id.discover_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.VERTICAL, false));
        adapter = null;

        editBarStub = ViewFinder.find(view, R.id.discover_edit_bar);
        editBar = null;

        pullToRefresh = ViewFinder.find(view, R.id.discover_pull_to_refresh);
        pullToRefresh.setRefreshCallback(() -> onPullToRefresh());

        ScrollToggleListener.attach(this, recyclerView);

        // discoverMode is first set here. getPlaceholderType, updateSideBar and applyData read it,
        // so they rely on the view having been created.
        discoverMode = Analytics.getInstance(view.getContext()).getCloudAvailabilityChecker();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        RequestScheduler jr = RequestScheduler.getInstance();
        // The listener is bound to this fragment and updates the refresh indicator from
        // isType6Active each time it runs.
        jr.bindListener(this, () -> updateRefreshing(jr));
    }

    public final void updateRefreshing(RequestScheduler jrScheduler) {
        boolean refreshing = jrScheduler.isType6Active();
        pullToRefresh.setRefreshing(refreshing);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Saved state is restored before initLoader, so the first applyData sees the saved options
        // and can apply the pending binder states.
        if (savedInstanceState != null) {
            options = savedInstanceState.getParcelable(STATE_OPTIONS);
            selectionManager.restoreState(savedInstanceState, STATE_SELECTION_MANAGER);
            pendingRowState = savedInstanceState.getParcelable(STATE_ROW_BINDER);
            pendingFeaturesState = savedInstanceState.getParcelable(STATE_FEATURES_PANEL_BINDER);
            pendingPlacesState = savedInstanceState.getParcelable(STATE_PLACES_LIST_BINDER);
        }

        DiscoverLoader.initLoader(this, options, result -> applyData(result));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(STATE_OPTIONS, options);
        selectionManager.saveState(outState, STATE_SELECTION_MANAGER);
        // Binders exist only after the first applyData, so their state is saved only if they were
        // created.
        if (rowBinder != null) {
            outState.putParcelable(STATE_ROW_BINDER, rowBinder.saveState());
        }
        if (featuresPanelBinder != null) {
            outState.putParcelable(STATE_FEATURES_PANEL_BINDER, featuresPanelBinder.saveState());
        }
        if (placesListBinder != null) {
            outState.putParcelable(STATE_PLACES_LIST_BINDER, placesListBinder.saveState());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Balanced by unregisterListener in onStop across every start and stop cycle.
        LocalEventBroadcaster.getInstance().registerListener(fragmentCallbacks);
    }

    @Override
    public void onDeactivate() {
        super.onDeactivate();
        ((ChainStep) EventTracker.observeSettings().forScreen(getTrackingScreen())).apply();
        RequestScheduler.getInstance().retryType6(false);
    }

    @Override
    public void onStop() {
        super.onStop();

        LocalEventBroadcaster.getInstance().unregisterListener(fragmentCallbacks);
    }

    @Override
    public Keys getTrackingScreen() {
        return Keys.discover();
    }

    private static final String STATE_OPTIONS = "options";
    private static final String STATE_SELECTION_MANAGER = "selection";
    private static final String STATE_ROW_BINDER = "rowBinder";
    private static final String STATE_FEATURES_PANEL_BINDER = "featuresPanelBinder";
    private static final String STATE_PLACES_LIST_BINDER = "placesListBinder";
}
