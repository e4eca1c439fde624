/*
 * Shows an empty layout. On start it navigates to a fixed route and, when a child route results,
 * passes it this fragment's data source as page style and its current user-visible hint.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

public class RouteHostFragment extends RoutedFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.empty_fragment, container, false);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        navigateToRoute("com.brirotix.app.AppFragment.ROUTE_FRAGMENT");
        RoutedFragment f = getChildRoute();
        // Navigation may leave no child route, in which case nothing is forwarded.
        if (f != null) {
            f.setPageStyle(getDataSource());
            f.setUserVisibleHint(getUserVisibleHint());
        }
    }

}
