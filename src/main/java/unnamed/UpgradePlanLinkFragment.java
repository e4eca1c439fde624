package unnamed;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotix.orbic.R;

/**
 * The account's storage product that an upgrade starts from (the account section's links route):
 * the product's name, its storage space and its billing interval, as the last product options
 * refresh stored them.
 */
public final class UpgradePlanLinkFragment extends RoutedFragment {
    public TextView productView;
    public TextView capacityView;
    public TextView intervalView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_upgrade_plan, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        productView = (TextView) ViewFinder.find(view, R.id.account_upgrade_product);
        capacityView = (TextView) ViewFinder.find(view, R.id.account_upgrade_capacity);
        intervalView = (TextView) ViewFinder.find(view, R.id.account_upgrade_interval);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        ToolbarView toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
        toolbar.setTitle(R.string.account_upgrade_title);

        AccountPreferences prefs = new AccountPreferences(requireContext());
        String product = prefs.getProductName();
        productView.setText(product != null ? product : getString(R.string.account_subscription_no_plan));
        long capacity = prefs.getMaxStorageSpace();
        // The space is shown only once an account refresh stored one.
        capacityView.setText(capacity > 0 ? getString(R.string.account_upgrade_capacity,
                Formatter.formatShortFileSize(requireContext(), capacity)) : null);
        String interval = prefs.getPlanInterval();
        intervalView.setText(interval != null ? getString(R.string.account_upgrade_interval, interval) : null);
    }
}
