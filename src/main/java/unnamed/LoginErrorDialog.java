/*
 * Shows a login error dialog built from a LocalizedException passed in the fragment arguments.
 * show packs the exception and an optional email string into a Bundle; setupContent reads them
 * back to choose the icon, title and description, and setupButtons shows the title only when the
 * exception has a nonzero code. The positive and negative actions both dismiss the dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brirotix.orbic.R;

public class LoginErrorDialog extends BaseDialog {

    public static void show(androidx.fragment.app.FragmentManager fm, LocalizedException exception, String clickableEmail) {
        final Bundle args = new Bundle();
        args.putSerializable("ARG_LOGIN_EXCEPTION", exception);
        // The email is stored as a Serializable; setupContent can still read it with getString
        // because the stored value is a String.
        args.putSerializable("ARG_CLICKABLE_EMAIL", clickableEmail);
        BaseDialog dialog = new LoginErrorDialog();
        dialog.setArguments(args);
        dialog.show(fm, null);
    }

    @Override
    public void setupContent() {
        final LocalizedException exception = (LocalizedException) getArguments().getSerializable("ARG_LOGIN_EXCEPTION");
        final String email = getArguments().getString("ARG_CLICKABLE_EMAIL", null);
        if (exception != null) {

            // NoInternetException gets the no-internet icon; any other exception type gets the
            // member icon.
            if (!(exception instanceof NoInternetException)) {
                imageView.setImageResource(R.drawable.i_48_other_member_green);
            } else {
                imageView.setImageResource(R.drawable.i_48_other_internet_none_green);
            }

            // A code of 0 means there is no title resource; setupButtons hides the title in that
            // case.
            if (exception.getCode() != 0) {
                titleView.setTextResource(exception.getCode());
            }
            descriptionView.setText(exception.formatMessage(getActivity()));
            if (email != null) {
                // The clickable part is the feedback_email string resource, so the email argument
                // only decides whether the description is replaced with the clickable version.
                ClickableTextHelper.setClickableText(descriptionView, exception.formatMessage(getActivity()),
                        getString(R.string.feedback_email), "", ContextCompat.getColor(requireContext(), R.color.accent), true);
            }
        }

        positiveButtonTitle.setTextResource(R.string.login_error_dialog_button);
    }

    @Override
    public void setupButtons() {
        final LocalizedException exception = (LocalizedException) getArguments().getSerializable("ARG_LOGIN_EXCEPTION");
        // False both when no exception was passed and when its code is 0.
        final boolean exceptionWithCode = exception != null && exception.getCode() != 0;
        titleView.setVisibility(exceptionWithCode ? View.VISIBLE : View.GONE);
        positiveButtonLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPositiveAction() {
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
