package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

/**
 * The fingerprint prompt that the security code screen's fingerprint key opens: it asks for the
 * fingerprint in place of the code, and can be cancelled back to the code entry.
 */
public final class PinDialogFragment extends DialogFragment {
    private static final String TAG = "PinDialogFragment";

    /** Shows the prompt unless it is shown already. */
    public static void showIn(FragmentManager manager) {
        if (manager.findFragmentByTag(TAG) == null) {
            new PinDialogFragment().show(manager, TAG);
        }
    }

    public static void dismissIn(FragmentManager manager) {
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag(TAG);
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.fingerprint_suggestion_title)
                .setMessage(R.string.security_code_request_text_fingerprint)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
