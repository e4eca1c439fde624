/*
 * Base fragment for a list of message items with a selection mode. A plain click hands the item to
 * the subclass's handleMessage, while an offset change on an item starts selection mode, and
 * inside that mode both gestures toggle items instead. The toolbar's action buttons and title are
 * rebuilt on route activation and on every pull-state pass, but never while selection is active.
 * Back and navigate-up first leave selection mode before the parent sees them.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.ui.sidebar.SidebarActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseMessageFragment extends AdsFragment implements ActionListener {

    /**
     * Shared cache instance whose state flags decide whether the upload buttons join the toolbar.
     */
    public final CacheManager featureSet = CacheManager.getInstance();

    public ActionBarPresenter presenter;

    public abstract void handleMessage(MediaItem2 mediaItem2);

    public abstract String getMiTitle();

    public abstract String getSideBarTitle();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is only made here, so onRouteActivated and updatePullState, which both
        // call presenter.onPause, rely on the view having been created first.
        presenter = createPresenter();
        getListView().addScrollObserver(new ScrollCounter(getAdsManager(), 2));
    }

    @Override
    public void onRouteActivated() {
        super.onRouteActivated();
        // Route activation takes the same two steps as each pull-state pass: reset the presenter,
        // then rebuild the toolbar.
        presenter.onPause();
        updateToolbar();
    }

    /** Each update pass sets the bar again, as the pass resets what it did not set. */
    @Override
    public void updatePullState() {
        super.updatePullState();
        presenter.onPause(); // the selection's count bar and edit bar follow each pass
        updateToolbar();
    }

    public ActionBarPresenter createPresenter() {
        return new ActionBarPresenter(this);
    }

    public void updateToolbar() {
        // While selection mode is on the toolbar is left alone, so the normal action buttons do
        // not overwrite the selection bar.
        if (isSelectionEnabled()) {
            return;
        }

        getToolbar().setActionButtons(buildActionButtons());
        // The mi title is used only when feature W is on and the subclass returns a non-null mi
        // title; otherwise the side-bar title is shown.
        if (PlatformSettings.create().isFeatureW() && getMiTitle() != null) {
            getToolbar().setSideBarMiTitle(getMiTitle());
        } else {
            getToolbar().setSideBarTitle(getSideBarTitle());
        }
    }

    @Override
    public boolean isChildBusy() {
        // The first back press only leaves selection mode and reports busy so the press goes no
        // further; outside selection the parent decides.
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

    /**
     * Gives zero, one or three buttons: none when sync is not allowed, the camera button alone, or
     * camera, upload queue and upload when premium is pending.
     */
    public final ActionButton[] buildActionButtons() {
        SidebarActivity activity = getSidebarActivity();

        List<ActionButton> buttons = new ArrayList<>();
        if (isSyncAllowed()) {
            buttons.add(activity.getCameraActionButton());

            if (featureSet.getStateFlags().isPremiumPending()) {
                buttons.add(activity.getUploadQueueButton());
                buttons.add(activity.getUploadActionButton());
            }
        }
        return buttons.toArray(new ActionButton[buttons.size()]);
    }

    @Override
    public void onItemClicked(MediaItem2 item) {
        if (!isResumed() || item == null) {
            return;
        }

        if (isSelectionEnabled()) {
            // selectItem reports whether the item ends up selected; the menu delegate is told only
            // then, not when the item is deselected.
            boolean selected = selectItem(item.getMediaId(), item);
            if (selected) {
                reportMessage(item);
            }
        } else {
            handleMessage(item);
        }
    }

    @Override
    public void onActionSelected(int firstVisiblePosition) {
        setSelectionMode(false);
    }

    @Override
    public void onItemOffsetChanged(MediaItem2 item, float x, float y) {
        if (!isResumed() || item == null) {
            return;
        }

        if (isSelectionEnabled()) {
            boolean selected = selectItem(item.getMediaId(), item);
            if (selected) {
                reportMessage(item);
            }
            scrollToItem(item, x, y, selected, false);
        } else {
            // Outside selection mode this gesture starts it: any earlier selection is cleared,
            // then this item becomes the only selected one and the list scrolls to it.
            clearSelection();
            setSelectionMode(true);
            setItemSelected(item.getMediaId(), item, true);
            scrollToItem(item, x, y, true, true);
        }
    }

    private void reportMessage(MediaItem2 item) {
        getListView().add(getMenuDelegate(), item, true);
    }
}
