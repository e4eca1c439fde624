/*
 * Base Android fragment for screens arranged as a chain of nested routes. Each fragment holds at
 * most one child route in the child_route container. Queries such as isChildBusy, isRouteTerminal
 * and dispatchToChildRoute recurse down that chain, while getRouteHost and isInRouteChain recurse
 * up through parent fragments to a BackStackController. navigateToRoute(String) swaps the child
 * and saves the outgoing child's state, either in the host's HistoryRecord tree or in
 * childrenState keyed by tag, so it can be restored when that route returns. The class also wraps
 * argument lookups, listens for local events while resumed, asks the activity for an update on
 * resume, and launches MediaStore permission requests.
 */
package unnamed;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentLookups;

import com.brirotix.app.App;
import com.brirotix.app.AppActivity;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.SoftInputWatchActivity;
import com.brirotix.ui.sidebar.SidebarActivity;

import java.io.Serializable;
import java.util.List;

public class RoutedFragment extends LifecycleListenerFragment implements FragmentHost {


    /**
     * A child with this tag is rebuilt from the host's history records instead of from
     * createRouteFragment, and its state is saved back into those records.
     */
    public static final String ROUTE_FRAGMENT = "com.brirotix.app.AppFragment.ROUTE_FRAGMENT";
    /**
     * createRouteFragment maps this tag to null, so routing to it removes the current child and
     * adds none.
     */
    public static final String NO_FRAGMENT = "com.brirotix.app.AppFragment.NO_FRAGMENT";

    /**
     * A single stored reference is kept so that the unregister call in onPause removes the same
     * listener that onResume registered.
     */
    public final LocalEventBroadcaster.EventListener eventListener = this::onEvent;
    /**
     * The child currently added to child_route, or null; navigateToRoute replaces it and
     * onActivityCreated finds it again after recreation.
     */
    public RoutedFragment childRoute;
    public boolean focusRequested = false;
    public int containerId;
    /**
     * Saved states of children routed by plain tags, keyed by tag. onSaveInstanceState writes it
     * out and navigateToRoute applies an entry when its tag returns.
     */
    public Bundle childrenState;
    /**
     * Never null: the constructor and setPageStyle fall back to NoOpActionBar, so getToolbar
     * callers need no null check.
     */
    public ToolbarView pageStyle;

    public RoutedFragment() {
        pageStyle = NoOpActionBar.getInstance();
    }

    /**
     * Returns a boxed value that is null when there are no arguments or the key is absent, unlike
     * getLongArgument, which returns its default.
     */
    public Long getLongArgumentOrNull(String key) {
        Bundle args = getArguments();
        return args != null && args.containsKey(key) ? args.getLong(key) : null;
    }

    @Deprecated
    public void onEvent(String event, Bundle params) {
    }

    /**
     * Delegates down the chain; the base returns false at the last route, so only an override
     * somewhere in the chain can make it true.
     */
    public boolean isChildBusy() {
        return childRoute != null && childRoute.isChildBusy();
    }

