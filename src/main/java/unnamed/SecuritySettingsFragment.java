/*
 * Host fragment that navigates to a fixed route on every start notification and applies its page
 * style to the current child route, if one exists. Its presenter is the intro screen, and it
 * reports busy when the parent does or when isHostReady returns true.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

public final class SecuritySettingsFragment extends PresenterFragment {
    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        navigateToRoute("com.brirotix.app.AppFragment.ROUTE_FRAGMENT");
        RoutedFragment routedFragment = getChildRoute();
        if (routedFragment != null) {
            routedFragment.setPageStyle(getDataSource());
        }
    }

    @Override
    public FragmentSpec createPresenter() {
        return FlowScreens.createIntroScreen();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.f_security_settings, viewGroup, false);
    }

    @Override
    public boolean isChildBusy() {
        return super.isChildBusy() || isHostReady();
    }
}
