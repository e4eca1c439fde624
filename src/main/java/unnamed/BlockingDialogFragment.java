package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A progress indicator that blocks the screen while the security code is checked; it can't be
 * cancelled, only dismissed by the screen once the check ends.
 */
public final class BlockingDialogFragment extends DialogFragment {
    private static final String TAG = "BlockingDialogFragment";

    /** Shows the dialog unless it is shown already. */
    public static void showIn(FragmentManager manager) {
        if (manager.findFragmentByTag(TAG) == null) {
            new BlockingDialogFragment().show(manager, TAG);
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
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setView(new ProgressBar(requireContext()))
                .create();
    }
}
