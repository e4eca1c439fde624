package unnamed

import android.os.Bundle
import android.view.View
import com.brirotix.orbic.R
import com.brirotix.sync.ActionHelper

/**
 * Asks whether to stop uploading a device folder: stopping keeps what was uploaded (its sync is
 * turned off), or removes the folder's items from the cloud too (DISCARD_DEVICE_FOLDER).
 */
class UploadStopDialog : BaseDialog() {

    /** Told whether the folder's upload was changed: this, else the parent screen when it listens. */
    var listener: UploadToggleListener? = null

    fun notifyToggled(changed: Boolean) {
        (listener ?: parentFragment as? UploadToggleListener)?.onUploadToggleResult(changed)
    }

    override fun setupContent() {
        titleView.setTextResource(R.string.upload_stop_dialog_title)
        descriptionView.text = getString(R.string.upload_stop_dialog_description, getStringArgument("folderName"))
        positiveButtonTitle.setTextResource(R.string.upload_stop_dialog_keep)
        middleButton.setTextResource(R.string.upload_stop_dialog_discard)
        negativeButton.setTextResource(R.string.upload_dialog_cancel)
    }

    override fun setupButtons() {
        positiveButtonLayout.visibility = View.VISIBLE
        middleButton.visibility = View.VISIBLE
        negativeButton.visibility = View.VISIBLE
    }

    override fun onPositiveAction() {
        if (!isActive) {
            return
        }
        SyncFolderOptions()
            .setDeviceFolderIds(getLongArgument("folderId", Long.MIN_VALUE))
            .setDeviceFolderSyncState(false)
            .sendToggleSyncFolderUpload(requireContext())
        notifyToggled(true)
        dismiss()
    }

    override fun onMiddleAction() {
        if (!isActive) {
            return
        }
        val args = SyncFolderOptions().setDeviceFolderIds(getLongArgument("folderId", Long.MIN_VALUE)).extras
        ActionHelper.enqueueWork(requireContext(), "DISCARD_DEVICE_FOLDER", args)
        notifyToggled(true)
        dismiss()
    }

    override fun onNegativeAction() {
        notifyToggled(false)
        dismiss()
    }

    companion object {
        fun newInstance(folderId: Long, folderName: String?, listener: UploadToggleListener): UploadStopDialog =
            newInstance(folderId, folderName).also { it.listener = listener }

        fun newInstance(folderId: Long, folderName: String?): UploadStopDialog {
            val dialog = UploadStopDialog()
            dialog.arguments = Bundle().apply {
                putLong("folderId", folderId)
                putString("folderName", folderName)
            }
            return dialog
        }
    }
}
