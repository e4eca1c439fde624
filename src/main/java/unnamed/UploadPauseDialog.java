/*
 * Builds an alert dialog with a title, a message and two buttons. The negative button only
 * dismisses; the positive one dismisses and then, on the shared thread pool, loads the device's
 * upload preferences, calls setPaused(false) on them and publishes the resulting JSON through
 * UploadPrefs.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;

import com.brirotix.orbic.R;

/**
 * A Confirmation dialog fragment to pause the upload queue.
 */
public class UploadPauseDialog extends AppDialogFragment {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.upload_alert_pause_title));
        builder.setMessage(getResources().getString(R.string.upload_alert_pause_message));
        builder.setNegativeButton(R.string.upload_alert_pause_negative_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dismiss();
            }
        });
        // Captured before the listeners run, so the background task uses this context rather than
        // a lookup made after dismiss.
        final Context context = getContext();
        builder.setPositiveButton(R.string.upload_alert_pause_positive_button, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dismiss();
                new LoggingAsyncTask<Void, Void, Void>() {

                    @Override
                    public Void doInBackground(Void... params) {
                        // The base task's background work runs before the preference update.
                        super.doInBackground(params);
                        // Loading and publishing stay in doInBackground, off the main thread.
                        UploadPreferences prefs = UploadPreferences.loadForDevice(context);
                        new UploadPrefs()
                                .setUploadPrefsJson(prefs.setPaused(false).toJson())
                                .publishUpdate(context);
                        return null;
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            };
        });
        return builder.create();
    }
}
