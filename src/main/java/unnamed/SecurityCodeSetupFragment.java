/*
 * Handles the chosen security code during protection setup. It stores the code as a CodeRequest in
 * a copy of the protect_params argument, sets four dialog and notification flags, and passes all
 * of this to removeFromHostIfPresent with a spec for SetSecurityQuestionFragment. The other
 * overrides set the screen's title, icon, texts and button label, and report that nothing is
 * loading.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.orbic.R;

public final class SecurityCodeSetupFragment extends SecurityCodeBaseFragment {

    @Override
    public void onPinSubmitted(String newPin) {
        // The argument itself is only read. The copy built through toBuilder is what goes into the
        // new bundle.
        ProtectParams apiParams = ((ProtectParams) getParcelableArgument("protect_params"))
                .toBuilder().withCode(CodeRequest.create(newPin)).build();

        Bundle launchArgs = new Bundle();
        launchArgs.putParcelable("protect_params", apiParams);
        launchArgs.putBoolean("ARG_SHOW_DISCARD_SETUP_DIALOG", true);
        launchArgs.putBoolean("ARG_SHOW_PROTECT_OFFLINE_DIALOG", true);
        launchArgs.putBoolean("ARG_SKIP_QUESTION_OFFLINE_DIALOG", true);
        launchArgs.putBoolean("ARG_SKIP_NOTIFICATION", true);
        removeFromHostIfPresent(new FragmentSpec(SetSecurityQuestionFragment.class, launchArgs));
    }

    @Override
    public boolean isLoading() {
        return false;
    }

    @Override
    public void setNavigationCross() {
        super.setNavigationCross();
        getDataSource().setTitle(R.string.security_code_setup_title);
    }

    @Override
    public void initState() {
        securityCodeIcon.setImageResource(R.drawable.i_48_protect_main);

        descriptionView.setText(FormattedText2.ofResource(R.string.security_code_setup_body));
        titleView.setText(FormattedText2.ofResource(R.string.security_code_setup_header));
        nextButton.setTitle(FormattedText2.ofResource(R.string.security_code_setup_next));
    }
}
