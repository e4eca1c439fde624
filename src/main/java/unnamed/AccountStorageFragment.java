package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brirotix.accountsettings.items.plan.AccountSettingsPlanInfo;
import com.brirotix.orbic.R;

/**
 * The account's cloud storage (the account section's storage route): the plan's name, the used
 * share and the usage bar by kind of file, read again at each start.
 */
public final class AccountStorageFragment extends RoutedFragment {
    public AccountSettingsPlanInfo planInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_storage, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        planInfo = (AccountSettingsPlanInfo) ViewFinder.find(view, R.id.account_plan_info);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        ToolbarView toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
        toolbar.setTitle(R.string.account_storage_title);
        planInfo.refresh();
    }
}
