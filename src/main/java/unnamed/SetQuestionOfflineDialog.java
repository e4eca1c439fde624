/*
 * Shows an offline notice with a checkbox and one positive button. Confirming with the box ticked
 * saves a preference that makes later instances dismiss themselves in onCreate.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

public final class SetQuestionOfflineDialog extends BaseDialog {
    public DialogPreferences questionStore;

    /**
     * Adds the dialog through a plain transaction commit, with empty arguments and no tag.
     */
    public static void showDialog(final FragmentManager manager) {
        final Bundle args = new Bundle();
        final SetQuestionOfflineDialog dialog = new SetQuestionOfflineDialog();

        dialog.setArguments(args);

        manager.beginTransaction().add(dialog, null).commit();
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        // A second dismissal point: while openCloseAnimation is false, the dialog closes as soon
        // as listeners start.
        if (!openCloseAnimation) {
            dismiss();
        }
    }

    @Override
    public void setupButtons() {
        // Only the checkbox and positive button are made visible, which is why the middle and
        // negative actions do nothing.
        checkBox.setVisibility(View.VISIBLE);
        positiveButtonLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupContent() {
        imageView.setImageResource(R.drawable.i_48_other_internet_none_green);
        titleView.setTextResource(R.string.set_security_question_passcode_offline_dialog_title);
        descriptionView.setTextResource(R.string.set_security_question_passcode_offline_dialog_body);

        checkBox.setText(getString(R.string.set_security_question_passcode_offline_dialog_check_box_text));
        positiveButtonTitle.setTextResource(R.string.set_security_question_passcode_dialog_okay);
        positiveButtonTitle.setTextColor(ColorCompat.getColor(getContext(), R.color.accent));
    }

    @Override
    public void onMiddleAction() {
    }

    @Override
    public void onNegativeAction() {
    }

    @Override
    public void onPositiveAction() {
        // The preference is written only when the box is checked. dismissAllowingStateLoss lets
        // the close go through even after state has been saved.
        if (checkBox.isChecked()) {
            questionStore.setShowSetQuestionOfflineDialog(false);
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.debug("SetQuestionOfflineDialog", "onCreate");

        questionStore = new DialogPreferences(getContext());
        // When the stored flag says not to show, the open/close animation is turned off and the
        // dialog dismisses right away.
        if (!questionStore.isShowSetQuestionOfflineDialog()) {
            setOpenCloseAnimation(false);
            dismiss();
        }
    }
}
