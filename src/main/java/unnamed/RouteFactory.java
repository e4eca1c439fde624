/*
 * Static factories for the FragmentSpec routes used in navigation. Several start with
 * LoginFragment and append a second spec, while others are a single fragment. Arguments travel in
 * Bundles under the keys mode, builder and emailAddress, and the reset route may also attach a
 * message.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.orbic.R;

public class RouteFactory {
    public static FragmentSpec loginRoute() {
        return new FragmentSpec(LoginFragment.class).append(new FragmentSpec(AutoUploadTipFragment.class));
    }

    public static FragmentSpec homeRoute() {
        return new FragmentSpec(DelayedSignInFragment.class);
    }

    /**
     * modeOneRoute and modeTwoRoute build the same LoginFragment then SelectAccountFragment chain
     * and differ only in the mode value, 1 or 2.
     */
    public static FragmentSpec modeOneRoute() {
        Bundle args = new Bundle(1);
        args.putInt("mode", 1);
        return new FragmentSpec(LoginFragment.class).append(new FragmentSpec(SelectAccountFragment.class, args));
    }

    public static FragmentSpec builderRoute(LoginChallenge builder) {
        Bundle args = new Bundle();
        // The challenge's extras are nested as a Bundle under the key builder.
        args.putBundle("builder", builder.getExtras());

        return new FragmentSpec(SignInChallengeFragment.class, args);
    }

    public static FragmentSpec secondLoginRoute() {
        return new FragmentSpec(LoginFragment.class).append(new FragmentSpec(LoginFragment2.class));
    }

    public static FragmentSpec signUpRoute() {
        return new FragmentSpec(LoginFragment.class).append(new FragmentSpec(SignUpFragment.class));
    }


    public static FragmentSpec accountRoute() {
        return new FragmentSpec(OnboardingPhoneFragment.class);
    }

    public static FragmentSpec securityRoute() {
        return new FragmentSpec(OnboardingTabletFragment.class);
    }

    public static FragmentSpec resetPasswordRoute(String emailAddress) {
        FragmentSpec resetPasswordFragment = new FragmentSpec(ResetPasswordFragment.class);
        // With a null address no message is attached; otherwise the address is sent to the reset
        // spec under the fill-email message id.
        if (emailAddress != null) {
            Bundle fillEmailArgs = new Bundle(1);
            fillEmailArgs.putString("emailAddress", emailAddress);
            resetPasswordFragment.withMessage(R.id.message_reset_password_fill_email_address, fillEmailArgs);
        }

        return new FragmentSpec(LoginFragment.class).append(resetPasswordFragment);
    }

    public static FragmentSpec profileRoute() {
        return new FragmentSpec(LoginFragment.class).append(new FragmentSpec(ResetPasswordSuccessfulFragment.class));
    }

    public static FragmentSpec modeTwoRoute() {
        Bundle args = new Bundle(1);
        args.putInt("mode", 2);
        return new FragmentSpec(LoginFragment.class).append(new FragmentSpec(SelectAccountFragment.class, args));
    }

    public static FragmentSpec settingsRoute() {
        return new FragmentSpec(SocialIntegrationFragment.class);
    }
}
