/*
 * Collects a phone number for two-factor setup and routes it by the flow value from getFlow. A
 * submitted number is normalised and checked against the numbers already on the cached user info.
 * It is then sent as an enable or add request, or handed straight to a confirmation screen. When a
 * request finishes, onResultReceived reads its status from StateHub; on success, submitNumber
 * rereads the input field and posts navigation to the next screen. The deviceId made for the
 * enable request is kept across recreation through the saved instance state.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.brirotix.app.App;
import com.brirotix.orbic.R;

public final class AddDeviceFragment extends TfaNumberFragmentBase {

    /**
     * Set when flow 1 sends its enable request and read again by submitNumber after the result, so
     * it must outlive fragment recreation; onSaveInstanceState and onCreate carry it across.
     */
    public String deviceId;

    @Override
    public void onPhoneNumberSubmitted(String number) {
        // On a legacy build a number of exactly 10 characters gets the prefix "52", e.g.
        // "0123456789" becomes "520123456789", while 9 or 11 characters pass unchanged;
        // submitNumber repeats this rule, so both places must change together.
        if (App.isLegacyBuild() && number.length() == 10) {
            number = "52" + number;
        }
        CacheManager.UserInfo userInfo = CacheManager.getInstance().getUserInfo();
        boolean isVerified = userInfo.isTfaEnabled();
        // The duplicate checks run only when two-factor is already enabled; a match against the
        // backup or the primary number shows its own error and re-enables input so the user can
        // edit and resend.
        if (isVerified && userInfo.getOtherPhone().equals(number)) {
            showError(FormattedText2.ofResource(R.string.tfa_add_other_error_hint_backup));
            setInputEnabled(true);
            return;
        } else if (isVerified && userInfo.getPhoneNumber().equals(number)) {
            showError(FormattedText2.ofResource(R.string.tfa_add_other_error_hint_primary));
            setInputEnabled(true);
            return;
        } else {
            // Any flow value other than 1, 4, 8, 32 or 64 falls through the switch with no action.
            int flow = getFlow();
            switch (flow) {
                case 1 :
                    String requestTag = getRequestKey();
                    String accountName = CacheManager.getInstance().getUserInfo().getAccountName();
                    String password = getPassword();
                    // A fresh device id is stored in the field before the request is sent, so
                    // submitNumber can pass the same id on once the result arrives.
                    deviceId = EnableTfaSyncTask.generateDeviceId();
                    new ChallengeRequest()
                            .setAccountName(accountName)
                            .setPassword(password)
                            .setDeviceId(deviceId)
                            .setNumber(number)
                            .sendEnableRequest(getContext(), requestTag);
                    invalidate();
                    break;
                case 4 :
                    requestTag = getRequestKey();
                    // Flow 4 sends only the number, with no account name, password or device id.
                    new ChallengeRequest()
                            .setNumber(number)
                            .sendAddRequest(getContext(), requestTag);
                    invalidate();
                    break;
                case 8 :
                case 32 :
                case 64 :
                    // Flows 8, 32 and 64 send no request here; the flow, password and number go in
                    // a bundle to TfaConfirmOtherFragment, which replaces this one.
                    Bundle params = new Bundle();
                    params.putInt("ARG_FLOW", flow);
                    params.putString("ARG_PASSWORD", getPassword());
                    params.putString("ARG_NUMBER", number);
                    removeFromHost(new FragmentSpec(TfaConfirmOtherFragment.class, params));
                    break;
            }
        }
    }

    @Override
    public void onResultReceived() {
        StateHub hub = StateHub.getInstance();
        int flow = getFlow();
        if (flow == 1 || flow == 4) {
            // For flows 1 and 4 the stored status must be a ColumnMode, and for any other flow a
            // ListState2, or the cast throws; oneColumn moves on, twoColumns shows a send error
            // and unlocks input, threeColumns only unlocks input.
            ColumnMode mode = (ColumnMode) hub.getValue(getStatusKey());
            if (mode.equals(ColumnMode.oneColumn())) {
                submitNumber();
            } else if (mode.equals(ColumnMode.twoColumns())) {
                showError(FormattedText2.ofResource(R.string.tfa_failed_send_number_failed));
                setInputEnabled(true);
            } else if (mode.equals(ColumnMode.threeColumns())) {
                setInputEnabled(true);
            }
        } else {
            ListState2 state = (ListState2) hub.getValue(getStatusKey());
            if (state.equals(ListState2.createPrimary())) {
                submitNumber();
            } else if (state.equals(ListState2.createSecondary())) {
                setInputEnabled(true);
            }
        }
    }

    @Override
    public void setupContent() {
        Context context = getContext();
        int flow = getFlow();
        iconView.setImageResource(R.drawable.i_48_devices);
        // Flows 32 and 64 use the add-other title and description; every other flow shows the
        // enable texts, with the app name formatted into the description.
        boolean other = flow == 32 || flow == 64;
        titleView.setString(other ? R.string.tfa_add_other_title : R.string.tfa_enable_title);
        titleView.setTextColor(ContextCompat.getColor(context, R.color.accent));
        descriptionView.setString(other ? R.string.tfa_add_other_description : R.string.tfa_enable_description, Utilities.getAppName(context));
        nextButton.setBackground(ContextCompat.getDrawable(context, R.drawable.green_bottom_btn));
        nextButton.setTitle(FormattedText2.ofResource(R.string.tfa_add_other_btn_text));
    }

    /**
     * Flow 1 and flow 4 both open ChallengeFragment; only the bundle contents differ.
     */
    public final void navigateToDeviceEntry(Bundle params) {
        removeFromHost(new FragmentSpec(ChallengeFragment.class, params));
    }

    public final void navigateToCodeEntry(Bundle params) {
        removeFromHost(new FragmentSpec(ChallengeFragment.class, params));
    }

    public final void navigateToFlow(int flow) {
        removeFromHost(FlowScreens.createFlowScreen(flow));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            deviceId = savedInstanceState.getString("deviceId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("deviceId", deviceId);
    }

    /**
     * Reads the number from the input field again rather than reusing the one given to
     * onPhoneNumberSubmitted, clears the field, and posts navigation through postAction instead of
     * navigating at once.
     */
    public final void submitNumber() {
        int flow = getFlow();
        switch (flow) {
            case 1 :
                String number = inputText.getText().toString();
                if (App.isLegacyBuild() && number.length() == 10) {
                    number = "52" + number;
                }
                final Bundle params = new Bundle();
                params.putInt("ARG_FLOW", flow);
                params.putString("ARG_DEVICE_ID", deviceId);
                params.putString("ARG_NUMBER", number);
                inputText.setText("");
                postAction(() -> navigateToDeviceEntry(params));
                break;
            case 4 :
                number = inputText.getText().toString();
                if (App.isLegacyBuild() && number.length() == 10) {
                    number = "52" + number;
                }
                final Bundle codeParams = new Bundle();
                codeParams.putInt("ARG_FLOW", flow);
                codeParams.putString("ARG_NUMBER", number);
                inputText.setText("");
                postAction(() -> navigateToCodeEntry(codeParams));
                break;
            default :
                inputText.setText("");
                // Any flow other than 1 and 4 goes to the screen FlowScreens builds for that flow,
                // with no number passed.
                postAction(() -> navigateToFlow(flow));
                break;

        }
    }

}
