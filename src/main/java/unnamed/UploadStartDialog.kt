package unnamed

import android.os.Bundle
import android.view.View
import com.brirotix.orbic.R

/**
 * Asks whether to start uploading a device folder: confirming turns its sync on
 * (TOGGLE_SYNC_FOLDER_UPLOAD).
 */
class UploadStartDialog : BaseDialog() {

    /** Told whether the folder's upload was changed: this, else the parent screen when it listens. */
    var listener: UploadToggleListener? = null

    fun notifyToggled(changed: Boolean) {
        (listener ?: parentFragment as? UploadToggleListener)?.onUploadToggleResult(changed)
    }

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
        notifyToggled(true)
        dismiss()
    }

    override fun onNegativeAction() {
        notifyToggled(false)
        dismiss()
    }

    override fun onMiddleAction() {
    }

    companion object {
        fun newInstance(folderId: Long, folderName: String?, listener: UploadToggleListener): UploadStartDialog =
            newInstance(folderId, folderName).also { it.listener = listener }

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
