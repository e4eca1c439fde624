/*
 * Confirmation dialog for removing a member from a MiDrive. showDialog packs the member id, member
 * name and drive name into arguments; onCreateDialog reads the two names for the message, and
 * onClick reads the id to call deleteDriveMember. The fragment serves as click listener for both
 * buttons.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.brirotix.orbic.R;

public class RemoveMemberDialog extends AppDialogFragment implements DialogInterface.OnClickListener {

    public static void showDialog(androidx.fragment.app.FragmentManager manager, long memberId, String memberName, String miDriveName) {
        Bundle args = new Bundle();
        args.putLong("memberId", memberId);
        args.putString("memberName", memberName);
        args.putString("miDriveName", miDriveName);
        RemoveMemberDialog dialog = new RemoveMemberDialog();
        dialog.setArguments(args);
        dialog.show(manager, null);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(R.string.midrive_remove_member_title);
        // Format arguments go in as member name, drive name, then app name.
        dialog.setMessage(getString(R.string.midrive_remove_member_body, getStringArgument("memberName"),
                getStringArgument("miDriveName"), Utilities.getAppName(requireContext())));
        dialog.setPositiveButton(R.string.remove_member_dialog_button, this);
        dialog.setNegativeButton(R.string.remove_member_dialog_cancel, this);
        return dialog.create();
    }

    @Override
    public void onClick(DialogInterface di, int which) {
        // Only the positive button tracks and deletes; the cancel button does nothing here.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            EditorEvents.trackRemoveMember();
            // A missing memberId reads as Long.MIN_VALUE.
            MiDriveActions.deleteDriveMember(requireActivity(), getLongArgument("memberId", Long.MIN_VALUE));
        }
    }
}
