/*
 * One-button dialog with a checkbox that can suppress it for good. onCreate reads
 * DialogPreferences and, when the dialog is marked as not to be shown, turns off the open-close
 * animation and dismisses at once. Pressing the positive button with the box ticked clears that
 * preference before dismissing, so later showDialog calls close straight away.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.orbic.R;

public final class OfflineResetDialog extends BaseDialog {
    public DialogPreferences passcodeManager;

    public static void showDialog(androidx.fragment.app.FragmentManager manager) {
        Bundle arguments = new Bundle();
        OfflineResetDialog dialog = new OfflineResetDialog();
        dialog.setArguments(arguments);
        // Added through a plain fragment transaction with no tag, and the argument bundle stays
        // empty.
        manager.beginTransaction().add(dialog, null).commit();
    }

    @Override
    public void notifyListenersStart() {
        // Closes the dialog on start unless the open-close animation is still on.
        super.notifyListenersStart();
        if (!openCloseAnimation) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.passcodeManager = new DialogPreferences(getContext());
        if (!this.passcodeManager.isShowResetOfflineDialog()) {
            // Only reached when the preference says the dialog is suppressed; dismissing in
            // onCreate closes it before the user can act on it.
            setOpenCloseAnimation(false);
            dismiss();
        }
    }

    @Override
    public void onPositiveAction() {
        // An unticked box leaves the preference unchanged, so the dialog appears again next time.
        if (this.checkBox.isChecked()) {
            this.passcodeManager.setShowResetOfflineDialog(false);
        }
        // dismissAllowingStateLoss lets the close go through even after the host's state has been
        // saved, where plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    @Override
    public void onNegativeAction() {
    }

    @Override
    public void onMiddleAction() {
    }

    @Override
    public void setupContent() {
        this.imageView.setImageResource(R.drawable.i_48_other_internet_none_green);
        this.titleView.setTextResource(R.string.reset_passcode_offline_dialog_title);
        this.descriptionView.setTextResource(R.string.reset_passcode_offline_dialog_body);
        this.checkBox.setText(getString(R.string.reset_passcode_offline_dialog_checkbox_text));
        this.positiveButtonTitle.setTextResource(R.string.reset_passcode_dialog_okay);
        this.positiveButtonTitle.setTextColor(ColorCompat.getColor(getContext(), R.color.accent));
    }

    @Override
    public void setupButtons() {
        // Only the checkbox and positive button are shown; the negative and middle actions are
        // empty.
        this.checkBox.setVisibility(0);
        this.positiveButtonLayout.setVisibility(0);
    }
}
