package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.brirotix.orbic.R;

/**
 * Asks the user to keep the shared items of an action first (its keepMediaItemIds): they must be
 * copied to the account before they can be added to a collection or drive, tagged or shared.
 * Before the action's target is picked, confirming keeps them (KeepDialogFragment); once the
 * picker has its target, confirming sends the action with the keep confirmed, which keeps them on
 * the way, and closes the picker (action 8).
 */
public final class FragmentLauncher {

    public static final int KIND_COLLECTION = 1;
    public static final int KIND_DRIVE = 2;
    public static final int KIND_TAG = 3;

    private FragmentLauncher() {
    }

    public static void show(FragmentManager fm, Bundle actionArgs) {
        long[] keepIds = actionArgs.getLongArray("keepMediaItemIds");
        new KeepMediaArgs().setMediaItemIds(keepIds != null ? keepIds : PrimitiveArrays.EMPTY_LONG_ARRAY).show(fm);
    }

    public static void showCollectionConfirmation(FragmentManager fm, Bundle actionArgs) {
        KeepActionDialog.show(fm, actionArgs, KIND_COLLECTION);
    }

    public static void showDriveConfirmation(FragmentManager fm, Bundle actionArgs) {
        KeepActionDialog.show(fm, actionArgs, KIND_DRIVE);
    }

    public static void showTagConfirmation(FragmentManager fm, Bundle actionArgs) {
        KeepActionDialog.show(fm, actionArgs, KIND_TAG);
    }

    /** The keep confirmation of an action whose target is picked: its kind tells how to send it. */
    public static final class KeepActionDialog extends BaseDialog {

        public static void show(FragmentManager fm, Bundle actionArgs, int kind) {
            Bundle args = new Bundle();
            args.putBundle("actionBuilder", actionArgs);
            args.putInt("kind", kind);
            KeepActionDialog dialog = new KeepActionDialog();
            dialog.setArguments(args);
            dialog.show(fm, null);
        }

        @Override
        public void setupContent() {
            setCancelable(true);
            long[] keepIds = getBundleArgument("actionBuilder").getLongArray("keepMediaItemIds");
            titleView.setTextResource(R.string.keep_dialog_confirmation_title);
            descriptionView.setText(getString(keepIds != null && keepIds.length == 1
                    ? R.string.keep_dialog_confirmation_message_one : R.string.keep_dialog_confirmation_message_many));
            positiveButtonTitle.setTextResource(R.string.keep_dialog_confirmation_button);
            negativeButton.setTextResource(R.string.keep_dialog_cancel);
        }

        @Override
        public void setupButtons() {
            positiveButtonLayout.setVisibility(0);
            negativeButton.setVisibility(0);
        }

        @Override
        public void onPositiveAction() {
            Bundle actionArgs = getBundleArgument("actionBuilder");
            switch (getIntArgument("kind", 0)) {
                case KIND_COLLECTION:
                    MiCollectionActionBuilder collection = new MiCollectionActionBuilder(actionArgs);
                    collection.setKeepConfirmed(true);
                    collection.addToMiCollection(getActivity());
                    break;
                case KIND_DRIVE:
                    new AddToMiDriveArgs(actionArgs).setKeepConfirmed(true).addToMiDrive(getActivity());
                    break;
                case KIND_TAG:
                    new MediaTagArgs(actionArgs).setKeepConfirmed(true).dispatch(getActivity());
                    break;
            }
            forwardToListener(8);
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
}
