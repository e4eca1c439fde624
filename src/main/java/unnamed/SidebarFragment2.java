/*
 * A sidebar media grid fragment that keeps its toolbar current and handles item taps and
 * selection. Route activation and each update pass pause the action-bar presenter and rebuild the
 * toolbar buttons and title, unless selection mode is on. A click opens the media viewer outside
 * selection mode and toggles the item inside it, while onItemOffsetChanged starts selection mode
 * with that item. Back and up presses leave selection mode first. The presenter is set only in
 * onViewCreated and is null before that.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SidebarActivity;

import java.util.ArrayList;
import java.util.List;

public class SidebarFragment2 extends GridSpacingFragment implements ActionListener {

    /**
     * Shared state flags, read for the premium-pending, guest and logged-in status.
     */
    public final CacheManager flags = CacheManager.getInstance();
    public ActionBarPresenter presenter;

    private void updateSidebarTitle() {
        // In selection mode the toolbar is left as it is.
        if (isSelectionEnabled())
            return;

        SidebarActivity activity = getSidebarActivity();
        ToolbarView toolbar = getToolbar();
        // When sync is allowed the camera button always comes first, and the upload queue button
        // is added only while premium is pending.
        if (isSyncAllowed()) {
            List<ActionButton> actionButtons = new ArrayList<>();
            actionButtons.add(activity.getCameraActionButton());
            if (flags.getStateFlags().isPremiumPending())
                actionButtons.add(activity.getUploadQueueButton());
            ActionButton[] artifactDefinitions = new ActionButton[actionButtons.size()];
            actionButtons.toArray(artifactDefinitions);
            toolbar.setActionButtons(artifactDefinitions);
        }
        // Title choice: a premium main app uses the app-name string, any other premium app uses
        // the mi title, and a non-premium app uses the gallery title.
        if (PlatformSettings.create().isPremium()) {
            if (PlatformSettings.create().isMainApp()) {
                toolbar.setSideBarTitle(Utilities.getStringWithAppName(requireContext(), R.string.navigation_bar_title_app_name));
            } else {
                toolbar.setSideBarMiTitle(getString(R.string.navigation_bar_mi_title_brirotix));
            }
        } else {
            toolbar.setSideBarTitle(getString(R.string.navigation_bar_gallery_title));
        }
    }

    @Override
    public void onRouteActivated() {
        super.onRouteActivated();
        // presenter is null until onViewCreated runs, so this must not be reached before the view
        // exists.
        presenter.onPause();
        updateSidebarTitle();
    }

    /** Each update pass sets the bar again, as the pass resets what it did not set. */
    @Override
    public void updatePullState() {
        super.updatePullState();
        presenter.onPause(); // the selection's count bar and edit bar follow each pass
        updateSidebarTitle();
    }

    @Override
    public void onActionSelected(int action) {
        setSelectionMode(false);
    }

    @Override
    public void onItemOffsetChanged(MediaItem2 item, float x, float y) {
        // Ignored when the fragment is not resumed or no item is given.
        if (!isResumed() || item == null)
            return;
        if (isSelectionEnabled()) {
            // The result of selectItem decides whether the item is added through the menu
            // delegate, and it is passed on to scrollToItem.
            boolean selected = selectItem(item.getMediaId(), item);
            if (selected)
                getListView().add(getMenuDelegate(), item, true);
            scrollToItem(item, x, y, selected, false);
        } else {
            // Outside selection mode any earlier selection is cleared, and selection starts with
            // only this item marked selected.
            clearSelection();
            setSelectionMode(true);
            setItemSelected(item.getMediaId(), item, true);
            scrollToItem(item, x, y, true, true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Auto play follows the premium-pending flag as read once, when the activity is created.
        getMenuDelegate().setAutoPlay(flags.getStateFlags().isPremiumPending());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A guest is a user flagged as guest and not logged in; the welcome and ad prompts are
        // tried only for non-guests while the fragment is visible.
        boolean guest = flags.getStateFlags().isGuest() && !flags.getStateFlags().isLoggedIn();
        if (getUserVisibleHint() && !guest) {
            getSidebarActivity().maybeShowWelcome();
            getSidebarActivity().maybeShowAds();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new ActionBarPresenter(this);
        getListView().addScrollObserver(new ScrollCounter(getAdsManager(), 2));
    }

    @Override
    public boolean isChildBusy() {
        // When selecting, the event ends selection mode and is consumed by returning true;
        // otherwise the parent class decides.
        if (isSelectionEnabled()) {
            setSelectionMode(false);
            return true;
        }
        return super.isChildBusy();
    }

    @Override
    public boolean onNavigateUpPressed() {
        if (isSelectionEnabled()) {
            setSelectionMode(false);
            return true;
        }
        return super.onNavigateUpPressed();
    }

    @Override
    public void onItemClicked(MediaItem2 item) {
        if (!isResumed() || item == null)
            return;
        if (isSelectionEnabled()) {
            if (selectItem(item.getMediaId(), item))
                getListView().add(getMenuDelegate(), item, true);
        } else {
            // Outside selection mode a click opens the media viewer at this item in the current
            // view mode.
            startActivity(MediaViewerActivity.createScrollerForFragment(this).withModeAndItem(item.getMediaId(), getViewMode()).getIntent());
        }
    }

    @Override
    public Keys getStateHolder() {
        // Creates a new Keys instance on each call rather than keeping one.
        return Keys.create();
    }
}
