/*
 * Shows an update prompt whose body is the supplied what's-new text, or a stock description naming
 * the app when that text is empty. The positive button only sets a flag and dismisses. The store
 * is opened later in onAnimationFinished, and only when that flag was set.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import com.brirotix.app.App;
import com.brirotix.orbic.R;

public class WhatsNewDialogFragment extends UpdateAppDialog {

    private static final String ARG_WHATS_NEW_TEXT = "ARG_WHATS_NEW_TEXT";

    /**
     * Set only by the positive action, so a negative action or any other dismissal leaves it false
     * and opens no store.
     */
    public boolean updateConfirmed = false;

    /**
     * The text travels in the fragment arguments, so it survives fragment recreation. The null tag
     * means the dialog can't be looked up by tag later.
     */
    public static void showWhatsNew(FragmentManager fragmentManager, String whatsNewText) {
        WhatsNewDialogFragment dialog = new WhatsNewDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_WHATS_NEW_TEXT, whatsNewText);
        dialog.setArguments(args);
        dialog.show(fragmentManager, null);
    }

    @Override
    public void onAnimationFinished() {
        super.onAnimationFinished();

        if (updateConfirmed) {
            StoreLauncher.openStore(getActivity(), App.isStandalone());
        }
    }

    @Override
    public void onNegativeAction() {
        dismiss();
    }

    @Override
    public void onPositiveAction() {
        updateConfirmed = true;
        dismiss();
    }

    @Override
    public void populateContent() {
        // Premium settings show the colour logo and all others show the splash icon.
        imageView.setBackgroundResource(
                PlatformSettings.create().isPremium() ? R.drawable.i_48_logos_brirotix_color :
                        R.drawable.ic_splash);
        titleView.setTextResource(R.string.update_app_dialog_title);

        String whatsNewText = getStringArgument(ARG_WHATS_NEW_TEXT);
        // An empty what's-new string falls back to the generic description formatted with the app
        // name.
        if (!StringUtils.isEmpty(whatsNewText)) {
            descriptionView.setTextString(whatsNewText);
        } else {
            descriptionView.setString(R.string.update_app_dialog_description,
                    Utilities.getAppName(requireContext()));
        }

        positiveButton.setTextColor(getResources().getColor(R.color.accent));
        positiveButton.setTextResource(R.string.update_app_dialog_positive_button);
        negativeButton.setTextResource(R.string.update_app_dialog_negative_button);
    }
}
