/*
 * Confirmation dialog for keeping media items. showKeepConfirmation nests the caller's bundle
 * under "actionBuilder". setupContent and onPositiveAction each rebuild KeepMediaArgs from that
 * bundle. setupContent uses it to pick the singular or plural message. onPositiveAction uses it to
 * keep the items for the activity, then forwards code 4 to the listener before dismissing.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.orbic.R;

public class KeepDialogFragment extends BaseDialog {

    public static void showKeepConfirmation(androidx.fragment.app.FragmentManager supportFragmentManager, Bundle bundle) {
        Bundle bundle2 = new Bundle();
        bundle2.putBundle("actionBuilder", bundle);
        KeepDialogFragment keepDialogFragment = new KeepDialogFragment();
        keepDialogFragment.setArguments(bundle2);
        keepDialogFragment.show(supportFragmentManager, null);
    }

    @Override
    public void onMiddleAction() {
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    @Override
    public void onPositiveAction() {
        KeepMediaArgs keepMediaArgs = new KeepMediaArgs(getBundleArgument("actionBuilder"));
        keepMediaArgs.keep(getActivity());
        forwardToListener(4);
        dismiss();
    }

    @Override
    public void setupContent() {
        setCancelable(true);
        this.titleView.setTextResource(R.string.keep_dialog_confirmation_title);
        KeepMediaArgs keepMediaArgs = new KeepMediaArgs(getBundleArgument("actionBuilder"));
        // Exactly one id picks the singular message; zero ids or several ids pick the plural one.
        this.descriptionView.setText(getString(keepMediaArgs.getMediaItemIds().length == 1 ? R.string.keep_dialog_confirmation_message_one : R.string.keep_dialog_confirmation_message_many));
        this.positiveButtonTitle.setTextResource(R.string.keep_dialog_confirmation_button);
        this.negativeButton.setTextResource(R.string.keep_dialog_cancel);
    }

    @Override
    public void setupButtons() {
        // 0 is View.VISIBLE.
        this.positiveButtonLayout.setVisibility(0);
        this.negativeButton.setVisibility(0);
    }
}
