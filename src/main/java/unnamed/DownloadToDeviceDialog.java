/*
 * Asks before downloading media to the device. showDialog packs the MediaActionArgs into the
 * fragment arguments, and onCreate rebuilds them. If the stored preference says the dialog should
 * not be shown, onCreate starts the download at once and dismisses. Otherwise the positive button
 * saves the checkbox choice when ticked and then starts the download, and the negative button only
 * dismisses.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

public class DownloadToDeviceDialog extends BaseDialog {

    public DialogPreferences preferences;
    public MediaActionArgs actionBuilder;

    /**
     * The args go into the fragment arguments under ARG_ACTION_BUILDER, which keeps them across
     * fragment recreation; onCreate reads the same key.
     */
    public static void showDialog(String tag, FragmentManager fragmentManager, @NonNull MediaActionArgs actionBuilder) {
        Bundle args = new Bundle();
        args.putBundle("ARG_ACTION_BUILDER", actionBuilder.toBundle());
        DownloadToDeviceDialog dialog = new DownloadToDeviceDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBuilder = new MediaActionArgs(getBundleArgument("ARG_ACTION_BUILDER"));
        preferences = new DialogPreferences(getContext());
        if (!preferences.isShowDownloadToDeviceDialog()) {
            startDownload();
            // The skipped dialog closes without playing its open/close animation.
            setOpenCloseAnimation(false);
            dismiss();
        }
    }

    @Override
    public void setupContent() {
        imageView.setImageResource(R.drawable.device_folders_download_to_device);
        titleView.setTextResource(R.string.device_folders_dialogs_download_to_device_title);
        descriptionView.setTextResource(R.string.device_folder_dialogs_download_to_device_description);
        checkBox.setText(getString(R.string.device_folders_dialogs_download_to_device_check_box_text));
        positiveButtonTitle.setTextResource(R.string.device_folders_dialogs_download_to_device_positive_button_text);
        negativeButton.setTextResource(R.string.device_folders_dialogs_download_to_device_negative_button_text);
    }

    @Override
    public void setupButtons() {
        checkBox.setVisibility(View.VISIBLE);
        positiveButtonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPositiveAction() {
        // Taps that arrive while the fragment is not resumed are ignored, so no download starts
        // and no dismiss runs then.
        if (!isResumed()) {
            return;
        }
        if (checkBox.isChecked()) {
            preferences.setShowDownloadToDeviceDialog(false);
        }
        startDownload();
        dismiss();
    }

    @Override
    public void onMiddleAction() {
        //unused
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    public final void startDownload() {
        SyncMenuActions.downloadFileToDevice();
        actionBuilder.download(getContext());
    }
}
