package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.brirotix.orbic.R;

/**
 * Tells that uploads wait for Wi-Fi because mobile data is not allowed for them (the upload
 * state's code 5). Settings opens the upload settings after closing, where mobile data can be
 * allowed.
 */
public class NoticeDialog extends AppDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.upload_alert_wifi_title);
        builder.setMessage(R.string.upload_alert_wifi_message);
        builder.setNegativeButton(R.string.upload_alert_regular_settings, (dialog, which) -> {
            dismiss();
            DialogOpener.openSidebar(this);
        });
        builder.setPositiveButton(R.string.upload_alert_regular_button, (dialog, which) -> dismiss());
        return builder.create();
    }
}
