/*
 * A confirmation dialog opened by showDiscardDialog, whose arguments carry the old and the new
 * sort type. setupContent picks the body text from those two values, and setupButtons shows the
 * positive and negative buttons. Confirming asks a RearrangeSectionsFragment in the same fragment
 * manager to save and close before the dialog goes away.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;

public class DiscardLayoutDialog extends BaseDialog {
    @Override
    public void setupContent() {
        imageView.setImageResource(R.drawable.i_48_other_alert_red);
        titleView.setTextResource(R.string.discard_layout_dialog_title);

        // Both types default to 0 when missing from the arguments. Any non-zero toSortType uses
        // the discard body, and fromSortType is read only when toSortType is 0.
        int toSortType = getIntArgument("toSortType", 0);

        if (toSortType == 0) {
            int fromSortType = getIntArgument("fromSortType", 0);
            // 3 and 4 share the date-taken body, and 1 and 2 share the date-added body; any other
            // value, such as 0, sets no body here.
            switch (fromSortType) {
                case 4:
                case 3:
                    descriptionView.setTextResource(R.string.discard_layout_dialog_body_date_taken);
                    break;
                case 2:
                case 1:
                    descriptionView.setTextResource(R.string.discard_layout_dialog_body_date_added);
                    break;
            }
        } else {
            descriptionView.setTextResource(R.string.discard_layout_dialog_body_discard);
        }

        positiveButtonTitle.setTextResource(R.string.discard_layout_dialog_button);
        negativeButton.setTextResource(R.string.discard_layout_dialog_cancel);
    }


    @Override
    public void setupButtons() {
        positiveButtonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPositiveAction() {
        // If no such fragment is found, nothing is saved, but the dialog is still dismissed.
        RearrangeSectionsFragment rearrangeSectionsFragment = androidx.fragment.app.FragmentLookups.findByClass(getFragmentManager(), RearrangeSectionsFragment.class);
        if (rearrangeSectionsFragment != null) {
            rearrangeSectionsFragment.saveAndClose();
        }
        dismiss();
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    @Override
    public void onMiddleAction() {
    }

    public static void showDiscardDialog(androidx.fragment.app.FragmentManager fragmentManager, int fromSortType, int toSortType) {
        Bundle data = new Bundle();
        data.putInt("fromSortType", fromSortType);
        data.putInt("toSortType", toSortType);

        DiscardLayoutDialog dialog = new DiscardLayoutDialog();
        dialog.setArguments(data);
        dialog.show(fragmentManager, null);
    }
}
