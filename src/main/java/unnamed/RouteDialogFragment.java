/*
 * Dialog fragment that hosts a route: showDialog stores a default route spec in its arguments,
 * createScreen rebuilds that spec, and on start it navigates to the route-fragment route. A null
 * spec stores a null bundle under the key.
 */
package unnamed;

import android.os.Bundle;

public final class RouteDialogFragment extends EmptyFragment {

    public static void showDialog(androidx.fragment.app.FragmentManager fm, FragmentSpec defaultRouteArgs) {
        final Bundle arguments = new Bundle();
        arguments.putBundle("defaultRoute", (defaultRouteArgs != null) ? defaultRouteArgs.toBundle(true) : null);
        final RouteDialogFragment result = new RouteDialogFragment();
        result.setArguments(arguments);
        result.show(fm, null);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        navigateToRoute("com.brirotix.app.AppFragment.ROUTE_FRAGMENT");
    }

    @Override
    public FragmentSpec createScreen() {
        return FragmentSpec.fromBundle(getBundleArgument("defaultRoute"));
    }

    @Override
    public boolean isInRouteChain() {
        return isChildBusy();
    }

    @Override
    public boolean isChildBusy() {
        // Always reports busy. As a side effect, it dismisses the dialog when no child is busy and
        // the host is not ready; isInRouteChain triggers the same check.
        if (!super.isChildBusy() && !isHostReady()) {
            dismiss();
        }

        return true;
    }
}
