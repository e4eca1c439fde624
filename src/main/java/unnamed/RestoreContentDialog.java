/*
 * Asks whether to restore content and posts a RestoreContentRequestedEvent only when a confirmed
 * dialog is dismissed. onPositiveAction sets restoreRequested and dismisses, and onDialogDismissed
 * then checks the flag. Cancelling, or dismissing any other way, posts nothing.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

public class RestoreContentDialog extends BaseDialog {

    public static final String TAG = "b49";

    /**
     * Set only by the positive action and read when the dialog is dismissed.
     */
    public boolean restoreRequested = false;

    @Override
    public void setupContent() {
        imageView.setImageResource(R.drawable.i_48_other_backup_green);

        titleView.setTextResource(R.string.restore_content_dialog_title);
        descriptionView.setTextResource(R.string.restore_content_dialog_description);
        positiveButtonTitle.setText(R.string.restore_content_dialog_positive_button_text);
        negativeButton.setText(R.string.restore_content_dialog_negative_button_text);
    }

    @Override
    public void setupButtons() {
        positiveButtonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPositiveAction() {
        restoreRequested = true;
        dismiss();
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    @Override
    public void onMiddleAction() {

    }

    @Override
    public void onDialogDismissed() {
        super.onDialogDismissed();
        // Posting here rather than in onPositiveAction holds the event back until dismissal
        // handling runs.
        if (restoreRequested) {
            EventDispatcher.getDefault().post(new RestoreContentRequestedEvent());
        }
    }

    public static void showDialog(FragmentManager fm) {
        Bundle args = new Bundle();
        RestoreContentDialog dialog = new RestoreContentDialog();
        dialog.setArguments(args);
        // Shown under TAG, so the dialog can be found by tag in the FragmentManager.
        dialog.show(fm, TAG);
    }
}
