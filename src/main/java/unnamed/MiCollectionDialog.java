package unnamed;

import android.os.Bundle;
import android.view.View;

import com.brirotix.orbic.R;

/**
 * Asks before the selected items are taken out of the album; the items themselves are kept.
 */
public class MiCollectionDialog extends BaseDialog {

    public static void showDialog(androidx.fragment.app.FragmentManager manager, Bundle args, String tag) {
        Bundle arguments = new Bundle();
        arguments.putBundle("actionBuilder", args);
        MiCollectionDialog dialog = new MiCollectionDialog();
        dialog.setArguments(arguments);
        dialog.show(manager, tag);
    }

    @Override
    public void setupContent() {
        int count = new MiCollectionArgs(getBundleArgument("actionBuilder")).getItemIds().length;
        imageView.setImageResource(R.drawable.i_48_other_collections_gray);
        titleView.setTextResource(R.string.remove_from_collection_dialog_title);
        descriptionView.setTextResource(count == 1 ? R.string.remove_from_collection_dialog_body_one
                : R.string.remove_from_collection_dialog_body_many);
        positiveButtonTitle.setTextResource(R.string.remove_from_collection_dialog_button);
        negativeButton.setTextResource(R.string.remove_from_collection_dialog_cancel);
    }

    @Override
    public void setupButtons() {
        positiveButtonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPositiveAction() {
        new MiCollectionArgs(getBundleArgument("actionBuilder")).removeFromCollection(requireContext());
        dismiss();
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    @Override
    public void onMiddleAction() {
    }
}
