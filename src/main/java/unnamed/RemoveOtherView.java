/*
 * Password step of a red-styled flow. Submitting the password sends a ChangeAccountRequest with
 * that password and an empty backup number under the request key, then invalidates the screen.
 * onResultReceived reads the Outcome stored in StateHub under the state key and picks the next
 * step. Confirming hides the keyboard and swaps this screen for the intro screen.
 */
package unnamed;

import android.content.Context;

import com.brirotix.orbic.R;

public final class RemoveOtherView extends TfaPasswordFragment2 {
    @Override
    public void onPasswordSubmitted(String accountKey) {
        String familyKey = getRequestKey();
        new ChangeAccountRequest()
                .setCurrentPassword(accountKey)
                .setNotifyError(true)
                .setBackupNumber("")
                .send(getContext(), familyKey);

        invalidate();
    }

    @Override
    public void onResultReceived() {
        Outcome outcome = (Outcome) StateHub.getInstance().getValue(getStateKey());
        // Checked in order: empty asks for confirmation, error shows the error, and pending clears
        // the typed password. Any other outcome does nothing.
        if (outcome.isEmpty()) {
            startRemoveOther();
            return;
        }

        if (outcome.isError()) {
            setErrorVisible(true);
            return;
        }

        if (outcome.isPending()) {
            inputText.setText("");
            return;
        }
    }

    @Override
    public void initTfaContent() {
        Context context = getContext();
        passwordIcon.setImageResource(R.drawable.i_48_other_remove);

        titleView.setString(R.string.tfa_remove_other_title);
        titleView.setTextColor(ColorCompat.getColor(context, R.color.red));
        descriptionView.setString(R.string.tfa_remove_other_description);

        bottomHint.setString(R.string.tfa_enter_password_bottom_hint_text);

        nextButton.setBackground(ColorCompat.getDrawable(context, R.drawable.red_bottom_btn));
        nextButton.setTitle(ResourceStrings.getString(R.string.tfa_remove_other_btn_text));
    }

    public final void onRemoveConfirmed() {
        hideKeyboard();

        // The keyboard is hidden before this screen is removed in favour of the intro screen.
        removeFromHost(FlowScreens.createIntroScreen());
    }

    public final void startRemoveOther() {
        showConfirmation(this::onRemoveConfirmed);
    }
}
