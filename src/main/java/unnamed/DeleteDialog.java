package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

/**
 * Asks before deleting items that are backed up and shared: they go from the cloud and from the
 * people they are shared with; hasRows tells that some of them are also in albums or drives, which
 * lose them too. The positive button runs the delete that the "actionBuilder" bundle describes.
 */
public final class DeleteDialog extends BaseDialogFragment {

    public static void show(FragmentManager fm, Bundle actionBuilder, boolean hasRows) {
        Bundle bundle = new Bundle();
        bundle.putBundle("actionBuilder", actionBuilder);
        bundle.putBoolean("hasRows", hasRows);
        DeleteDialog dialog = new DeleteDialog();
        dialog.setArguments(bundle);
        dialog.show(fm, null);
    }

    @Override
    public void setupContent() {
        int count = getActionBuilder().getMediaItemIds().length;
        imageView.setImageResource(R.drawable.i_48_other_remove_red);
        titleView.setText(count == 1 ? R.string.delete_confirmation_title_one : R.string.delete_confirmation_title_many);
        titleView.setTextColor(ColorCompat.getColor(requireContext(), R.color.red));
        descriptionView.setText(Boolean.TRUE.equals(getArgument("hasRows"))
            ? R.string.delete_dialog_description_in_albums : R.string.delete_dialog_description);
        positiveButtonTitle.setText(R.string.delete_confirmation_positive_button);
        positiveButtonTitle.setTextColor(ColorCompat.getColor(requireContext(), R.color.red));
        negativeButton.setText(R.string.delete_section_dialog_cancel);
    }
}
