package unnamed

import android.os.Bundle
import android.view.View
import com.brirotix.orbic.R

/**
 * Asks whether to start uploading a device folder: confirming turns its sync on
 * (TOGGLE_SYNC_FOLDER_UPLOAD).
 */
class UploadStartDialog : BaseDialog() {

    override fun setupContent() {
        titleView.setTextResource(R.string.upload_start_dialog_title)
        descriptionView.text = getString(R.string.upload_start_dialog_description, getStringArgument("folderName"))
        positiveButtonTitle.setTextResource(R.string.upload_start_dialog_button)
        negativeButton.setTextResource(R.string.upload_dialog_cancel)
    }

    override fun setupButtons() {
        positiveButtonLayout.visibility = View.VISIBLE
        negativeButton.visibility = View.VISIBLE
    }

    override fun onPositiveAction() {
        if (!isActive) {
            return
        }
        SyncFolderOptions()
            .setDeviceFolderIds(getLongArgument("folderId", Long.MIN_VALUE))
            .setDeviceFolderSyncState(true)
            .sendToggleSyncFolderUpload(requireContext())
        dismiss()
    }

    override fun onNegativeAction() {
        dismiss()
    }

    override fun onMiddleAction() {
    }

    companion object {
        fun newInstance(folderId: Long, folderName: String?): UploadStartDialog {
            val dialog = UploadStartDialog()
            dialog.arguments = Bundle().apply {
                putLong("folderId", folderId)
                putString("folderName", folderName)
            }
            return dialog
        }
    }
}
