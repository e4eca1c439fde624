package unnamed;

import android.os.Bundle;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;

import com.brirotix.orbic.R;
import com.brirotix.ui.listview.ListView;
import com.brirotix.ui.sidebar.SidebarActivity;

/**
 * Base of the sidebar's list and settings screens. Each update pass (refreshViews) shows the
 * placeholder of the type that getPlaceholderType gives (0 for none) in the view R.id.placeholder,
 * lets the subclass set up the action bar while the screen is shown, and reports when the screen
 * becomes shown to the user or stops being shown.
 *
 * Several hooks stand under two or three names, as the screens call them: each base form hands on
 * to the next, so an override of any of them takes part.
 */
public abstract class BaseFragment5 extends RoutedFragment {
    /** The placeholder type shown now; 0 when none is. */
    public int placeholderType;
    /** Bits of the types whose placeholder view has been set up by onPlaceholderInflated. */
    public int inflatedTypes;
    public View placeholderView;
    /** The view (or stub) ids of the types that registerPlaceholder gave a view of their own. */
    public final SparseIntArray placeholderIds = new SparseIntArray();
    /** The placeholder views found so far, by view id. */
    public final SparseArray<View> placeholderViews = new SparseArray<>();
    public boolean shownToUser;

    /** Resumed, added and with the user-visible hint set. */
    public boolean isShownToUser() {
        return isResumed() && getUserVisibleHint();
    }

    public boolean isActive() {
        return isAdded() && !isRemoving() && !isDetached();
    }

    /** The screen's view exists, so that it can lay out again. */
    public boolean isReady() {
        return getView() != null;
    }

    /** The placeholder of the type shows in the view (or stub) of that id, not in R.id.placeholder. */
    public void registerPlaceholder(int type, int viewId) {
        placeholderIds.put(type, viewId);
    }

    /** Whether the system bars stand over the screen's top, so that its content starts below them. */
    public boolean hasSystemBarsOnTop() {
        return true;
    }

    public SidebarActivity getSidebar() {
        return getSidebarActivity();
    }

    /** The screen's list (R.id.list): the content that a placeholder hides. */
    public ListView getScrollableView() {
        View root = getView();
        return root != null ? root.findViewById(R.id.list) : null;
    }

    /** The screen that analytics events name, from the screen's state key. */
    public Keys getTrackingScreen() {
        return getStateHolder();
    }

    /** The placeholder to show: 2048 when a permission that the screen needs is missing, 1024 when empty, 0 for none. */
    public int getPlaceholderType() {
        return 0;
    }

    /** Called once for each type, the first time its placeholder shows in the view. */
    public void onPlaceholderInflated(View view, int type) {
    }

    /** shown is true while the placeholder of the type hides the content. */
    public void onPlaceholderVisibilityChanged(View view, int type, boolean shown) {
        onContentSwitched(view, type, shown);
    }

    public void onContentSwitched(View view, int type, boolean shown) {
        onChildAttached(view, type, shown);
    }

    public void onChildAttached(View view, int type, boolean shown) {
        onOverlayVisibilityChanged(view, type, shown);
    }

    public void onOverlayVisibilityChanged(View view, int type, boolean shown) {
    }

    /** Shows the placeholder of the current type, hiding the one of the previous type. */
    public final void updatePlaceholder() {
        int type = getPlaceholderType();
        View root = getView();
        if (type == placeholderType || root == null) {
            return;
        }
        if (placeholderView != null && placeholderType != 0) {
            placeholderView.setVisibility(View.GONE);
            onPlaceholderVisibilityChanged(placeholderView, placeholderType, false);
        }
        placeholderType = type;
        if (type == 0) {
            return;
        }
        int id = placeholderIds.get(type, R.id.placeholder);
        placeholderView = placeholderViews.get(id);
        if (placeholderView == null) {
            View view = root.findViewById(id);
            // A stub is inflated once; the view that it leaves stands for every type shown in it.
            placeholderView = view instanceof ViewStub ? ((ViewStub) view).inflate() : view;
            placeholderViews.put(id, placeholderView);
        }
        if (placeholderView != null) {
            if ((inflatedTypes & type) != type) {
                inflatedTypes |= type;
                onPlaceholderInflated(placeholderView, type);
            }
            placeholderView.setVisibility(View.VISIBLE);
            if (placeholderView instanceof com.brirotix.ui.components.EmptyPlaceholderView_) {
                // The placeholder view draws its children only once it is told to show (a list's delegate does too).
                ((com.brirotix.ui.components.EmptyPlaceholderView_) placeholderView).setVisibleWithoutAnimation(true);
            }
            onPlaceholderVisibilityChanged(placeholderView, type, true);
        }
    }

    /** The pull-to-refresh state follows the data; list screens override it. */
    public void updatePullState() {
    }

    public void updateSideBar() {
        setupActionBar();
    }

    public void setupActionBar() {
        refreshActionBar();
    }

    /** Clears what the previous screen left in the bar; subclasses then set their own. */
    public void refreshActionBar() {
        getDataSource().setCustomLayout(null);
    }

    @Override
    public void refreshViews() {
        super.refreshViews();
        // The bar is set up first, so that what a screen adds to it as its views update stays.
        if (isShownToUser()) {
            updateSideBar();
        }
        updatePlaceholder();
        updatePullState();
    }

    public void onBecameVisible() {
        onShown();
    }

    public void onShown() {
        onSidebarReady();
    }

    public void onSidebarReady() {
    }

    /** Called when the screen stops being shown to the user. */
    public void onDeactivate() {
    }

    /** Reports a change of isShownToUser through onBecameVisible or onDeactivate. */
    public final void updateShown() {
        boolean shown = isShownToUser();
        if (shown != shownToUser) {
            shownToUser = shown;
            if (shown) {
                onBecameVisible();
                invalidate();
            } else {
                onDeactivate();
            }
        }
    }

    /** A tip or dialog of the screen may show only while the user sees the screen. */
    public boolean isTipAllowed(CellLayoutParams params) {
        return isShownToUser() && !isChildBusy();
    }

    public boolean onOptionsItemSelected(int itemId) {
        return onOptionsSelected(itemId);
    }

    /** Offers the action bar's option to the shown child screen first. */
    public boolean onOptionsSelected(int itemId) {
        return childRoute instanceof BaseFragment5 && ((BaseFragment5) childRoute).onOptionsItemSelected(itemId);
    }

    /** The child screen first; else the host's stack goes back one step, when there is a host. */
    public boolean onBackPressed() {
        if (childRoute instanceof BaseFragment5 && ((BaseFragment5) childRoute).onBackPressed()) {
            return true;
        }
        BackStackController host = getRouteHost();
        if (host == null) {
            return false;
        }
        host.onBackPressed();
        return true;
    }

    public boolean onNavigateUpPressed() {
        return onBackPressed();
    }

    /** Runs at each start, after the listeners have been told. */
    public void onStart2() {
    }

    @Override
    public void onStart() {
        super.onStart();
        onStart2();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateShown();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateShown();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        placeholderView = null;
        placeholderViews.clear();
        placeholderType = 0;
        inflatedTypes = 0;
    }
}
