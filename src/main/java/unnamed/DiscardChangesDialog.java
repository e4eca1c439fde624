package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

/**
 * Asks whether the image's edits are to be discarded; discarding closes the editor without saving.
 */
public class DiscardChangesDialog extends BaseDialog {

    public static void show(FragmentManager fragmentManager) {
        new DiscardChangesDialog().show(fragmentManager, "DiscardChangesDialog");
    }

    @Override
    public void setupContent() {
        imageView.setImageResource(R.drawable.i_48_other_remove_red);
        titleView.setTextResource(R.string.image_editing_discard_title);
        descriptionView.setTextResource(R.string.image_editing_discard_description);
        positiveButtonTitle.setTextResource(R.string.image_editing_discard_button);
        negativeButton.setTextResource(R.string.image_editing_discard_cancel);
    }

    @Override
    public void setupButtons() {
        positiveButtonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPositiveAction() {
        dismiss();
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    @Override
    public void onMiddleAction() {
    }
}
