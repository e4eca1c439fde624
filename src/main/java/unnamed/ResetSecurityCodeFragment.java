/*
 * Screen for entering a new security code. Submitting a PIN creates a random operation id and
 * sends a reset request under it. The screen reports loading while that id is set. An observer on
 * StateHub waits until the hub holds a result for the id, then clears the id. A primary result
 * finishes the flow, and any other result invalidates the screen. The id is saved and restored
 * across recreation, so a result that arrives after a restart still matches.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.orbic.R;

import java.util.UUID;

public final class ResetSecurityCodeFragment extends SecurityCodeBaseFragment {
    /**
     * The non-null value marks a pending request and is the key used to look up its result in
     * StateHub.
     */
    public String operationId;

    public String verificationToken;

    @Override
    public boolean isLoading() {
        return this.operationId != null;
    }

    @Override
    public void onPinSubmitted(String pin) {
        // A fresh id on each submit means a result for an earlier submit no longer matches and is
        // ignored.
        this.operationId = UUID.randomUUID().toString();
        boolean skipNotification = this.getBooleanArgument("ARG_SKIP_NOTIFICATION", false);
        (new ResetSecurityCodeRequest()).setSecurityCode(pin).setSkipNotification(skipNotification).setVerificationToken(this.verificationToken).sendResetRequest(this.getContext(), this.operationId);
    }

    @Override
    public void setNavigationCross() {
        super.setNavigationCross();
        this.getDataSource().setTitle(R.string.reset_security_code_setup_title);
    }

    @Override
    public void initState() {
        this.securityCodeIcon.setImageResource(R.drawable.i_24_protect_passcode);
        this.securityCodeIcon.setImageTintList(ColorCompat.getColorStateList(this.getContext(), R.color.gray));
        this.titleView.setText(FormattedText2.ofResource(R.string.reset_security_code_setup_title));
        this.descriptionView.setText(FormattedText2.ofResource(R.string.reset_security_code_setup_description));
        this.nextButton.setTitle(FormattedText2.ofResource(R.string.security_code_setup_done));
    }

    // Handles the result of the pending reset operation once the hub has it.
    private void onOperationStateChanged(StateHub hub) {
        // Hub updates for other keys, or updates that arrive with nothing pending, are ignored.
        if (this.operationId != null && hub.hasValue(this.operationId)) {
            ListState2 state = hub.getValue(this.operationId);
            // The id is cleared before dispatch, so isLoading returns false and the result is
            // handled only once.
            this.operationId = null;
            if (state.isPrimary()) {
                this.onFinishOperation();
            } else {
                this.invalidate();
            }
        }
    }

    public final void onFinishOperation() {
        Logger5.log("ResetSecurityCodeFragment", "onFinishOperation");
        // Inside a protected collection, finishing pops this child. Otherwise the offline dialog
        // can appear, but only when the argument asks for it and the activity is started.
        if (this.getParentFragment() instanceof ProtectedCollectionContentFragment) {
            ((ProtectedCollectionContentFragment) this.getParentFragment()).popChildFragment();
        } else {
            this.isHostReady();
            boolean showOfflineDialog = this.getBooleanArgument("ARG_SHOW_OFFLINE_DIALOG", false);
            if (this.isActivityStarted() && showOfflineDialog) {
                OfflineResetDialog.showDialog(this.getParentFragment().getChildFragmentManager());
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);
        // The observer is registered with this fragment as owner, so results reach
        // onOperationStateChanged.
        StateHub.getInstance().observe(this, (hub) -> this.onOperationStateChanged(hub));
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        // Missing arguments leave the token null, and the request is then sent with a null token.
        this.verificationToken = this.getArguments() != null ? this.getArguments().getString("ARG_VERIFICATION_TOKEN") : null;
        if (state != null) {
            // Restores a pending operation so its result is still matched after recreation.
            this.operationId = state.getString("operationId");
        }

    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        super.onSaveInstanceState(state);
        // A null id is stored when nothing is pending, and it restores as not loading.
        state.putString("operationId", this.operationId);
    }
}
