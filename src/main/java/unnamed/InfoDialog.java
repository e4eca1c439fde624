package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.brirotix.orbic.R;

/**
 * Tells that the device's power saving holds the uploads back (the upload state's code 7); they
 * go on once it is off.
 */
public class InfoDialog extends AppDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.upload_alert_power_title);
        builder.setMessage(R.string.upload_alert_power_message);
        builder.setPositiveButton(R.string.upload_alert_regular_button, (dialog, which) -> dismiss());
        return builder.create();
    }
}
