/*
 * Dialog asking the user to confirm their account by email. show reads the email from the cached
 * user info into the fragment arguments, and onCreate copies them into fields. While started, the
 * dialog is registered on the event dispatcher. The negative button asks LoginSession to resend
 * the confirmation, and the outcome arrives as a ResendEvent. On success it redraws with the
 * mail-sent text and hides the resend button; on failure it shows any pending error and dismisses.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

public class CollectionHelper extends BaseDialog {

    /**
     * Selects the description text and hides the negative button once true.
     */
    public boolean resendRequested;
    public String emailAddress;

    public static void show(final FragmentManager fragmentManager) {
        showWithResend(fragmentManager, false);
    }

    public static void showWithResend(final FragmentManager fragmentManager, final boolean resend) {
        final Bundle arguments = new Bundle();
        // The email is taken at show time, so getUserInfo must return a user here.
        arguments.putString("ARG_EMAIL_ADDRESS", CacheManager.getInstance().getUserInfo().getEmail());
        arguments.putBoolean("ARG_RESEND_REQUESTED", resend);

        final CollectionHelper dialog = new CollectionHelper();
        dialog.setArguments(arguments);
        dialog.show(fragmentManager, null);
    }

    @Override public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read from the arguments bundle, which the fragment keeps, so the values survive
        // recreation.
        resendRequested = getBooleanArgument("ARG_RESEND_REQUESTED", false);
        emailAddress = getStringArgument("ARG_EMAIL_ADDRESS");
    }

    /**
     * Only delivered between onStart and onStop, since registration is limited to that window.
     */
    @Subscribe
    public void onResendRequested(final ResendEvent event) {
        if (event.success) {
            resendRequested = true;
            // Content is refreshed before buttons so the text and the now-hidden resend button
            // match.
            setupContent();
            setupButtons();
        } else {
            showErrorAndDismiss();
        }
    }

    @Override public void onStart() {
        super.onStart();
        EventDispatcher.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventDispatcher.getDefault().unregister(this);
    }

    @Override
    public void onNegativeAction() {
        // The dialog stays open; the result comes back through onResendRequested.
        LoginSession.getInstance(getContext()).resendConfirmation();
    }

    @Override
    public void onMiddleAction() {
    }

    @Override
    public void onPositiveAction() {
        dismiss();
    }

    @Override
    public void setupContent() {
        imageView.setImageResource(R.drawable.i_48_other_envelope_green);
        titleView.setTextResource(R.string.act_account_confirmation_dialog_title);
        final String description = resendRequested
                ? getResources().getString(R.string.act_account_confirmation_dialog_description_mail_sent, emailAddress)
                : getResources().getString(R.string.act_account_confirmation_dialog_description);
        descriptionView.setText(description);
        positiveButtonTitle.setTextResource(R.string.act_account_confirmation_dialog_button);
        negativeButton.setTextResource(R.string.act_account_confirmation_dialog_negative_button_text);
    }

    @Override
    public void setupButtons() {
        positiveButtonLayout.setVisibility(View.VISIBLE);
        // Resend is offered only until a mail has been sent.
        negativeButton.setVisibility(resendRequested ? View.GONE : View.VISIBLE);
    }

    public final void showErrorAndDismiss() {
        final LocalizedException error = LoginSession.getInstance(getContext()).takeQualifyingError();
        // With no qualifying error the dialog just closes without an alert.
        if (error != null) {
            AlertDialogFragment.newInstanceWithMessage(error).show(getFragmentManager(), null);
        }
        dismiss();
    }
}
