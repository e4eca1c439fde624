package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

/**
 * Asks what to delete of a device folder whose items stand both on the device and in the cloud:
 * the positive button deletes both copies, the middle one only the device copy.
 */
public class DeleteFolderDialog extends BaseDialogFragment {

    /** The choice that runs: set before performAction, read by it. */
    public boolean deleteCloudCopy = true;

    public static void showDialog(String dialogId, FragmentManager fragmentManager, DeleteMediaItemsBuilder actionBuilder) {
        Bundle arguments = new Bundle();
        arguments.putBundle("actionBuilder", actionBuilder.getArguments());
        DeleteFolderDialog dialog = new DeleteFolderDialog();
        dialog.setArguments(arguments);
        dialog.show(fragmentManager, dialogId);
    }

    @Override
    public void setupContent() {
        titleView.setString(R.string.device_folder_dialogs_remove_folder_from_device_title,
                getActionBuilder().getFolderName());
        descriptionView.setString(R.string.device_folders_dialogs_permanently_delete_folder_cloud);
        positiveButtonTitle.setTextResource(R.string.device_folders_dialogs_permanently_delete_folder_positive_button_text);
        middleButton.setTextResource(R.string.device_folders_dialogs_remove_from_device_only);
        negativeButton.setTextResource(R.string.device_folders_dialogs_permanently_delete_negative_button_text);
    }

    @Override
    public void setupButtons() {
        super.setupButtons();
        middleButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void performAction() {
        getActionBuilder()
                .setDeleteCloudCopy(deleteCloudCopy)
                .setDeleteLocalCopy(true)
                .setDeleteOnlyLocalFile(!deleteCloudCopy)
                .startDelete(requireContext());
    }

    @Override
    public void onMiddleAction() {
        deleteCloudCopy = false;
        executeAction();
    }
}
