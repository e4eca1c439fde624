/*
 * Confirmation dialog for removing an overlay. showDialog stores the caller's action bundle under
 * "actionBuilder". onCreateDialog rebuilds TextCardArguments from that bundle. When the positive
 * button is pressed, the arguments are applied to the activity and the dialog finishes with result
 * code 10.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.brirotix.orbic.R;

public class RemoveOverlayDialog extends AppDialogFragment {

    public final void onRemoveConfirmed(final TextCardArguments actionBuilder, DialogInterface dialog, int which) {
        // Nothing happens when isActive reports false, so a late click cannot update the activity
        // or send a result.
        if (!isActive()) {
            return;
        }
        actionBuilder.updateTextCard(getActivity());
        finishWithResult(10);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle actionArgs = getBundleArgument("actionBuilder");
        final TextCardArguments actionBuilder = new TextCardArguments(actionArgs);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.edit_mode_mi_drive_confirm_remove_title);
        builder.setMessage(R.string.edit_mode_mi_drive_confirm_remove_overlay_message);
        builder.setPositiveButton(R.string.remove_overlay_dialog_button, (dialog, which) -> {
            onRemoveConfirmed(actionBuilder, dialog, which);
        });
        // With a null listener, cancel only dismisses the dialog.
        builder.setNegativeButton(R.string.remove_overlay_dialog_cancel, null);
        return builder.create();
    }

    public static void showDialog(androidx.fragment.app.FragmentManager fragmentManager, Bundle actionBundle) {
        Bundle dialogArgs = new Bundle();
        // Kept in the fragment arguments so onCreateDialog can read it again after the fragment is
        // recreated.
        dialogArgs.putBundle("actionBuilder", actionBundle);
        RemoveOverlayDialog dialog = new RemoveOverlayDialog();
        dialog.setArguments(dialogArgs);
        dialog.show(fragmentManager, null);
    }
}
