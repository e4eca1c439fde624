package unnamed;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.brirotix.ui.sidebar.SidebarActivity;

/**
 * Offered on the first camera launch from the sidebar: the first action turns the camera
 * shortcut on, the second leaves it off; either way the camera opens and the dialog is not
 * offered again. Its texts are the remote settings' camera dialog texts.
 */
public class CameraPromptDialog extends DialogFragment {

    public static void show(FragmentManager manager) {
        new CameraPromptDialog().show(manager, "CameraPromptDialog");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        FeatureFlags flags = Analytics.getInstance(requireContext()).getFeatureFlags();
        return new AlertDialog.Builder(requireContext())
                .setTitle(flags.getText(AppSettingKey.CAMERA_DIALOG_TITLE))
                .setMessage(flags.getText(AppSettingKey.CAMERA_DIALOG_BODY))
                .setPositiveButton(flags.getText(AppSettingKey.CAMERA_DIALOG_CTA1), (dialog, which) -> onChoice(true))
                .setNegativeButton(flags.getText(AppSettingKey.CAMERA_DIALOG_CTA2), (dialog, which) -> onChoice(false))
                .create();
    }

    public final void onChoice(boolean enableShortcut) {
        new TipPreferences(requireContext()).setShowCameraDialog(false);
        if (enableShortcut) {
            ShortcutManager.getShared().setEnabled(true);
        }
        if (getActivity() instanceof SidebarActivity) {
            ((SidebarActivity) getActivity()).openCamera();
        }
    }
}
