package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

/**
 * The root of a screen's routed fragments: it holds the back stack, starts it at the route that
 * attach is given, and shows the current route's fragment in its child_route frame.
 */
public final class SectionHostFragment extends PresenterFragment {

    /** The route the back stack starts from while it is still empty. */
    public FragmentSpec startRoute;

    /**
     * Returns the host already in the container (after a restore its back stack is restored with
     * it), else adds a new one there that starts at route.
     */
    public static SectionHostFragment attach(FragmentManager manager, int containerId, FragmentSpec route) {
        Fragment current = manager.findFragmentById(containerId);
        SectionHostFragment host = current instanceof SectionHostFragment ? (SectionHostFragment) current : new SectionHostFragment();
        host.startRoute = route;
        if (current != host) {
            manager.beginTransaction().replace(containerId, host).commitNow();
        }
        return host;
    }

    @Override
    public FragmentSpec createPresenter() {
        return startRoute;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.empty_fragment, container, false);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        navigateToRoute(ROUTE_FRAGMENT);
        RoutedFragment child = getChildRoute();
        if (child != null) {
            child.setPageStyle(getDataSource());
            child.setUserVisibleHint(getUserVisibleHint());
        }
    }

    /** The activity's navigate message (App.navigateWithMessages, a link or a notification) goes to its route. */
    @Override
    public void onChildEvent(int event, Bundle data) {
        if (event == R.id.message_app_navigate) {
            navigateToRoute(FragmentSpec.fromBundle(data));
        }
    }

    /** The bar the routes show their titles and actions in; null leaves them without one. */
    public void setActionBarHost(ToolbarView host) {
        setPageStyle(host);
        invalidate();
    }

    /** The bar's upload progress shows over every route but the upload queue, which shows its own. */
    public boolean isUploadProgressEnabled() {
        return !hostHasFragmentType(UploadFragment.class);
    }
}
