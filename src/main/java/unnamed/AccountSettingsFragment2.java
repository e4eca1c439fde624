/*
 * Builds an account settings screen from a master settings fragment and a routed child page. After
 * the view is created, the master is looked up in the child fragment manager and added only on a
 * fresh creation whose layout has its container. On start, the fragment navigates to a fixed route
 * and then hands out page-style hosts. With a master, the master gets the data source and the
 * child gets actionBarHost, which forwards action buttons to that same data source. Without a
 * master, the child gets the data source directly.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.orbic.R;

public final class AccountSettingsFragment2 extends RoutedFragment {

    /**
     * Toolbar whose only override forwards action buttons to this fragment's data source, so a
     * child page styled with it can still publish its buttons.
     */
    public ToolbarView actionBarHost = new NoOpActionBar() {

        @Override
        public void setActionButtons(ActionButton... buttons) {
            AccountSettingsFragment2.this.getDataSource().setActionButtons(buttons);
        }
    };

    public AccountSettingsFragment settingsMaster;

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        navigateToRoute("com.brirotix.app.AppFragment.ROUTE_FRAGMENT");
        // The child route is read only after the navigation call above.
        final RoutedFragment selectedAction = getChildRoute();

        // The master and the child never share the data source: when both exist, the child is
        // given the forwarding toolbar instead.
        if (settingsMaster != null) {
            settingsMaster.setPageStyle(getDataSource());
            if (selectedAction != null) {
                selectedAction.setPageStyle(actionBarHost);
            }
        } else if (selectedAction != null) {
            selectedAction.setPageStyle(getDataSource());
        }
    }

    public void refreshSettings() {
        if (settingsMaster != null) {
            settingsMaster.reload();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        return inflater.inflate(R.layout.account_settings, parent, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Lookup first, so a master restored by the fragment manager is reused; this may be null.
        settingsMaster = (AccountSettingsFragment) androidx.fragment.app.FragmentLookups.findById(getChildFragmentManager(), R.id.account_settings_master);

        // A saved state means the fragment manager restores the child itself, so adding here too
        // would put a second master in the container.
        if (ViewFinder.find(view, R.id.account_settings_master) != null
                && savedInstanceState == null) {
            settingsMaster = new AccountSettingsFragment();
            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.account_settings_master, settingsMaster, null)
                    .commit();
        }
    }
}
