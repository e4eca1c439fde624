/*
 * Hosts a routed child fragment. On start it navigates to a fixed route and applies the toolbar
 * style to the child. When the child provides discover text and is enabled, it also puts a
 * navigation header with a title and description into the toolbar. On back, the activity finishes
 * only if no child is busy.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

import java.util.UUID;

public final class FlowNavigationFragment extends PresenterFragment implements NavigationHeaderLayout.Listener {

    public NavigationHeaderLayout navigationLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance and reused on every start.
        navigationLayout = new NavigationHeaderLayout();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_flow_navigation, container, false);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        // Navigation runs before the child is read, so getChildRoute reflects this route.
        navigateToRoute("com.brirotix.app.AppFragment.ROUTE_FRAGMENT");

        final RoutedFragment childFragment = getChildRoute();
        final ToolbarView dataSource = getDataSource();

        if (childFragment != null) {
            childFragment.setPageStyle(dataSource);
        }

        if (childFragment instanceof DiscoverTextProvider) {
            final Resources resources = getResources();
            final DiscoverTextProvider provider = (DiscoverTextProvider) childFragment;

            // A disabled provider leaves the toolbar without the custom header.
            if (!provider.isEnabled()) {
                return;
            }

            dataSource.setCustomLayout(navigationLayout);
            navigationLayout.setListener(this);
            navigationLayout.setTitle(provider.getTitle(resources));
            navigationLayout.setDescription(provider.getDescription(resources));
        }
    }

    @Override
    public FragmentRequest createPresenter() {
        // Each request gets a fresh random id.
        return FlowNavigationRoutes.newRequest(UUID.randomUUID().toString());
    }

    @Override
    public void finishIfNoBack() {
        if (!isActive()) {
            return;
        }
        if (!isChildBusy()) {
            getActivity().finish();
        }
    }

    @Override
    public boolean isChildBusy() {
        // A ready host also counts as busy, which stops finishIfNoBack from finishing the
        // activity.
        return super.isChildBusy() || isHostReady();
    }
}
