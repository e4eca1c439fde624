/*
 * Confirms the deletion of media items before running the delete action, and skips the prompt when
 * the user has turned it off. onCreate reads DialogPreferences; if confirmation is disabled, it
 * hides the dialog and performs the action at once. The positive button can turn off future
 * prompts through the checkbox, then marks the dialog confirmed and dismisses it. The action
 * itself runs later, in onAnimationFinished, and only when confirmed is set and the dialog is
 * still active. show() passes the action builder bundle under the "actionBuilder" argument.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.brirotix.orbic.R

class DeleteConfirmationDialog : BaseDialogFragment() {

    var preferences: DialogPreferences? = null
    /**
     * Only the positive button sets this. It is read after the dismiss animation to decide whether
     * the delete action runs.
     */
    var confirmed = false

    override fun onAnimationFinished() {
        super.onAnimationFinished()
        if (!isActive) {
            return
        }
        if (!confirmed) {
            return
        }
        // Running the action after the animation rather than in onPositiveAction lets the dialog
        // finish closing first.
        performAction()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = DialogPreferences(context)
        preferences = prefs
        if (prefs.isShowDeleteConfirmationDialog()) {
            return
        }
        setDialogShown(false)
        performAction()
    }

    override fun setupContent() {
        // The count picks the strings: exactly 1 item uses the "one" texts, and any other count,
        // including 0, uses the "many" texts.
        val length = getActionBuilder().getMediaItemIds().size
        imageView.setImageResource(R.drawable.i_48_other_remove_red)
        val titleView = titleView
        titleView.setTextResource(if (length == 1) R.string.delete_confirmation_title_one else R.string.delete_confirmation_title_many)
        titleView.setTextColor(ColorCompat.getColor(requireContext(), R.color.red))
        descriptionView.setTextResource(if (length == 1) R.string.delete_confirmation_description_one else R.string.delete_confirmation_description_many)
        checkBox.text = getString(R.string.act_delete_media_items_dialog_check_box_text)
        positiveButtonTitle.setTextResource(R.string.delete_confirmation_positive_button)
        val positiveButton = positiveButtonTitle
        positiveButton.setTextColor(ColorCompat.getColor(requireContext(), R.color.red))
        negativeButton.setTextResource(R.string.delete_section_dialog_cancel)
    }

    override fun setupButtons() {
        checkBox.visibility = View.VISIBLE
        positiveButtonLayout.visibility = View.VISIBLE
        negativeButton.visibility = View.VISIBLE
    }

    override fun onMiddleAction() {
    }

    override fun onNegativeAction() {
        dismiss()
    }

    override fun onPositiveAction() {
        if (!isActive) {
            return
        }
        if (checkBox.isChecked) {
            // preferences is assigned in onCreate, so it is non-null here once the dialog has been
            // created.
            preferences!!.setShowDeleteConfirmationDialog(false)
        }
        confirmed = true
        dismiss()
    }

    override fun onDismissed() {
        // The state-loss variant lets the dismissal go through even if the fragment state was
        // already saved.
        dismissAllowingStateLoss()
    }

    companion object {

        fun show(fm: FragmentManager, actionBuilder: Bundle?) {
            val bundle = Bundle()
            bundle.putBundle("actionBuilder", actionBuilder)
            val dialog = DeleteConfirmationDialog()
            dialog.arguments = bundle
            dialog.show(fm, null)
        }
    }
}
