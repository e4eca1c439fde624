package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

/**
 * Shown in place of an action that needs a confirmed email address while the account's is not
 * confirmed; it can send the confirmation link again.
 */
public class AccountConfirmationDialog extends DialogFragment {

    public static void show(FragmentManager manager) {
        new AccountConfirmationDialog().show(manager, "AccountConfirmationDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LoginSession session = LoginSession.getInstance(requireContext());
        UserProfile profile = session.getUserProfile();
        String email = profile != null ? profile.getEmailAddress() : "";
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.account_confirmation_title)
                .setMessage(getString(R.string.account_confirmation_message, email))
                .setPositiveButton(R.string.account_confirmation_resend, (dialog, which) -> session.resendConfirmation())
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
