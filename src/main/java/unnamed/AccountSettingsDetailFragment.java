package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brirotix.orbic.R;

/**
 * The account section's detail pane on large screens (the account's alternative child, beside the
 * settings list): who is signed in, with the account's name, e-mail address and sign-up date.
 */
public final class AccountSettingsDetailFragment extends RoutedFragment {
    public TextView nameView;
    public TextView emailView;
    public TextView signUpView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.account_settings_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameView = (TextView) ViewFinder.find(view, R.id.account_detail_name);
        emailView = (TextView) ViewFinder.find(view, R.id.account_detail_email);
        signUpView = (TextView) ViewFinder.find(view, R.id.account_detail_sign_up_date);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        getToolbar().setTitle(R.string.account_settings_empty_title);
        CacheManager.UserInfo user = CacheManager.getInstance().getUserInfo();
        nameView.setText(user.getDisplayName());
        emailView.setText(user.getEmail());
        String signUpDate = new AccountPreferences(requireContext()).getSignUpDate();
        signUpView.setText(signUpDate != null ? getString(R.string.account_detail_sign_up_date, signUpDate) : null);
    }
}
