package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotix.orbic.R;

/**
 * The account's subscription (the account section's subscription route): the name of the plan and
 * whether it is paid and active, as the last product options refresh stored them (AccountPlan).
 */
public final class AccountSubscriptionFragment extends RoutedFragment {
    public TextView planName;
    public TextView planState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_subscription, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        planName = (TextView) ViewFinder.find(view, R.id.account_subscription_plan_name);
        planState = (TextView) ViewFinder.find(view, R.id.account_subscription_plan_state);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        ToolbarView toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
        toolbar.setTitle(R.string.account_subscription_title);

        AccountPreferences prefs = new AccountPreferences(requireContext());
        AccountPlan plan = new AccountPlan(prefs);
        // A plan name is stored only while a plan is current; a paid plan without one is not active yet.
        planName.setText(plan.isActive() ? prefs.getPlanName() : getString(R.string.account_subscription_no_plan));
        planState.setText(!plan.isPaid() ? R.string.account_subscription_free
                : plan.isActive() ? R.string.account_subscription_active : R.string.account_subscription_pending);
    }
}
