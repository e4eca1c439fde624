/*
 * Confirmation dialog for removing a folder from the device, driven by the DeleteMediaItemsBuilder
 * stored in its arguments. showRemoveDialog packs the builder and an optional navigation event
 * into those arguments. setupContent picks one of two texts depending on whether a freeable size
 * is known. Cancelling, or confirming while resumed, clears the parent's selection.
 */
package unnamed;

import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

public class RemoveFolderDialog extends BaseDialogFragment {

    @Override
    public void onNegativeAction() {
        dismiss();
        notifyParent();
    }

    @Override
    public void onPositiveAction() {
        // Taps that arrive while the dialog is not resumed are ignored and do not clear the
        // selection.
        if (!isResumed()) {
            return;
        }
        executeAction();
        notifyParent();
    }

    @Override
    public void onMiddleAction() {

    }

    private void notifyParent() {
        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof SelectionFragment) {
            ((SelectionFragment) parentFragment).clearSelection();
        }
    }

    @Override
    public void setupContent() {
        imageView.setImageResource(R.drawable.i_48_other_remove_red);
        String removeFolderTitle = getResources().getString(
                R.string.device_folder_dialogs_remove_folder_from_device_title,
                getActionBuilder().getFolderName());
        titleView.setText(removeFolderTitle);
        titleView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        double size = getActionBuilder().getFreeableSpaceBytes();
        // Double.MIN_VALUE, the smallest positive double, marks an unknown size. Any other value,
        // including 0, takes the first branch.
        if (size != Double.MIN_VALUE) {
            hintView.setVisibility(View.GONE);
            String appName = Utilities.getAppName(requireContext());
            // The format arguments are the item count, the formatted size and the app name twice,
            // in that order.
            String description = getResources().getString(
                    R.string.device_folder_dialogs_remove_folder_from_device_description,
                    getActionBuilder().getItemsCount(),
                    SizeFormatter.format(getResources(), size),
                    appName,
                    appName);
            descriptionView.setText(Html.fromHtml(description));
        } else {
            descriptionView.setString(R.string.device_folders_dialogs_permanently_delete_folder_cloud);
            hintView.setTextResource(R.string.device_folders_dialogs_permanently_delete_hint);
            hintView.setTextColor(getResources().getColor(R.color.red));
        }
        positiveButtonTitle.setTextResource(R.string.device_folders_dialogs_permanently_delete_folder_positive_button_text);
        positiveButtonTitle.setTextColor(getResources().getColor(R.color.red));
        negativeButton.setTextResource(R.string.device_folders_dialogs_permanently_delete_negative_button_text);
    }

    @Override
    public void setupButtons() {
        // This makes hintView visible again, so the GONE set in setupContent holds only if
        // setupContent runs after this method.
        hintView.setVisibility(View.VISIBLE);
        positiveButtonLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void performAction() {
        super.performAction(); // the delete that the builder describes; then its tracking and transition
        DeleteMediaItemsBuilder deleteAction = getActionBuilder();
        // next receives the number of media item ids being deleted, and its result must be an
        // ItemCountCallback or the cast throws.
        ItemCountCallback removeFolderFromDevice = (ItemCountCallback) SyncMenuActions
                .permanentlyDeleteFiles()
                .next(deleteAction.getMediaItemIds().length);
        removeFolderFromDevice.execute();
        NavigationEvent transition = (NavigationEvent) getArgument("transition");
        // The transition is optional, and when showRemoveDialog was given null, nothing is added
        // to the host.
        if (transition != null) {
            addToHost(transition);
        }
    }

    public static void showRemoveDialog(String dialogId, FragmentManager fragmentManager, DeleteMediaItemsBuilder actionBuilder, NavigationEvent transition) {
        Bundle arguments = new Bundle();
        arguments.putBundle("actionBuilder", actionBuilder.getArguments());
        arguments.putParcelable("transition", transition);
        RemoveFolderDialog dialog = new RemoveFolderDialog();
        dialog.setArguments(arguments);
        dialog.show(fragmentManager, dialogId);
    }
}
