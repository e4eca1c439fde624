package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotix.orbic.R;

/**
 * The account's sign-in security (the account section's security route): whether two-step
 * verification is on, and the password reset that sends a reset mail to the account's address.
 */
public final class SecurityFragment extends RoutedFragment {
    public TextView twoStepState;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_security, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        twoStepState = (TextView) ViewFinder.find(view, R.id.account_security_two_step_state);
        ViewFinder.find(view, R.id.account_security_reset_password).setOnClickListener(this::onResetPasswordClick);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        ToolbarView toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
        toolbar.setTitle(R.string.account_security_title);
        twoStepState.setText(new AccountPreferences(requireContext()).getTwoFactorAuthEnabled()
                ? R.string.account_security_two_step_on : R.string.account_security_two_step_off);
    }

    private void onResetPasswordClick(View view) {
        if (isActive()) {
            ResetPasswordFragment.showIn(getChildFragmentManager(), CacheManager.getInstance().getUserInfo().getEmail());
        }
    }
}
