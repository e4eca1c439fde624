package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.brirotix.orbic.R;

/**
 * The password step of turning two-factor authentication off (flow 16): the entered password
 * confirms the request, which is sent with the account's email. Once it is off, the settings
 * screen replaces this one with its lock closed; a refused password shows the error.
 */
public final class FlowStepSixteen extends TfaPasswordFragment2 {

    @Override
    public void initTfaContent() {
        Context context = getContext();
        passwordIcon.setImageResource(R.drawable.i_48_protect_lock);
        titleView.setString(R.string.tfa_disable_title);
        titleView.setTextColor(ColorCompat.getColor(context, R.color.red));
        descriptionView.setString(R.string.tfa_disable_description);
        bottomHint.setString(R.string.tfa_enter_password_bottom_hint_text);
        nextButton.setBackground(ColorCompat.getDrawable(context, R.drawable.red_bottom_btn));
        nextButton.setTitle(FormattedText2.ofResource(R.string.tfa_disable_btn_text));
    }

    @Override
    public void onPasswordSubmitted(String password) {
        String email = CacheManager.getInstance().getUserInfo().getEmail();
        new ChallengeRequest()
                .setAccountName(email)
                .setPassword(password)
                .sendDisableRequest(getContext(), getRequestKey());
        invalidate();
    }

    @Override
    public void onResultReceived() {
        ColumnMode mode = StateHub.getInstance().getValue(getStoreKey());
        if (mode.equals(ColumnMode.oneColumn())) {
            Bundle args = new Bundle();
            args.putParcelable("ARG_AFTER_FLOW_ACTION", AfterFlowAction.lock());
            postAction(() -> {
                clearHostState();
                removeFromHost(new FragmentSpec(TfaSettingsFragment.class, args));
            });
        } else if (mode.equals(ColumnMode.twoColumns())) {
            setErrorVisible(true);
        }
    }
}
