package unnamed;

import android.os.Bundle;

import com.brirotix.orbic.R;

/**
 * The screens that the edit-profile screen opens in its route dialog.
 */
public final class EditProfileDirections {
    private EditProfileDirections() {
    }

    /** Asks for the current password before an email or password change is sent. */
    public static FragmentSpec confirmation() {
        return new FragmentSpec(EditProfileConfirmationFragment.class);
    }

    /** The reset-password screen, its email field filled with the account's address. */
    public static FragmentSpec forgotPassword(String emailAddress) {
        FragmentSpec resetPassword = new FragmentSpec(ResetPasswordFragment.class);
        if (emailAddress != null) {
            Bundle fillEmailArgs = new Bundle(1);
            fillEmailArgs.putString("emailAddress", emailAddress);
            resetPassword.withMessage(R.id.message_reset_password_fill_email_address, fillEmailArgs);
        }
        return resetPassword;
    }
}
