/*
 * Welcome dialog showing an envelope icon, the app name and the email address passed to
 * showWelcomeDialog. The address travels in the fragment arguments and is read back in onCreate,
 * before setupContent uses it in the description. Only the positive button is made visible, and it
 * just dismisses the dialog. On dismissal, a parent fragment that implements
 * BaseTipDialog.TagCallback is told this dialog's tag.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.brirotix.data.tips.BaseTipDialog;
import com.brirotix.orbic.R;

public class WelcomeEmailDialog extends BaseDialog {

    private static final String ARG_EMAIL_ADDRESS = "ARG_EMAIL_ADDRESS";

    public String email;

    @Override
    public void setupContent() {
        imageView.setImageResource(R.drawable.i_48_other_envelope_green);
        String name = Utilities.getAppName(requireContext());
        titleView.setText(FormattedText2.ofResource(R.string.act_welcome_dialog_title, name));
        // The email is passed first and the app name second, in the order the description string's
        // format arguments expect.
        descriptionView.setText(getResources().getString(R.string.act_welcome_dialog_description, email, name));
        positiveButtonTitle.setTextResource(R.string.act_welcome_dialog_button);
    }

    @Override
    public void setupButtons() {
        positiveButtonLayout.setVisibility(View.VISIBLE);
    }

    public static void showWelcomeDialog(FragmentManager manager, String tag, String email) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_EMAIL_ADDRESS, email);
        final WelcomeEmailDialog dialog = new WelcomeEmailDialog();
        dialog.setArguments(bundle);
        dialog.show(manager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments, which are kept when the fragment is recreated, whereas the
        // field itself is not.
        email = getStringArgument(ARG_EMAIL_ADDRESS);
    }

    @Override
    public void onPositiveAction() {
        dismiss();
    }

    @Override
    public void onMiddleAction() {
    }

    @Override
    public void onNegativeAction() {

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The tag is reported only when the parent implements the callback and the dialog was
        // shown with a non-null tag.
        if (getParentFragment() instanceof BaseTipDialog.TagCallback) {
            BaseTipDialog.TagCallback dialogCallback = (BaseTipDialog.TagCallback) getParentFragment();
            if (getTag() != null)
                dialogCallback.onTag(getTag());
        }
    }
}
