/*
 * Two-factor password step: fills the shared layout with a lock icon, an accent-colored title and
 * the password texts, then reacts to the state stored under this screen's key. A primary state
 * moves on by posting navigation to AddDeviceFragment with the flow and the typed password; a
 * secondary state shows the error.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.orbic.R;

public class TfaPasswordFragment extends TfaPasswordFragment2 {
    @Override public void initTfaContent() {
        Context context = this.getContext();
        this.passwordIcon.setImageResource(R.drawable.i_48_protect_lock);
        this.titleView.setString(R.string.tfa_enter_password_title);
        com.brirotix.ui.components.TextView cacheableText2 = this.titleView;
        cacheableText2.setTextColor(ColorCompat.getColor(context, R.color.accent));
        this.descriptionView.setString(R.string.tfa_enter_password_description);
        this.bottomHint.setString(R.string.tfa_enter_password_bottom_hint_text);
        this.nextButton.setTitle(FormattedText2.ofResource(R.string.tfa_enter_password_bottom_next_btn_text));
    }

    @Override public void onResultReceived() {
        StateHub stateHub = StateHub.getInstance();
        ListState2 listState2 = (ListState2)stateHub.getValue(this.getStateKey());
        // Each call builds fresh states and compares them with equals; any other state leaves the
        // screen unchanged.
        if (listState2.equals(ListState2.createPrimary())) {
            this.submitPassword2();
        } else if (listState2.equals(ListState2.createSecondary())) {
            this.setErrorVisible(true);
        }
    }

    /**
     * The argument is set as the password, while the cached user's email and the screen's request
     * key are passed to startLogin; invalidate runs right after the login starts.
     */
    @Override public void onPasswordSubmitted(String challengeToken) {
        String challengeToken2 = this.getRequestKey();
        CacheManager.UserInfo userInfo = CacheManager.getInstance().getUserInfo();
        String email = userInfo.getEmail();
        LoginRequest loginRequest = new LoginRequest();
        ((LoginRequest)loginRequest.setEmail(email)).setPassword(challengeToken).startLogin(this.getContext(), challengeToken2);
        this.invalidate();
    }

    private void launchPasswordScreen(Bundle flowArgs) {
        Class<AddDeviceFragment> cls = AddDeviceFragment.class;
        FragmentSpec fragmentSpec = new FragmentSpec(cls, flowArgs);
        this.removeFromHost(fragmentSpec);
    }

    /**
     * The input text is read now, and posting defers only the navigation, so later edits do not
     * change the password in the bundle.
     */
    private void submitPassword2() {
        int flow = this.getFlow();
        Bundle bundle = new Bundle();
        bundle.putInt("ARG_FLOW", flow);
        bundle.putString("ARG_PASSWORD", this.inputText.getEditableText().toString());
        this.postAction(() -> this.launchPasswordScreen(bundle));
    }
}
