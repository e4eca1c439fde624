/*
 * Two-factor authentication settings screen. onViewCreated binds the views and listeners.
 * notifyListenersStart sets the toolbar and shows or hides the phone rows from the session's user
 * info. onResume handles any pending action left in the arguments by an earlier flow, running it
 * only once. The switch and phone rows each open a flow screen through removeFromHost, selected by
 * a numeric code passed to FlowScreens.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.brirotix.accountsettings.security.tfa.TFALockView;
import com.brirotix.orbic.R;
import com.brirotix.ui.components.Switch;
import com.brirotix.ui.components.TextView;

public final class TfaSettingsFragment extends RoutedFragment {
    public Switch tfaSwitch;
    public TextView tfaHintText;
    public View primaryNumberContainer;
    public TextView primaryPhoneText;
    public View addOtherNumberContainer;
    public View addOtherNumberText;
    public View otherNumberContainer;
    public TextView otherPhoneText;
    public View otherNumberDeleteButton;
    public TFALockView securityLockView;

    /**
     * Set in onCreate, before any view or lifecycle callback here reads it.
     */
    public CacheManager sessionManager;

    private void bindViews(View root) {
        tfaSwitch = (Switch) ViewFinder.find(root, R.id.tfa_switch);
        tfaHintText = (TextView) ViewFinder.find(root, R.id.tfa_hint);
        primaryNumberContainer = ViewFinder.find(root, R.id.primary_number_container);
        primaryPhoneText = (TextView) ViewFinder.find(root, R.id.primary_phone_number);
        addOtherNumberContainer = ViewFinder.find(root, R.id.add_other_number_container);
        addOtherNumberText = ViewFinder.find(root, R.id.add_other_number_text);
        otherNumberContainer = ViewFinder.find(root, R.id.other_number_container);
        otherPhoneText = (TextView) ViewFinder.find(root, R.id.other_phone_number);
        otherNumberDeleteButton = ViewFinder.find(root, R.id.other_number_delete_btn);
        securityLockView = (TFALockView) ViewFinder.find(root, R.id.security_lock_view);
    }

    private void bindListeners() {
        tfaSwitch.setOnCheckedChangeListener(this::onTfaToggleChanged);
        primaryPhoneText.setOnClickListener(this::onPrimaryNumberClick);
        addOtherNumberText.setOnClickListener(this::onAddOtherNumberClick);
        otherPhoneText.setOnClickListener(this::onOtherPhoneClick);
        otherNumberDeleteButton.setOnClickListener(this::onOtherNumberDeleteClick);

        // The hint text is formatted with the app's name.
        tfaHintText.setText(FormattedText2.ofResource(R.string.tfa_settings_hint, Utilities.getAppName(requireContext())));
    }

    private void updateToolbar() {
        ToolbarView toolbar = getDataSource();
        toolbar.setNavigationIcon(R.drawable.i_24_nav_back);
        toolbar.setTitle(R.string.account_security_settings);
    }

    /**
     * Phone rows appear only while two-factor is on and the number is not empty. The add row
     * appears only when a primary number is shown and no other number is. For example, with
     * two-factor on, a primary number and no other number, the primary row and the add row are
     * shown.
     */
    private void refreshVisibility() {
        boolean tfaEnabled = sessionManager.getUserInfo().isTfaEnabled();
        tfaHintText.setVisibility(tfaEnabled ? View.GONE : View.VISIBLE);

        String primaryPhone = sessionManager.getUserInfo().getPhoneNumber();
        boolean primaryNumberVisible = tfaEnabled && !StringUtils.isEmpty(primaryPhone);
        primaryNumberContainer.setVisibility(primaryNumberVisible ? View.VISIBLE : View.GONE);
        if (primaryNumberVisible) {
            primaryPhoneText.setStringHtml(R.string.tfa_phone_container, PhoneNumbers.format(primaryPhone));
        }

        String otherPhone = sessionManager.getUserInfo().getOtherPhone();
        boolean otherNumberVisible = tfaEnabled && !StringUtils.isEmpty(otherPhone);
        otherNumberContainer.setVisibility(otherNumberVisible ? View.VISIBLE : View.GONE);
        if (otherNumberVisible) {
            otherPhoneText.setStringHtml(R.string.tfa_phone_container, PhoneNumbers.format(otherPhone));
        }

        addOtherNumberContainer.setVisibility(primaryNumberVisible && !otherNumberVisible ? View.VISIBLE : View.GONE);

        // Set silently so that onTfaToggleChanged does not treat this as the user's choice.
        tfaSwitch.setCheckedSilently(tfaEnabled);
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        updateToolbar();
        refreshVisibility();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_two_factor_auth_settings, container, false);
    }

    /**
     * With no pending action, the lock view is set to match the two-factor state without
     * animation; a pending action is handled instead.
     */
    public final void consumeAfterFlowAction() {
        Bundle arguments = getArguments();
        AfterFlowAction action = null;
        if (arguments != null) {
            action = arguments.getParcelable("ARG_AFTER_FLOW_ACTION");
        }

        boolean userTfaEnabled = sessionManager.getUserInfo().isTfaEnabled();
        if (action == null) {
            securityLockView.setLocked(!userTfaEnabled, false);
        } else {
            // The action is handled once, so it is cleared from the arguments
            arguments.putParcelable("ARG_AFTER_FLOW_ACTION", null);
            handleAfterFlowAction(action);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        consumeAfterFlowAction();
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        bindViews(rootView);
        bindListeners();
    }

    public final void onTfaToggleChanged(CompoundButton tfaSwitch, boolean isChecked) {
        // Only changes made while the switch is pressed count; changes from code are ignored.
        if (!this.tfaSwitch.isPressed()) {
            return;
        }

        handleTfaToggle(isChecked);
    }

    public final void onPrimaryNumberClick(View phoneText) {
        launchPrimaryPhoneFlow();
    }

    public final void onAddOtherNumberClick(View addOtherNumberText) {
        launchAddOtherNumberFlow();
    }

    private void onOtherPhoneClick(View otherPhone) {
        launchOtherPhoneFlow();
    }

    private void onOtherNumberDeleteClick(View deleteBtn) {
        launchRemoveOtherNumberFlow();
    }

    public final void launchAddOtherNumberFlow() {
        // Each flow starts from a password screen; the number passed selects which flow follows.
        FragmentSpec screen = FlowScreens.createPasswordScreen(32);
        removeFromHost(screen);
    }

    public final void launchRemoveOtherNumberFlow() {
        removeFromHost(FlowScreens.createRemoveOtherScreen());
    }

    public final void launchOtherPhoneFlow() {
        removeFromHost(FlowScreens.createPasswordScreen(8));
    }

    public final void launchPrimaryPhoneFlow() {
        removeFromHost(FlowScreens.createPasswordScreen(4));
    }

    /**
     * A tap that matches the current state does nothing. Turning on opens the password screen with
     * code 1, and turning off opens the step-sixteen screen.
     */
    public final void handleTfaToggle(boolean isChecked) {
        boolean currentState = sessionManager.getUserInfo().isTfaEnabled();
        if (isChecked == currentState) {
            return;
        }

        CacheManager sessionManager = CacheManager.getInstance();
        // When isSupported reports true, an UnsupportedActionDialog is shown and no flow starts.
        if (sessionManager.isSupported()) {
            UnsupportedActionDialog.show(getFragmentManager());
            return;
        }

        if (!currentState) {
            removeFromHost(FlowScreens.createPasswordScreen(1));
        } else {
            removeFromHost(FlowScreens.createFlowStepSixteenScreen());
        }
    }

    public void handleAfterFlowAction(AfterFlowAction action) {
        // Skips the action if the fragment is not active; the action was already cleared from the
        // arguments, so it is not retried.
        if (!isActive()) {
            return;
        }

        // Actions are compared with equals against the known factory values; any other action does
        // nothing.
        if (action.equals(AfterFlowAction.showDialog())) {
            AfterFlowDialog.show(getChildFragmentManager());
        } else if (action.equals(AfterFlowAction.startFlow())) {
            removeFromHost(FlowScreens.createPasswordScreen(64));
        } else if (action.equals(AfterFlowAction.lock())) {
            // These two calls pass true as the second argument, unlike the false used in
            // consumeAfterFlowAction.
            securityLockView.setLocked(true, true);
        } else if (action.equals(AfterFlowAction.unlock())) {
            securityLockView.setLocked(false, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sessionManager = CacheManager.getInstance();
    }
}
