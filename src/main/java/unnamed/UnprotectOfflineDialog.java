/*
 * Shows a notice whose wording depends on a count and which the user can turn off with a check
 * box. show() passes the count through the fragment arguments, and onCreate dismisses the dialog
 * at once if the stored preference says not to show it. The positive action saves the opt-out when
 * the box is checked.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;

public final class UnprotectOfflineDialog extends BaseDialog {
    public DialogPreferences dialogPreferences;

    public static void show(androidx.fragment.app.FragmentManager fragmentManager, int count) {
        Bundle args = new Bundle();
        args.putInt("count", count);
        androidx.fragment.app.AppFragment dialog = new UnprotectOfflineDialog();
        dialog.setArguments(args);
        fragmentManager.beginTransaction().add(dialog, null).commit();
    }

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();

        if (!isActivityStarted()) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dialogPreferences = new DialogPreferences(getContext());
        if (!dialogPreferences.isShowUnprotectOfflineDialog()) {
            // Animation is turned off first, so a dialog the user opted out of closes without
            // visibly opening.
            setOpenCloseAnimation(false);
            dismiss();
        }
    }

    @Override
    public void onPositiveAction() {
        // The opt-out is saved only on the positive action when the box is checked; either way the
        // dialog closes, allowing state loss.
        if (checkBox.isChecked()) {
            dialogPreferences.setShowUnprotectOfflineDialog(false);
        }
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
        imageView.setImageResource(R.drawable.i_48_other_internet_none_green);

        titleView.setTextResource(R.string.unprotect_offline_dialog_title);

        // A missing count falls back to 0, which, like any value other than 1, selects the plural
        // body text.
        int count = getIntArgument("count", 0);
        descriptionView.setTextResource(count == 1 ?
                R.string.unprotect_offline_dialog_body_one :
                R.string.unprotect_offline_dialog_body_many);

        checkBox.setText(getString(R.string.unprotect_offline_dialog_check_box_text));

        positiveButtonTitle.setTextResource(R.string.unprotect_offline_dialog_okay);
        positiveButtonTitle.setTextColor(
                ColorCompat.getColor(getContext(), R.color.accent));
    }

    @Override
    public void setupButtons() {
        // Only the check box and the positive button are made visible here.
        checkBox.setVisibility(View.VISIBLE);
        positiveButtonLayout.setVisibility(View.VISIBLE);
    }
}
