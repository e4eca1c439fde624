/*
 * Settings screen where the user picks wallpaper sources from four lists: individual items,
 * drives, collections and others. onCreate starts loaders that fill four selection controllers.
 * onViewCreated builds a list view for each, links it both ways with its controller and attaches
 * the shared selection listener. Any selection change sets a flag, and onPause reports an
 * analytics event once for it. Between onStart and onStop an availability stream shows or hides
 * the drives section. A saved justLaunched flag makes the retry reset run only when the view is
 * first created.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.BottomButtonView;
import com.brirotix.ui.components.TextView;

public class WallpaperSourcesFragment2 extends BriroTixFragment {

    public final CompositeDisposable subscriptions = new CompositeDisposable();
    public RequestScheduler wallpaperManager = RequestScheduler.getInstance();
    /**
     * Persisted through the instance-state bundle and restored in onCreate, before onViewCreated
     * reads it.
     */
    public boolean justLaunched = true;
    public SelectionController2<MediaItem2> individualSources = new SelectionController2<>();
    public SelectionController2<MediaItem7> midriveSources = new SelectionController2<>();
    public SelectionController2<MediaItem7> collectionSources = new SelectionController2<>();
    public SelectionController2<WallpaperSource> otherSources = new SelectionController2<>();
    /**
     * Set by any of the four controllers through selectionListener, and cleared in onPause after
     * the event is sent.
     */
    public boolean selectionChanged = false;
    public SelectionController2.OnSelectionChangedListener selectionListener = this::markSelectionChanged;
    public View sectionView;
    public CloudAvailabilityChecker wallpaperHelper;
    public TextView stepOneDescription;
    public WallpaperPreferences previewManager;
    public BottomButtonView previewButton;

    private void markSelectionChanged() {
        selectionChanged = true;
    }

    /**
     * A count of zero passes true, which setSectionVisible turns into GONE; any other count makes
     * the section VISIBLE. The change is posted to the main handler.
     */
    private void onPendingCountChanged(Integer pendingCount) throws Exception {
        boolean visible = pendingCount == 0;
        MainHandler.getInstance().post(() -> setSectionVisible(visible));
    }

    private void onPreviewClick(View view) {
        WallpaperAnalytics.trackPreviewClick();
        LiveWallpaperUtils.openLiveWallpaperPicker(getContext());
    }

    private void setupToolbar() {
        ToolbarView sidebarActivity = getDataSource();
        sidebarActivity.setNavigationIcon(R.drawable.i_24_nav_back);
        sidebarActivity.setTitle(R.string.wallpaper_settings_sources_nav_bar_title);
    }

    /**
     * All four controllers are told to redraw before the toolbar is set up again.
     */
    @Override
    public void refreshViews() {
        super.refreshViews();
        individualSources.notifyChanged();
        midriveSources.notifyChanged();
        collectionSources.notifyChanged();
        otherSources.notifyChanged();
        setupToolbar();
    }

    /**
     * Skipped while the activity restores an instance, so a recreated screen is not tracked twice.
     * Assumes the host is an AppActivity.
     */
    private void checkActivityState() {
        AppActivity activity = (AppActivity) getActivity();
        if (!activity.isRestoringInstance()) {
            EventTracker.observeSettings()
                    .withScreen(Keys.wallpaperSources())
                    .track();
        }
    }

    /**
     * Both count callbacks feed the same step-one text.
     */
    public final void onIndividualCountLoaded(Counter2 counter) {
        updateStepOneText(counter.count);
    }

    /**
     * The flag is inverted: true gives GONE and false gives VISIBLE.
     */
    public final void setSectionVisible(boolean visible) {
        sectionView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    public final void onCollectionCountLoaded(Counter2 counter) {
        updateStepOneText(counter.count);
    }

    public final void onMidriveSelected(TriggerViewModel model, int type, long itemId, boolean checked) {
        // Checking a type 6 source while the double-tap action is 103 switches it to 101. The
        // collection count is then reloaded and the shared model notified.
        if (checked && type == 6 && previewManager.getDoubleTapAction() == 103) {
            previewManager.setDoubleTapAction(101);
        }
        WallpaperCountLoader.load(getContext(), getLoaderManager(), this::onCollectionCountLoaded);
        model.notifyTrigger();
    }

    /**
     * Clears the retry markers for types 3, 0, 13 and 1 by passing false to each.
     */
    public final void resetWallpaperSettings() {
        wallpaperManager.markRetryForType(3, false);
        wallpaperManager.markRetryForType(0, false);
        wallpaperManager.retryType13(false);
        wallpaperManager.retryType1(false);
    }

    public final void updateStepOneText(int count) {
        // A count of 0 shows the disabled text and hides the preview button. A count of 4 uses the
        // plural form with 4 as both quantity and argument and shows the button. The button is
        // null off tablets, hence the guard.
        stepOneDescription.setText(count == 0 ? FormattedText2.ofResource(R.string.wallpaper_settings_step_one_disabled) : FormattedText2.ofPlural(R.plurals.wallpaper_settings_step_one_description, count, count));
        if (previewButton != null) {
            previewButton.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before onViewCreated, so a recreated fragment skips the reset.
        if (savedInstanceState != null) {
            justLaunched = savedInstanceState.getBoolean("justLaunched");
        }
        previewManager = new WallpaperPreferences(getContext());
        wallpaperHelper = getAppCache().getCloudAvailabilityChecker();
        checkActivityState();
        // Loaders start here rather than with the view, each feeding its controller; the count
        // loader reports to onIndividualCountLoaded.
        IndividualSourceLoader.load(getContext(), getLoaderManager(), individualSources);
        CollectionSourceLoader.load(getContext(), getLoaderManager(), collectionSources);
        DriveSourceLoader.startLoader(getContext(), getLoaderManager(), midriveSources);
        WallpaperSourceLoader.startLoader(getContext(), getLoaderManager(), otherSources);
        WallpaperCountLoader.restart(getContext(), getLoaderManager(), this::onIndividualCountLoaded);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wallpaper_settings_sources, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops pending requests tagged with this fragment.
        wallpaperManager.removeByTag(this);
        // At most one analytics event per pause, with the selection state of the drives,
        // collections and other lists.
        if (selectionChanged) {
            selectionChanged = false;
            WallpaperAnalytics.getChangeWallpaperSourcesEvent()
                    .transform(midriveSources.isSelectionAvailable())
                    .configure(collectionSources.isSelectionAvailable())
                    .setActive(otherSources.isSelectionAvailable())
                    .execute();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("justLaunched", justLaunched);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed in onStart and cleared in onStop, so section updates arrive only while the
        // fragment is started.
        subscriptions.add(wallpaperHelper.availabilityObservable()
                .subscribe(this::onPendingCountChanged));
    }

    @Override
    public void onStop() {
        super.onStop();
        subscriptions.clear();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sectionView = view.findViewById(R.id.wallpaper_sources_midrives_section);
        // Item spacing is 78 dp on tablet resources and 64 dp otherwise. The page size comes from
        // 6 dp and the glow offset from a dimension resource.
        int topPadding = DisplayUtils.dpToPxContext(getActivity(), DisplayUtils.isTabletResources(getResources()) ? 78.0F : 64.0F);
        int pageSize = DisplayUtils.dpToPxContext(getActivity(), 6.0F);
        int glowOffset = getResources().getDimensionPixelSize(R.dimen.wallpaper_settings_sources_left_padding);
        MediaListView individualView = new MediaListView.Builder<MediaItem2>(view)
                .setContentView(R.id.wallpaper_sources_individual_layout)
                .setLoadingView(R.id.wallpaper_sources_individual_progress)
                .setSelectAllButton(R.id.individual_select_all)
                .setListView(R.id.wallpaper_sources_individual_list)
                .setDataSource(new IndividualSourceAdapter(individualSources))
                .setGlowOffset(glowOffset)
                .setPageSize(pageSize)
                .setItemSpacing(topPadding)
                .build();
        // Controller and view reference each other: the controller pushes changes to the view and
        // the view reads the controller as its adapter.
        individualSources.setAdapter2(individualView);
        individualView.setAdapter(individualSources);
        individualSources.setSelectionChangedListener(selectionListener);
        MediaListView collectionsView = new MediaListView.Builder<MediaItem7>(view)
                .setContentView(R.id.wallpaper_sources_collections_layout)
                .setLoadingView(R.id.wallpaper_sources_collections_progress)
                .setEmptyView(R.id.wallpaper_sources_collections_placeholder)
                .setSelectAllButton(R.id.collections_select_all)
                .setListView(R.id.wallpaper_sources_collections_list)
                .setDataSource(new LabeledItemBinder(collectionSources))
                .setGlowOffset(glowOffset)
                .setPageSize(pageSize)
                .setItemSpacing(topPadding)
                .build();
        collectionSources.setAdapter2(collectionsView);
        collectionsView.setAdapter(collectionSources);
        collectionSources.setSelectionChangedListener(selectionListener);
        MediaListView drivesView = new MediaListView.Builder<MediaItem7>(view)
                .setContentView(R.id.wallpaper_sources_midrives_layout)
                .setLoadingView(R.id.wallpaper_sources_drives_progress)
                .setEmptyView(R.id.wallpaper_sources_drives_placeholder)
                .setSelectAllButton(R.id.drives_select_all)
                .setListView(R.id.wallpaper_sources_midrives_list)
                .setDataSource(new LabeledListAdapter(midriveSources))
                .setGlowOffset(glowOffset)
                .setPageSize(pageSize)
                .setItemSpacing(topPadding)
                .build();
        midriveSources.setAdapter2(drivesView);
        drivesView.setAdapter(midriveSources);
        midriveSources.setSelectionChangedListener(selectionListener);
        // Unlike the other three lists, this one has no empty view or select-all button. Its
        // controller alone gets a toggle listener.
        MediaListView othersView = new MediaListView.Builder<WallpaperSource>(view)
                .setContentView(R.id.wallpaper_sources_other_layout)
                .setLoadingView(R.id.wallpaper_sources_other_progress)
                .setListView(R.id.wallpaper_sources_other_list)
                .setDataSource(new WallpaperSourceAdapter(otherSources))
                .setGlowOffset(glowOffset)
                .setPageSize(pageSize)
                .setItemSpacing(topPadding)
                .build();
        otherSources.setAdapter2(othersView);
        othersView.setAdapter(otherSources);
        // Scoped to the activity, so the model is shared with the activity's other fragments.
        TriggerViewModel model = androidx.lifecycle.ViewModelProviders.of(getActivity()).get(TriggerViewModel.class);
        otherSources.setToggleListener((type, itemId, checked) -> onMidriveSelected(model, type, itemId, checked));
        otherSources.setSelectionChangedListener(selectionListener);
        // Cleared before the reset, and the cleared value is saved, so a recreated view does not
        // reset again.
        if (justLaunched) {
            justLaunched = false;
            resetWallpaperSettings();
        }
        stepOneDescription = view.findViewById(R.id.wallpaper_sources_step_one_description);
        // The preview button is looked up only on tablets; elsewhere it stays null.
        if (DisplayUtils.isTablet()) {
            previewButton = view.findViewById(R.id.preview_live_wallpaper_button);
            previewButton.setText(FormattedText2.ofResource(R.string.wallpaper_preview_button));
            previewButton.setOnClickListener(this::onPreviewClick);
        }
    }

    @Override
    public void onViewStateRestored(final @Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Reads the same saved flag that onCreate restored.
        if (savedInstanceState != null) {
            justLaunched = savedInstanceState.getBoolean("justLaunched");
        }
    }

    @Override
    public void onRouteActivated() {
        super.onRouteActivated();
        // Every route activation may track the screen again, unless the activity is restoring.
        checkActivityState();
    }
}
