package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

/**
 * Asks before a MiDrive is deleted, or left when leave is set, and queues that action on
 * confirmation.
 */
public class DeleteMiDriveDialog extends AppDialogFragment {

    public static void show(FragmentManager manager, long driveId, String driveName, boolean leave) {
        Bundle args = new Bundle();
        args.putLong("miDriveId", driveId);
        args.putString("miDriveName", driveName);
        args.putBoolean("leave", leave);
        DeleteMiDriveDialog dialog = new DeleteMiDriveDialog();
        dialog.setArguments(args);
        dialog.show(manager, null);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean leave = getBooleanArgument("leave", false);
        return new AlertDialog.Builder(getActivity())
                .setTitle(leave ? R.string.midrive_settings_leave : R.string.midrive_settings_delete)
                .setMessage(getString(leave ? R.string.midrive_leave_confirm_body : R.string.midrive_delete_confirm_body,
                        getStringArgument("miDriveName")))
                .setPositiveButton(leave ? R.string.midrive_settings_leave : R.string.midrive_settings_delete, (dialog, which) -> {
                    if (!isResumed()) {
                        return;
                    }
                    long driveId = getLongArgument("miDriveId", Long.MIN_VALUE);
                    if (leave) {
                        MiDriveActions.leaveDrive(getActivity(), driveId);
                    } else {
                        MiDriveActions.deleteDrive(getActivity(), driveId);
                    }
                    // Action 3: the screen that asked closes (the phone's drive and settings go back to the list, the tablet's settings drawer closes).
                    forwardToListener(3);
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