    public AppActivity getAppActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof AppActivity ? (AppActivity) activity : null;
    }

    /** Whether the host activity shows its content full screen. */
    public boolean isFullscreenActive() {
        AppActivity activity = getAppActivity();
        return activity != null && activity.isFullscreen();
    }

    public boolean isChildTransitioning() {
        return childRoute != null && childRoute.isChildTransitioning();
    }

    public <T extends Parcelable> T getParcelableArgument(String key) {
        Bundle args = getArguments();
        return args != null ? args.getParcelable(key) : null;
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        FragmentManager manager = FragmentLookups.childManagerOf(this);
        // After recreation the fragment manager has already restored the child, so the reference
        // is looked up by container id instead of being created again.
        childRoute = manager != null ? (RoutedFragment) manager.findFragmentById(R.id.child_route) : null;
        if (state != null) {
            // Restores the saved children states written by onSaveInstanceState, so plain-tag
            // children keep their state across recreation.
            childrenState = state.getBundle("childrenState");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        focusRequested = false;
    }

    /**
     * Passed down the chain unchanged; the base at the end of the chain does nothing with it.
     */
    public void propagateChildEvent(int event) {
        if (childRoute != null)
            childRoute.propagateChildEvent(event);
    }

    public void setPageStyle(ToolbarView pageStyle) {
        this.pageStyle = pageStyle != null ? pageStyle : NoOpActionBar.getInstance();
    }

    @Override
    public ToolbarView getDataSource() {
        return pageStyle;
    }

    /** The page's toolbar, the style given by setPageStyle. */
    public ToolbarView getToolbar() {
        return getDataSource();
    }

    @Override
    public RoutedFragment getPresenter() {
        return this;
    }

    public boolean hasArgument(String key) {
        Bundle args = getArguments();
        return args != null && args.containsKey(key);
    }

    public String getStringArgument(String key) {
        Bundle args = getArguments();
        return args != null ? args.getString(key) : null;
    }


    public boolean isSoftInputShown() {
        SoftInputWatchActivity act = getAppActivity();
        return act != null && act.isSoftInputShown();
    }


    public boolean getBooleanArgument(String key, boolean defaultValue) {
        Bundle args = getArguments();
        return args != null ? args.getBoolean(key, defaultValue) : defaultValue;
    }

    public void onChildEvent(int event, Bundle data) {

    }

    public int[] getIntArrayArgument(String key) {
        Bundle args = getArguments();
        return args != null ? args.getIntArray(key) : null;
    }

    public final int getContainerId() {
        return containerId;
    }

    public RoutedFragment getChildRoute() {
        return childRoute;
    }

    public final void setChildrenUserVisible(boolean userVisible) {
        FragmentManager fragmentManager = FragmentLookups.childManagerOf(this);
        // Without a child fragment manager there is nothing to update.
        if (fragmentManager == null) return;

        for (Fragment fragment : FragmentLookups.fragmentsOf(fragmentManager)) {
            // Fragments that are not added are skipped.
            if (fragment != null && fragment.isAdded()) fragment.setUserVisibleHint(userVisible);
        }
    }

    public void resetChildRoutes() {
        if (childRoute != null) {
            childRoute.resetChildRoutes();
        }
    }

    public void pauseChildRoutes() {
        if (childRoute != null) {
            childRoute.pauseChildRoutes();
        }
    }

    public final void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    public void notifyListenersStart() {
        // The size is read once and listeners are fetched by index; a null list counts as zero
        // listeners.
        int count = lifecycleListeners != null ? lifecycleListeners.size() : 0;
        for (int i = 0; i < count; i++) {
            PresenterLifecycle listener = lifecycleListeners.get(i);
            listener.onStart();
        }
        // refreshViews touches views, so it runs only once the view exists.
        if (getView() != null) {
            refreshViews();
        }
    }

    /** Binds the screen's state to its views; runs in each update pass once the views exist. */
    public void refreshViews() {
        refreshToolbar();
    }

    /**
     * Sets the screen's toolbar in each update pass; the base clears what the previous screen set
     * there. A child route shares its parent's bar, which the parent has set earlier in the pass, and
     * a hidden screen (the viewer's closed Info) leaves the bar that the shown one set.
     */
    public void refreshToolbar() {
        if (!(getParentFragment() instanceof RoutedFragment) && getUserVisibleHint()) {
            getToolbar().collapse();
        }
    }

    public void notifyListenersStop() {
        int count = lifecycleListeners != null ? lifecycleListeners.size() : 0;
        for (int i = 0; i < count; i++) {
            PresenterLifecycle listener = lifecycleListeners.get(i);
            listener.onStop();
        }
    }

    @Override
    public Keys getStateHolder() {
        return null;
    }

    public long getLongArgument(String key, long defaultValue) {
        Bundle args = getArguments();
        return args != null ? args.getLong(key, defaultValue) : defaultValue;
    }

    public long[] getLongArrayArgument(String key) {
        Bundle args = getArguments();
        return args != null ? args.getLongArray(key) : null;
    }


    public Bundle getBundleArgument(String key) {
        Bundle args = getArguments();
        return args != null ? args.getBundle(key) : null;
    }

    public int getIntArgument(String key, int defaultValue) {
        Bundle args = getArguments();
        return args != null ? args.getInt(key, defaultValue) : defaultValue;
    }

    public Serializable getSerializableArgument(String key) {
        Bundle args = getArguments();
        return args != null ? args.getSerializable(key) : null;
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Written only when some child state was saved, so the restore in onActivityCreated finds
        // either a bundle or nothing.
        Bundle state = childrenState;
        if (state != null) {
            outState.putBundle("childrenState", state);
        }
    }

    public BackStackController getRouteHost() {
        Fragment fragment = getParentFragment();
        // The walk stops at a parent that overrides this method to return its controller; a
        // fragment whose parent is not a RoutedFragment gets null.
        return fragment instanceof RoutedFragment ? ((RoutedFragment) fragment).getRouteHost() : null;
    }

    public boolean isInRouteChain() {
        Fragment fragment = getParentFragment();
        return fragment instanceof RoutedFragment && ((RoutedFragment) fragment).isInRouteChain();
    }

    public final boolean isFocusRequested() {
        return focusRequested;
    }

    public Analytics getAppCache() {
        Context context = getContext();
        return context != null ? ((App) context.getApplicationContext()).getAppComponent() : null;
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalEventBroadcaster.getInstance().unregisterListener(eventListener);
    }

    /**
     * Returns true only when a route host exists, after asking it to navigate with
     * navigateClearingTo.
     */
    public final boolean removeFromHostIfPresent(FragmentSpec fragmentSpec) {
        BackStackController host = getRouteHost();
        if (host != null) {
            host.navigateClearingTo(fragmentSpec);
            return true;
        }
        return false;
    }

    /**
     * These helpers all use the one main-thread handler, so removeCallbacksFromHandler can cancel
     * a command posted by either post method.
     */
    public final void postToHandler(Runnable command) {
        Handlers.main().post(command);
    }

    public final void postDelayedToHandler(Runnable command, long delayMillis) {
        Handlers.main().postDelayed(command, delayMillis);
    }

    public final void removeCallbacksFromHandler(Runnable command) {
        Handlers.main().removeCallbacks(command);
    }

    public Handler getHandler() {
        return Handlers.main();
    }

    /**
     * Removes fragment from this fragment's children after saving its state. With historyState,
     * the state goes into the child record that matches the fragment's class and arguments.
     * Without it, the state goes into childrenState under the fragment's tag.
     */
    public final void attachChildRoute(RoutedFragment fragment, HistoryRecord historyState, FragmentTransaction transaction) {
        FragmentManager fm = getChildFragmentManager();

        // Try to find the history state that corresponds to the fragment we want to route away.
        HistoryRecord existingRecord = null;
        if (historyState != null) {
            existingRecord = historyState.findChild(fragment.getClass(), fragment.getArguments());
        }

        // Deeper routes are saved first. A grandchild tagged ROUTE_FRAGMENT gets the matched
        // record as its history, while any other grandchild is saved into the fragment's own
        // childrenState and removed at once. PresenterFragment children are skipped.
        RoutedFragment childRoute = fragment.childRoute;
        if (childRoute != null && !(fragment instanceof PresenterFragment)) {
            final String tag = childRoute.getTag();
            final boolean isRouteFragment = ROUTE_FRAGMENT.equals(tag);
            HistoryRecord childState = isRouteFragment ? existingRecord : null;
            fragment.attachChildRoute(fragment.childRoute, childState, null);
            fragment.childRoute = null;
        }

        if (historyState != null) {
            // saveFragmentInstanceState needs the fragment to still be attached, so it must run
            // before the remove below. When no record matched, the state is dropped.
            Fragment.SavedState state = fm.saveFragmentInstanceState(fragment);
            if (existingRecord != null) {
                existingRecord.savedState = state;
            }
        } else {
            Fragment.SavedState state = fm.saveFragmentInstanceState(fragment);
            if (childrenState == null) {
                childrenState = new Bundle();
            }
            // Keyed by tag, so a later navigateToRoute with the same tag can restore this state; a
            // second save under that tag overwrites the first.
            childrenState.putParcelable(fragment.getTag(), state);
        }

        // With a caller's transaction, the removal is committed together with that transaction's
        // other changes; otherwise it is committed immediately.
        if (transaction != null) {
            transaction.remove(fragment);
        } else {
            fm.beginTransaction().remove(fragment).commitNow();
        }
    }

    public final boolean isActivityReady() {
        AppActivity activity = getAppActivity();
        return activity != null && activity.hasDialogFragment();
    }

    public final boolean isActivityStarted() {
        AppActivity activity = getAppActivity();
        return activity != null && activity.isOffline();
    }

    /** Changes are animated only on a screen that is resumed and shown to the user. */
    public boolean isAnimationEnabled() {
        return isResumed() && getUserVisibleHint();
    }

    public boolean isRouteTerminal() {
        // True when no child exists, otherwise the answer of the last route in the chain.
        return childRoute == null || childRoute.isRouteTerminal();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Skips repeated calls, so children and focus are updated only when visibility actually
        // changes.
        if (getUserVisibleHint() == isVisibleToUser)
            return;


        super.setUserVisibleHint(isVisibleToUser);
        setChildrenUserVisible(isVisibleToUser);

        if (!isVisibleToUser)
            focusRequested = false;

        View rootView = getView();
        if (rootView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) rootView;

            // A hidden screen blocks focus for its whole view tree, so keys and accessibility
            // cannot move into it.
            group.setDescendantFocusability(isVisibleToUser ? ViewGroup.FOCUS_AFTER_DESCENDANTS
                    : ViewGroup.FOCUS_BLOCK_DESCENDANTS);

            // If the fragment has lost visibility - move the focus to the activity.

            if (!isVisibleToUser && rootView.hasFocus()) {
                clearActivityFocus();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A fragment hidden before its view exists gets the same focus block that
        // setUserVisibleHint applies, because no view was there to block at that time.
        if (!getUserVisibleHint() && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            group.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so events arrive only while the fragment is
        // resumed.
        LocalEventBroadcaster.getInstance().registerListener(eventListener);

        // Each resume asks the activity for an update pass, which is when refreshViews and
        // refreshToolbar run.
        invalidate();
    }

    @Override
    public final void invalidate() {
        AppActivity activity = getAppActivity();
        if (activity != null) {
            activity.requestUpdate();
        }
    }

    public final void clearHostState() {
        BackStackController host = getRouteHost();
        if (host != null) {
            host.onBackPressed();
        }
    }

    public void resetAppCache() {
        Analytics component = Analytics.getInstance(getContext());
        component.getCache().clear();
    }

    public final boolean hostHasFragmentType(Class<? extends RoutedFragment> fragmentClass) {
        BackStackController host = getRouteHost();
        return host != null && host.hasInBackStack(fragmentClass);
    }

    public final boolean hostHasInstance(Class<?> fragmentClass) {
        BackStackController host = getRouteHost();
        return host != null && host.isCurrentEntryOf(fragmentClass);
    }

    public final void pushToHost(FragmentSpec fragmentSpec) {
        BackStackController host = getRouteHost();
        if (host != null) {
            host.popToEntry(fragmentSpec);
        }
    }

    public final void replaceInHost(FragmentSpec remove, FragmentSpec add) {
        BackStackController host = getRouteHost();
        if (host != null) {
            host.replace(remove, add);
        }
    }

    public final void removeFromHost(FragmentSpec fragmentSpec) {
        BackStackController host = getRouteHost();
        if (host != null) {
            host.navigate(fragmentSpec);
        }
    }

    /** Whether the device has a connected network now. */
    public boolean isNetworkAvailable() {
        NetworkInfo network = CommonProperties.getActiveNetworkInfo(requireContext());
        return network != null && network.isConnected();
    }

    /** Goes back one route in the route host, as its up navigation does. */
    public final void navigateBack() {
        BackStackController host = getRouteHost();
        if (host != null) {
            host.navigateUp();
        }
    }

    /** Navigates the route host to the route; false when there is no route host to take it. */
    public final boolean showRoute(FragmentSpec route) {
        BackStackController host = getRouteHost();
        if (host != null) {
            host.navigate(route);
        }
        return host != null;
    }

    /** Navigates the route host to the given route (what removeFromHost does). */
    public final void navigateToRoute(FragmentSpec route) {
        removeFromHost(route);
    }

    public void clearActivityFocus() {
        AppActivity activity = getAppActivity();
        if (activity != null) {
            activity.requestFocusView();
        }
    }

    public final void addToHost(NavigationEvent request) {
        BackStackController host = getRouteHost();
        if (host != null) {
            host.handleNavigation(request);
        }
    }

    public final void sendActivityMessage(int action, Bundle params) {
        AppActivity activity = getAppActivity();
        if (activity != null) {
            activity.enqueueMessage(action, params);
        }
    }

    public final void sendToActivity(int action) {
        sendActivityMessage(action, null);
    }

    public SidebarActivity getSidebarActivity() {
        return getActivity() instanceof SidebarActivity ? (SidebarActivity) getActivity() : null;
    }

    public void onRouteActivated() {
    }

    /**
     * Returns true when the two differ: exactly one is null, the classes differ, or the arguments
     * are not equal. It returns false when both are null or they match. For example, a child of
     * the record's class with equal arguments gives false.
     */
    public final boolean isSameRouteAs(RoutedFragment route, HistoryRecord other) {
        if (route == null || other == null)
            return !(route == null && other == null);

        if (route.getClass() != other.fragmentClass)
            return true;

        return !Utilities.bundlesEqual(route.getArguments(), other.args);
    }

    /**
     * Subclasses provide a child for each tag they support; the base handles only NO_FRAGMENT and
     * throws for any other tag.
     */
    public RoutedFragment createRouteFragment(String tag) {
        if (NO_FRAGMENT.equals(tag))
            return null;

        throw new IllegalStateException("not implemented for tag = " + tag);
    }

    public final boolean isHostReady() {
        BackStackController host = getRouteHost();
        return host != null && host.navigateUp();
    }

    public boolean dispatchToChildRoute(NavigationEvent spec) {
        return childRoute != null && childRoute.dispatchToChildRoute(spec);
    }

    public boolean forwardToListener(int command) {
        // Tried in this order; only the first listener found receives the command, and false means
        // none of the three is an ActionListener.
        Object[] listeners = {getTargetFragment(), getParentFragment(), getActivity()};
        boolean found = false;
        for (Object listener : listeners) {
            if (listener instanceof ActionListener) {
                ((ActionListener) listener).onActionSelected(command);
                found = true;
                break;
            }
        }

        return found;
    }

    public void finishHost() {
        AppActivity activity = getAppActivity();
        if (activity != null) {
            activity.updateWindowPadding();
        }
    }

    public void animateAllChildren(long duration) {
        applyAnimationRecursive(duration, this);
    }

    /**
     * By default, events are accepted.
     */
    public boolean canHandleEvent(CellLayoutParams event) {
        return true;
    }

    /**
     * Routes this fragment's child to tag. Plain tags create the child with createRouteFragment
     * and restore it from childrenState. ROUTE_FRAGMENT rebuilds the child from this fragment's
     * record in the host's back stack.
     */
    public void navigateToRoute(String tag) {
        String currentTag = childRoute != null ? childRoute.getTag() : null;
        boolean isCurrentRoute = ROUTE_FRAGMENT.equals(currentTag);
        boolean isRouteRequested = ROUTE_FRAGMENT.equals(tag);

        HistoryRecord ownRecord;
        // Between plain tags, asking for the current tag changes nothing, and no history record is
        // needed.
        if (!isRouteRequested && !isCurrentRoute) {
            if (tag.equals(currentTag)) {
                return;
            }
            ownRecord = null;
        } else {
            BackStackController host = getRouteHost();
            // History routing needs a host. When the route tag is already shown, it goes ahead
            // only if the host has a navigation pending.
            if (host == null || isRouteRequested && isCurrentRoute && !host.hasPendingNavigate()) {
                return;
            }
            // Walk the host's back stack down to the record that belongs to this fragment.
            RoutedFragment cursor = host.getHost();
            ownRecord = host.getBackStackState();
            // For example, if host.getHost() returns H and H.childRoute is this fragment, one step
            // leaves ownRecord at the back stack state's last child.
            while (cursor != null && cursor != this && ownRecord != null) {
                ownRecord = ownRecord.getLastChild();
                cursor = cursor.childRoute;
            }
        }

        // The record describing this fragment's child, which is the one the rebuilt child is
        // created from.
        HistoryRecord lastHistoryRecord = ownRecord != null ? ownRecord.getLastChild() : null;

        // When the route child already matches that record, it stays in place instead of being
        // rebuilt.
        if (isRouteRequested && isCurrentRoute && !isSameRouteAs(childRoute, lastHistoryRecord)) {
            return;
        }

        FragmentManager fm = getChildFragmentManager();

        final RoutedFragment oldChild = childRoute;
        RoutedFragment childFragment;
        if (isRouteRequested) {
            childFragment = lastHistoryRecord != null ? lastHistoryRecord.instantiateFragment() : null;
        } else {
            childFragment = createRouteFragment(tag);

            // The saved state must be set before the child is added so that it is used when the
            // child is created; a tag never saved gives null.
            if (childFragment != null && childrenState != null) {
                Fragment.SavedState initialState = childrenState.getParcelable(tag);
                childFragment.setInitialSavedState(initialState);
            }
        }

        FragmentTransaction transaction = fm.beginTransaction();
        if (oldChild != null || childFragment != null) {
            // Subclass hook that receives the transaction before the remove and add, for example
            // to set animations. It is called whenever a child is leaving or arriving.
            onChildSwapped(transaction, oldChild, childFragment);
        }

        if (oldChild != null) {
            // The old child's state goes into ownRecord only when it was the route child; a
            // plain-tag child's state goes into childrenState.
            attachChildRoute(oldChild, isCurrentRoute ? ownRecord : null, transaction);
        }

        if (childFragment != null) {
            transaction.add(R.id.child_route, childFragment, tag);
        }

        // Set before the commit, so childRoute already names the new child when commitNow runs.
        childRoute = childFragment;

        // commitNow applies the change synchronously, so onRouteActivated runs on a child that is
        // already added.
        transaction.commitNow();
        if (childRoute != null) {
            childRoute.onRouteActivated();
        }
    }

    public boolean forwardToChild(int action) {
        return childRoute != null && childRoute.forwardToChild(action);
    }

    public void onChildSwapped(FragmentTransaction transaction, RoutedFragment oldChild, RoutedFragment newChild) {

    }

    public void dispatchCommand(int command) {
        // Commands 1 to 8 go to the matching hook, each empty in the base; any other value is
        // ignored.
        switch (command) {
            case 1:
                onCommand1();
                break;
            case 2:
                onCommand2();
                break;
            case 3:
                onCommand3();
                break;
            case 4:
                onCommand4();
                break;
            case 5:
                onCommand5();
                break;
            case 6:
                onCommand6();
                break;
            case 7:
                onCommand7();
                break;
            case 8:
                onCommand8();
                break;
            default:
                break;
        }
    }

    public void onCommand8() {

    }

    public void onCommand7() {

    }

    public void onCommand6() {

    }

    public void onCommand5() {

    }

    public void onCommand4() {

    }

    public void onCommand3() {

    }

    public void onCommand2() {

    }

    public void onCommand1() {

    }

    /**
     * Sets a DurationAnimation on the fragment's root view, then recurses through every added
     * child fragment, depth first.
     */
    public final void applyAnimationRecursive(long duration, Fragment fragment) {
        View rootView = fragment.getView();
        if (rootView != null) {
            rootView.setAnimation(new DurationAnimation(duration));
        }
        List<Fragment> list = FragmentLookups.fragmentsOf(FragmentLookups.childManagerOf(fragment));
        if (list != null) {
            for (Fragment child : list) {
                if (child != null && child.isAdded()) {
                    applyAnimationRecursive(duration, child);
                }
            }
        }
    }

    /** The callback of the media write request that is showing; the system dialog's answer goes to it. */
    public MediaPermissions.Callback mediaPermissionsCallback;

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. The stored callback is cleared before it is called, so each answer
     * is delivered at most once, and any result other than RESULT_OK, including a cancel, calls
     * onDenied.
     */
    public final ActivityResultLauncher<IntentSenderRequest> mediaPermissionsLauncher = registerForActivityResult(
        new ActivityResultContracts.StartIntentSenderForResult(), result -> {
            MediaPermissions.Callback callback = mediaPermissionsCallback;
            mediaPermissionsCallback = null;
            if (callback == null) {
                return;
            }
            if (result.getResultCode() == Activity.RESULT_OK) {
                callback.onAllowed();
            } else {
                callback.onDenied();
            }
        });

    /**
     * Asks the user, in the system's dialog, to let the app change the media files at uris: to
     * delete them for a permanent delete, to move them to the trash when only the local file goes,
     * else for write access. With no uris it is allowed at once.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    public void showPermissions(MediaPermissions.Callback callback, List<Uri> uris, boolean permanently, boolean onlyLocalFile) {
        if (uris.isEmpty()) {
            callback.onAllowed();
            return;
        }
        ContentResolver resolver = requireContext().getContentResolver();
        // Permanent deletes use a delete request, local-only removals use a trash request with
        // trashed set to true, and every other change uses a write request.
        PendingIntent request = permanently ? MediaStore.createDeleteRequest(resolver, uris)
            : onlyLocalFile ? MediaStore.createTrashRequest(resolver, uris, true)
            : MediaStore.createWriteRequest(resolver, uris);
        // Stored before launching so the result callback finds it; a second request made before
        // the first answer replaces the first callback.
        mediaPermissionsCallback = callback;
        mediaPermissionsLauncher.launch(new IntentSenderRequest.Builder(request.getIntentSender()).build());
    }
}
