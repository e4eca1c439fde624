/*
 * Shows an upload alert from string resources with two buttons. Settings closes the dialog and
 * opens the sidebar, and confirm only closes it.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.brirotix.orbic.R;

public class UploadAlertDialog extends AppDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getResources().getString(R.string.upload_alert_regular_title));
        builder.setMessage(getResources().getString(R.string.upload_alert_regular_message));

        // Settings sits in the negative-button slot. Its handler dismisses first and then opens
        // the sidebar from this fragment.
        builder.setNegativeButton(R.string.upload_alert_regular_settings, this::onSettingsClicked);
        builder.setPositiveButton(R.string.upload_alert_regular_button, this::onConfirmClicked);

        return builder.create();
    }

    private void onSettingsClicked(DialogInterface dialog, int which) {
        dismiss();

        DialogOpener.openSidebar(this);
    }

    private void onConfirmClicked(DialogInterface dialog, int which) {
        dismiss();
    }

}
