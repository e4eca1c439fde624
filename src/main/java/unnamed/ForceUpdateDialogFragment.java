/*
 * Update prompt that grows stricter each time the user puts it off. showIfNeeded adds it under a
 * fixed tag. onCreate makes it non-cancelable, loads ForceUpdatePreferences and switches on
 * blocking mode once the skip count reaches 2. Because prefs is only set in onCreate, setupContent
 * and setupButtons depend on onCreate having run first. In blocking mode the description text
 * changes and the skip button is hidden.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;

import com.brirotix.app.App;
import com.brirotix.orbic.R;

public final class ForceUpdateDialogFragment extends BaseDialog {
    public ForceUpdatePreferences prefs;

    /**
     * The tag lookup keeps a second copy from being stacked when this is called again while one is
     * showing.
     */
    public static void showIfNeeded(FragmentManager fragmentManager) {
        if (fragmentManager.findFragmentByTag("ForceUpdateDialogFragment") == null) {
            new ForceUpdateDialogFragment().show(fragmentManager, "ForceUpdateDialogFragment");
        }
    }

    @Override
    public void onNegativeAction() {
        // Skipping adds one to the stored count: from 1 it goes to 2, and the next onCreate then
        // turns blocking on.
        this.prefs.setSkipCount(this.prefs.getSkipCount() + 1);
        dismiss();
    }

    @Override
    public void onPositiveAction() {
        StoreLauncher.openStore(getActivity(), App.isStandalone());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Non-cancelable, so back and outside taps do not dismiss the dialog; back is instead
        // handled by onDialogKey.
        setCancelable(false);
        this.prefs = new ForceUpdatePreferences(getContext());
        int skipCount = this.prefs.getSkipCount();
        // once the update has been put off twice, it becomes blocking
        if (!this.prefs.isForceUpdateBlocking() && skipCount >= 2) {
            this.prefs.setForceUpdateBlocking(true);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        Dialog onCreateDialog = super.onCreateDialog(bundle);
        // The key listener set here routes every key press to onDialogKey.
        onCreateDialog.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> onDialogKey(dialogInterface, keyCode, keyEvent));
        return onCreateDialog;
    }

    @Override
    public void onMiddleAction() {
    }

    @Override
    public void setupContent() {
        int descriptionRes;
        // Premium builds show the color logo; other builds show the splash icon.
        imageView.setBackgroundResource(PlatformSettings.create().isPremium() ? R.drawable.i_48_logos_brirotix_color : R.drawable.ic_splash);
        titleView.setText(R.string.force_update_dialog_title);
        boolean blocking = this.prefs.isForceUpdateBlocking();
        if (blocking) {
            descriptionRes = R.string.force_update_dialog_blocking_description;
        } else {
            descriptionRes = R.string.force_update_dialog_description;
        }
        // The chosen description string is filled with the app name.
        descriptionView.setString(descriptionRes, Utilities.getAppName(requireContext()));
        positiveButtonTitle.setTextColor(ColorCompat.getColor(requireContext(), R.color.accent));
        positiveButtonTitle.setText(R.string.force_update_dialog_positive_btn_text);
        negativeButton.setText(R.string.force_update_dialog_negative_btn_text);
    }

    public final boolean onDialogKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
        // the back key closes the whole activity
        if (keyCode == 4) {
            getActivity().finish();
        }
        // Returning false leaves the key event unconsumed, so the default handling also runs.
        return false;
    }

    @Override
    public void setupButtons() {
        // 0 is View.VISIBLE and 8 is View.GONE.
        buttonLayout.setVisibility(0);
        // a blocking update cannot be put off
        negativeButton.setVisibility(this.prefs.isForceUpdateBlocking() ? 8 : 0);
    }
}
