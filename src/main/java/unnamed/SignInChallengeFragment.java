package unnamed;

import com.brirotix.orbic.R;

/**
 * The sign-in's code step (RouteFactory.builderRoute): a two-factor account's sign-in, which the
 * server answered with 419, asks for the code texted to the account's number. A code completes the
 * sign-in (LoginChallenge.completeChallenge, whose task keeps the session, so the sign-in goes on);
 * a wrong one shows the error; the bottom hint sends the code again to the number or the backup one.
 */
public final class SignInChallengeFragment extends LoginChallengeFragment {

    /** The sign-in under way, as the route's "builder" bundle holds it. */
    public LoginChallenge getChallenge() {
        return new LoginChallenge(requireArguments().getBundle("builder"));
    }

    @Override
    public void setupHeader() {
        descriptionView.setText(FormattedText2.ofResource(R.string.login_challenge_description, getChallenge().getTelephoneDisplayDigits()));
    }

    @Override
    public void onCodeComplete(String code) {
        if (isActive() && getStoreKey() == null) {
            if (!CodePatterns.SIX_DIGIT_CODE.matcher(code).matches()) {
                setErrorShown(true);
                return;
            }
            getChallenge().setChallengeCode(code).completeChallenge(getContext(), getRequestKey());
            setInputEnabled(false);
            invalidate();
        }
    }

    @Override
    public void onResultReceived() {
        ChallengeResult result = (ChallengeResult) StateHub.getInstance().getValue(getStoreKey());
        // A refused code leaves the field empty for the next, under its error.
        if (result.equals(ChallengeResult.invalidCode()) || result.equals(ChallengeResult.failed())) {
            setInputEnabled(true);
            challengeInput.reset();
            setErrorShown(result.equals(ChallengeResult.invalidCode()));
        }
    }

    @Override
    public boolean hasBottomHintOptions() {
        return getChallenge().getBackupDigits() != null;
    }

    @Override
    public void onMainOptionClick() {
        getChallenge().setRecentPrimary(true).sendRecentChallengeCode(getContext());
    }

    @Override
    public void onOtherOptionClick() {
        getChallenge().setRecentPrimary(false).sendRecentChallengeCode(getContext());
    }
}
