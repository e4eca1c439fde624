/*
 * One-button dialog with a checkbox, whose shown state is stored through DialogPreferences. show
 * passes the selected item count as the "count" argument and adds the dialog in a fragment
 * transaction. onCreate dismisses the dialog without animation when the preference says it should
 * not be shown, and onStart dismisses it when isActivityStarted is false. Confirming with the box
 * ticked turns the preference off, so later instances dismiss themselves at once.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.orbic.R;

public final class OfflineDialogFragment extends BaseDialog {
    public DialogPreferences offlineChecker;

    public static void show(androidx.fragment.app.FragmentManager manager, int selectedItemCount) {
        Bundle args = new Bundle();
        args.putInt("count", selectedItemCount);
        final androidx.fragment.app.AppFragment dialog = new OfflineDialogFragment();
        dialog.setArguments(args);
        manager.beginTransaction().add(dialog, null).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!this.isActivityStarted()) {
            this.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.offlineChecker = new DialogPreferences(this.getContext());
        if (!this.offlineChecker.isShowProtectOfflineDialog()) {
            this.setOpenCloseAnimation(false);
            this.dismiss();
        }
    }

    @Override
    public void onNegativeAction() {
    }

    @Override
    public void onMiddleAction() {
    }

    @Override
    public void onPositiveAction() {
        if (this.checkBox.isChecked()) {
            this.offlineChecker.setShowProtectOfflineDialog(false);
        }
        this.dismissAllowingStateLoss();
    }

    @Override
    public void setupContent() {
        this.imageView.setImageResource(R.drawable.i_48_other_internet_none_green);
        this.titleView.setTextResource(R.string.protect_offline_dialog_title);
        int itemCount = this.getIntArgument("count", 0);
        // A count of exactly 1 picks the singular body text. A count of 0 (the default when the
        // argument is missing) and any larger count pick the plural text.
        this.descriptionView.setTextResource(itemCount == 1 ? R.string.protect_offline_dialog_body_one : R.string.protect_offline_dialog_body_many);
        this.checkBox.setText(this.getString(R.string.protect_offline_dialog_check_box_text));
        this.positiveButtonTitle.setTextResource(R.string.protect_offline_dialog_okay);
        this.positiveButtonTitle.setTextColor(ContextColors.getColor(this.getContext(), R.color.accent));
    }

    @Override
    public void setupButtons() {
        // Visibility 0 is View.VISIBLE, so the checkbox and the positive button appear while the
        // other buttons keep their default.
        this.checkBox.setVisibility(0);
        this.positiveButtonLayout.setVisibility(0);
    }
}
