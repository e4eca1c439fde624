package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.mediaviewer.MediaViewerActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.sidebar.SidebarActivity;

import java.util.ArrayList;
import java.util.List;

public class SidebarFragment2 extends SidebarFragmentBase implements ItemActionListener {

    public final CacheManager flags = CacheManager.getInstance();
    public ActionBarPresenter presenter;

    /**
     * Leaves the toolbar untouched while in selection mode.
     */
    private void updateSidebarTitle() {
        if (isSelectionMode())
            return;

        SidebarActivity activity = getSidebarActivity();
        ToolbarView toolbar = getToolbar();
        // The camera button always comes first; the upload queue button is added only while the
        // premium-pending flag is set.
        if (isActionButtonsEnabled()) {
            List<ActionButton> actionButtons = new ArrayList<>();
            actionButtons.add(activity.getCameraActionButton());
            if (flags.getStateFlags().isPremiumPending())
                actionButtons.add(activity.getUploadQueueButton());
            // toArray fills this exactly sized array in place, so no second array is allocated.
            ActionButton[] artifactDefinitions = new ActionButton[actionButtons.size()];
            actionButtons.toArray(artifactDefinitions);
            toolbar.setActionButtons(artifactDefinitions);
        }
        // With V and U set, the title includes the app name. With only V set, the mi title is
        // used. With V unset, the gallery title is used whatever U is.
        if (PlatformSettings.create().isPremium()) {
            if (PlatformSettings.create().isFeatureU()) {
                toolbar.setSideBarTitle(Utilities.getStringWithAppName(requireContext(), R.string.navigation_bar_title_app_name));
            } else {
                toolbar.setSideBarMiTitle(getString(R.string.navigation_bar_mi_title_brirotix));
            }
        } else {
            toolbar.setSideBarTitle(getString(R.string.navigation_bar_gallery_title));
        }
    }

    @Override
    public void onResumeFragment() {
        super.onResumeFragment();
        // presenter is first assigned in onViewCreated, so this relies on the view having been
        // created before the fragment resumes.
        presenter.onPause();
        updateSidebarTitle();
    }

    @Override
    public void onActionSelected(int action) {
        // Any chosen action ends selection mode.
        setSelectionAllowed(false);
    }

    @Override
    public void onItemDragged(ItemViewWrapper2 item, float x, float y) {
        if (!isResumed() || item == null)
            return;
        // In selection mode a drag extends the current selection. Otherwise the old state is
        // cleared, selection is enabled and a range starting at this item begins.
        if (isSelectionMode()) {
            boolean selected = canSelectItem(item.getId(), item);
            if (selected)
                selectItemWithHaptic(item);
            updateDragSelection(item, x, y, selected, false);
        } else {
            clearSelectionState();
            setSelectionAllowed(true);
            selectItemRange(item.getId(), item, true);
            updateDragSelection(item, x, y, true, true);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getSettingsStore().setNavigationEnabled(flags.getStateFlags().isPremiumPending());
    }

    @Override
    public void onResume() {
        super.onResume();
        // A user counts as a guest only when the guest flag is set and they are not logged in. The
        // welcome and ads prompts run only when the fragment is visible and the user is not a
        // guest.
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
        getListView().addItemDecoration(new ScrollCounter(getScrollTarget().getSize(), 2));
    }

    @Override
    public boolean handleBackPressed() {
        // Leaving selection mode consumes the press; the superclass sees it only when not
        // selecting.
        if (isSelectionMode()) {
            setSelectionAllowed(false);
            return true;
        }
        return super.handleBackPressed();
    }

    @Override
    public boolean handleUpPressed() {
        if (isSelectionMode()) {
            setSelectionAllowed(false);
            return true;
        }
        return super.handleUpPressed();
    }

    @Override
    public void onItemClicked(ItemViewWrapper2 item) {
        if (!isResumed() || item == null)
            return;
        if (isSelectionMode()) {
            if (canSelectItem(item.getId(), item))
                selectItemWithHaptic(item);
        } else {
            // Opens the viewer on this item and passes along the current selection size.
            startActivity(MediaViewerActivity.intentBuilder(this).setItemId(item.getId()).setSelectionSize(getSelectionSize()).build());
        }
    }

    @Override
    public Keys getKeys() {
        return Keys.create();
    }
}
