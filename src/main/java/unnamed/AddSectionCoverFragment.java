/*
 * Base screen for choosing a cover for a drive page. The page and drive ids travel in the fragment
 * arguments, and one SelectionState2 model is shared by the grid adapter and the
 * SelectionController presenter. onCreate builds the model, presenter and adapter before any view
 * exists, and onViewCreated binds the views and hands the cover view to the presenter.
 * onActivityCreated then starts the loader, whose onItemLoaded callback fills in the cover. The
 * crop rectangle survives recreation through the saved-state bundle, and subclasses decide what
 * Next does through onCoverSelected and add their own wiring in setupListeners.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirotix.midrive.items.cover.AddPageCoverView;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.BottomButtonView;

public abstract class AddSectionCoverFragment extends RoutedFragment implements AddCoverLoader.Host {
    public CoverImageAdapter adapter;
    public AddPageCoverView coverView;
    /**
     * Crop rectangle read back from saved state; onItemLoaded uses it only when the model already
     * has a selected id.
     */
    public Rect coverRect;
    public BottomButtonView nextButton;
    public View loadingIndicator;
    public SelectionController presenter;
    public SelectionState2 model;
    public RecyclerView recyclerView;
    /**
     * Stays null until onItemLoaded runs, and updateLoading shows or hides the spinner based on
     * it.
     */
    public ThumbnailInfo selectedCover;

    private void setupRecycler() {
        this.recyclerView.setHasFixedSize(true);
        // Four thumbnails per row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        this.recyclerView.setLayoutManager(gridLayoutManager);
        this.recyclerView.setAdapter(this.adapter);
        // Must run after bindViews, because nextButton is only assigned there.
        this.nextButton.setOnClickListener(view -> onNextClicked(view));
    }

    /**
     * getPageId and getDriveId read both ids back under these same keys.
     */
    public static Bundle createArguments(long driveId, long pageId) {
        Bundle bundle = new Bundle();
        bundle.putLong("ARG_MI_DRIVE_ID", driveId);
        bundle.putLong("ARG_PAGE_ID", pageId);
        return bundle;
    }

    private void bindViews(View view) {
        this.recyclerView = (RecyclerView) ViewFinder.find(view, R.id.add_cover_recycler_view);
        this.loadingIndicator = ViewFinder.find(view, R.id.add_cover_loading_indicator);
        this.coverView = (AddPageCoverView) ViewFinder.find(view, R.id.add_section_cover_view);
        this.nextButton = (BottomButtonView) ViewFinder.find(view, R.id.add_cover_next_btn);
    }

    private void updateLoading() {
        // 8 (GONE) hides the spinner once a cover has arrived, and 0 (VISIBLE) shows it while
        // selectedCover is still null.
        this.loadingIndicator.setVisibility(this.selectedCover != null ? 8 : 0);
    }

    private void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Only the crop rect is restored here; the model restores its selection separately in
        // onCreate.
        this.coverRect = (Rect) bundle.getParcelable("KEY_COVER_POSITION");
    }

    public abstract void onCoverSelected();

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        updateLoading();
    }

    @Override
    public void onItemLoaded(ThumbnailInfo thumbnailInfo) {
        this.selectedCover = thumbnailInfo;
        // With no prior selection, the thumbnail's own bounds seed the crop. After recreation with
        // a selection, the saved rect wins instead. If neither case applies, the cover view keeps
        // whatever rect it already has.
        if (this.model.getSelectedId() == null) {
            this.coverView.setInitialRect(thumbnailInfo.bounds);
        } else if (this.coverRect != null) {
            this.coverView.setInitialRect(this.coverRect);
        }
        // A thumbnail that is not visible still clears the spinner, but it never reaches the model
        // or the adapter.
        if (thumbnailInfo.visible) {
            this.model.setDataSource(thumbnailInfo);
            this.adapter.setCover(thumbnailInfo);
        }
        invalidate();
    }

    public final MiDrivePageArgs buildRequest() {
        MiDrivePageArgs pageArgs = this.presenter.buildSelection();
        // Returns null when the presenter has nothing selected; otherwise the args are stamped
        // with this screen's page and drive ids.
        if (pageArgs == null) {
            return null;
        }
        return pageArgs.setPageId(getPageId()).setMiDriveId(getDriveId());
    }

    public final void onNextClicked(View view) {
        runGuarded(this::onCoverSelected);
    }

    /** Runs the action only while the screen is active, so a tap that arrives late does nothing. */
    public final void runGuarded(Runnable action) {
        if (isActive()) {
            action.run();
        }
    }

    /** Leaves the picker: the host's stack goes up one step. */
    public void close() {
        BackStackController host = getRouteHost();
        // Without a route host there is nothing to navigate, so the call does nothing.
        if (host != null) {
            host.navigateUp();
        }
    }

    public abstract void setupListeners();

    @Override
    public long getPageId() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Long.MIN_VALUE marks a missing id, both when the key is absent and when the fragment
            // has no arguments at all.
            return arguments.getLong("ARG_PAGE_ID", Long.MIN_VALUE);
        }
        return Long.MIN_VALUE;
    }

    @Override
    public long getDriveId() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            return arguments.getLong("ARG_MI_DRIVE_ID", Long.MIN_VALUE);
        }
        return Long.MIN_VALUE;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Started once the view hierarchy is bound, because onItemLoaded writes to coverView and
        // the adapter.
        AddCoverLoader.startLoader(this);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        restoreState(bundle);
        // The model must exist first, because the presenter and the adapter both take it in their
        // constructors.
        SelectionState2 selectionState = new SelectionState2();
        this.model = selectionState;
        selectionState.restoreState(bundle);
        this.presenter = new SelectionController(this.model);
        this.adapter = new CoverImageAdapter(this.model);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.f_add_section_cover_phone, viewGroup, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        super.onSaveInstanceState(outBundle);
        this.model.saveState(outBundle);
        // The cover view's current crop is copied into a Rect so that restoreState can read it
        // under KEY_COVER_POSITION; nothing is written when no crop is set.
        BoundsRect selectedPosition = this.coverView.getSelectedPosition();
        if (selectedPosition != null) {
            outBundle.putParcelable("KEY_COVER_POSITION", new Rect(selectedPosition.left, selectedPosition.top, selectedPosition.right, selectedPosition.bottom));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Presenter and model start and stop together with the fragment's started state.
        this.presenter.start();
        this.model.start();
    }

    @Override
    public void onStop() {
        super.onStop();
        this.presenter.stop();
        this.model.stop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        // Order matters: listeners and the recycler need the views bound just above, and the
        // presenter can only get its selector once coverView exists.
        setupListeners();
        setupRecycler();
        this.presenter.setSelector(this.coverView);
    }
}
