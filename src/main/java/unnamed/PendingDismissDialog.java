/*
 * Confirmation dialog for dismissing a pending drive. showDialog stores the drive id in the
 * arguments. The positive button records the rejection and leaves that drive, and the negative
 * button only closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

public class PendingDismissDialog extends AppDialogFragment {

    public static void showDialog(FragmentManager manager, long driveId) {
        Bundle args = new Bundle();
        // Kept in the arguments so the id survives when the fragment is recreated.
        args.putLong("miDriveId", driveId);
        PendingDismissDialog dialog = new PendingDismissDialog();
        dialog.setArguments(args);
        dialog.show(manager, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.midrive_pending_confirm_dismiss_title);
        builder.setMessage(R.string.midrive_pending_confirm_dismiss_body);
        builder.setPositiveButton(R.string.reject_invite_dialog_continue, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clicks that arrive while the fragment is not resumed are ignored.
                if(!isResumed()) {
                    return;
                }
                Analytics.trackRejectInvitation();
                // Long.MIN_VALUE is passed on when the argument is absent.
                MiDriveActions.leaveDrive(getActivity(), getLongArgument("miDriveId", Long.MIN_VALUE));
            }
        });
        // A null listener means Cancel just dismisses the dialog.
        builder.setNegativeButton(R.string.reject_invite_dialog_cancel, null);
        return builder.create();
    }
}
