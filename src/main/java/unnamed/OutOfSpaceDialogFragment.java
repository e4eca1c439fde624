/*
 * Shows an alert built from the upload_out_of_space title, message and button strings. showDialog
 * adds a new instance to the given manager without a tag. The positive button only dismisses the
 * dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

public final class OutOfSpaceDialogFragment extends DialogFragment {

    public static void showDialog(final FragmentManager manager) {
        new OutOfSpaceDialogFragment().show(manager, null);
    }

    @Override
    public Dialog onCreateDialog(final Bundle state) {
        // Runs whenever the fragment creates its dialog, so a recreated fragment rebuilds the same
        // alert from its activity.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.upload_out_of_space_title);
        builder.setMessage(R.string.upload_out_of_space_message);
        builder.setPositiveButton(R.string.upload_out_of_space_button,
                (dialog, which) -> onPositiveClick(dialog, which));
        return builder.create();
    }

    private void onPositiveClick(final DialogInterface dialog, final int which) {
        dismiss();
    }
}
