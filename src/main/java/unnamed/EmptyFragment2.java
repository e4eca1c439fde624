/*
 * Fragment with an empty layout that, on start, navigates to a fixed route and then passes its
 * page style and visibility hint to the resulting child route, if there is one.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

public class EmptyFragment2 extends RoutedFragment {
  @Override
  public void notifyListenersStart() {
    super.notifyListenersStart();
    navigateToRoute("com.brirotix.app.AppFragment.ROUTE_FRAGMENT");
    // The child is read after navigation, so it reflects the route just requested.
    RoutedFragment childRoute = getChildRoute();
    if (childRoute != null) {
      childRoute.setPageStyle(getDataSource());
      childRoute.setUserVisibleHint(getUserVisibleHint());
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.empty_fragment, container, false);
    return view;
  }
}
