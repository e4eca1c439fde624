/*
 * Runs a drawer that hosts a routed child fragment under its own action bar. The presenter route
 * comes from the "miDriveId" argument. onCreate resolves textColor, and onViewCreated binds
 * actionBar to actionBarDelegate. notifyListenersStart and notifyListenersStop style and reset
 * that bar, so both need actionBar set. Action clicks and tab selections are forwarded to the
 * current child route. Closing goes through the parent fragment.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;
import com.brirotix.ui.components.actionbar.ActionBar;

public class MiDriveDrawerFragment extends PresenterFragment {

    /**
     * Each callback looks up the child route at the moment it fires, so it follows whichever child
     * is current.
     */
    public final StateListener actionBarDelegate = new StateListener() {
        @Override
        public void onFullscreenChanged(boolean state) {
            invalidate();
        }

        @Override
        public boolean onActionClick(int actionId) {
            RoutedFragment fragment = getChildRoute();
            // When there is no child route, the click reports unhandled (false).
            return fragment != null && fragment.forwardToChild(actionId);
        }

        @Override
        public void onTabSelected(int actionId) {
            RoutedFragment fragment = getChildRoute();
            if (fragment != null) {
                fragment.propagateChildEvent(actionId);
            }
        }
    };

    public ActionBar actionBar;

    public int textColor;

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        actionBar.collapse();
        // The resource id 0 is passed as the background.
        actionBar.setBackgroundResource(0);
        actionBar.setTextColor(textColor);

        // Routing happens after the bar is styled. This lets the child found just below receive
        // the already-configured bar.
        navigateToRoute("com.brirotix.app.AppFragment.ROUTE_FRAGMENT");

        RoutedFragment childFragment = getChildRoute();
        if (childFragment != null) {
            childFragment.setPageStyle(actionBar);
            // The child's visibility hint mirrors this fragment's own hint.
            childFragment.setUserVisibleHint(getUserVisibleHint());
        }
    }

    @Override
    public void onChildSwapped(androidx.fragment.app.FragmentTransaction transaction, RoutedFragment currentChild, RoutedFragment newChild) {
        // The fade pair applies only when one child replaces another while focus is requested.
        // When the first child is added, currentChild is null and the transaction keeps its
        // default animations.
        if (newChild == null || currentChild == null || !isFocusRequested()) {
            return;
        }

        transaction.setCustomAnimations(R.anim.login_fade_in, R.anim.login_fade_out);
    }

    @Override
    public FragmentSpec createPresenter() {
        // When "miDriveId" is absent, Long.MIN_VALUE is passed to driveFolderRoute as is.
        long driveId = getLongArgument("miDriveId", Long.MIN_VALUE);

        return PickerNavigation.driveFolderRoute(driveId);
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        // The accent color is resolved once here and applied to the bar each time
        // notifyListenersStart runs.
        textColor = ColorCompat.getColor(getContext(), R.color.accent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        return inflater.inflate(R.layout.mi_drive_drawer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        actionBar = (ActionBar) ViewUtils.findView(view, R.id.action_bar);

        actionBar.setDelegate(actionBarDelegate);
        actionBar.setNavigationBtnClickListener(this::onNavigationClick);
    }

    @Override
    public boolean isChildTransitioning() {
        // When super returns false, the drawer is closed through the parent, which must be a
        // MiDriveItemsTabletFragment for the cast to hold. This method returns true in every case.
        if (!super.isChildTransitioning()) {
            ((MiDriveItemsTabletFragment)getParentFragment()).setDrawerOpened2(false);
        }

        return true;
    }

    @Override
    public void notifyListenersStop() {
        super.notifyListenersStop();

        // reset undoes the styling that notifyListenersStart applied.
        actionBar.reset();
    }

    /** Whether a view of the drawer holds the input focus, as a picker being used does. */
    public boolean isFocused() {
        View view = getView();
        return view != null && view.hasFocus();
    }

    //views

    private void onNavigationClick(View view) {
        if (!isActive()) {
            return;
        }

        // This is called for its side effect only, and its result is ignored.
        isChildTransitioning();
    }
}
