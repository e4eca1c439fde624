/*
 * Code-entry step of a challenge flow whose behaviour branches on getFlow(), with separate
 * ChallengeRequests for flow 1 and flow 4. onCodeComplete sends the entered code and disables
 * input; onResultReceived then reads the result from StateHub under getStoreKey() and proceeds,
 * shows an error, or resets the input. proceed posts the screen change to the handler, opening
 * TfaSettingsFragment with an unlock action for flow 1 and the FlowScreens intro screen for any
 * other flow.
 */
package unnamed;

import android.os.Bundle;

import com.brirotix.orbic.R;

public final class ChallengeFragment extends LoginChallengeFragment {

    @Override
    public void notifyListenersStart() {
        super.notifyListenersStart();
        getDataSource().setNavigationIcon(R.drawable.i_24_nav_back);
    }

    @Override
    public void onCodeComplete(final String code) {
        // Codes are taken only while the fragment is active, no store key is set and no flow is
        // pending; any other time the code is dropped.
        if (isActive() && getStoreKey() == null && !hasPendingFlow()) {
            // A code that does not match SIX_DIGIT_CODE marks the input invalid and sends
            // nothing.
            if (!CodePatterns.SIX_DIGIT_CODE.matcher(code).matches()) {
                setErrorShown(true);
                return;
            }
            final String key = getRequestKey();
            // Flows other than 1 and 4 send nothing but still fall through to disabling the input.
            switch (getFlow()) {
                case 1:
                    final String phone = getConfirmNumber();
                    new ChallengeRequest()
                            .withPhone(phone).withCode(code).submit(getContext(), key);
                    break;
                case 4:
                    new ChallengeRequest()
                            .withCode(code).send(getContext(), key);
                    break;
            }
            // Input stays disabled until onResultReceived re-enables it for an invalid or failed
            // result; on success it stays off while the screen changes.
            setInputEnabled(false);
            invalidate();
        }
    }

    @Override
    public void onResultReceived() {
        // Results are matched with equals; a value matching none of the three leaves the input
        // disabled.
        final ChallengeResult result = (ChallengeResult) StateHub.getInstance().getValue(getStoreKey());
        if (result.equals(ChallengeResult.success())) {
            proceed();
        } else if (result.equals(ChallengeResult.invalidCode())) {
            setInputEnabled(true);
            setErrorShown(true);
        } else if (result.equals(ChallengeResult.failed())) {
            setInputEnabled(true);
            challengeInput.reset();
        }
    }

    @Override
    public boolean hasBottomHintOptions() {
        return false;
    }

    @Override
    public void onOtherOptionClick() {

    }

    @Override
    public void onMainOptionClick() {
        switch (getFlow()) {
            case 1:
                final long accountId = CacheManager.getInstance().getUserInfo().getUserId();
                final String region = getRegion();
                final String phone = getConfirmNumber();
                // phone and number both come from getConfirmNumber, so the request carries the
                // same value twice.
                final String number = getConfirmNumber();
                new ChallengeRequest()
                        .withAccount(accountId).withRegion(region).withPhone(phone).setNumber(number).withSkip(true)
                        .sendWithFlow(getContext(), null);
                break;
            case 4:
                final String skipPhone = getConfirmNumber();
                new ChallengeRequest().setNumber(skipPhone).withSkip(true).dispatch(getContext(), null);
                break;
        }
    }

    @Override
    public void setupHeader() {
        final FormattedText2 text = FormattedText2.ofResource(R.string.challenge_description_text, PhoneNumbers.format(getConfirmNumber()));
        descriptionView.setText(text);
    }

    /**
     * Both open methods clear host state before handing the new screen spec to removeFromHost.
     */
    public final void openRoute() {
        clearHostState();
        final FragmentSpec spec = FlowScreens.createIntroScreen();
        removeFromHost(spec);
    }

    public final void openIntro(Bundle arguments) {
        clearHostState();
        final FragmentSpec spec = new FragmentSpec(TfaSettingsFragment.class, arguments);
        removeFromHost(spec);
    }

    public final void proceed() {
        // Only flow 1 clears ChallengeStore and passes an unlock AfterFlowAction under
        // "ARG_AFTER_FLOW_ACTION".
        if (getFlow() == 1) {
            clearStore();
            final Bundle arguments = new Bundle();
            final AfterFlowAction action = AfterFlowAction.unlock();
            arguments.putParcelable("ARG_AFTER_FLOW_ACTION", action);
            postToHandler(() -> openIntro(arguments));
        } else {
            postToHandler(this::openRoute);
        }
    }

    public final void clearStore() {
        ChallengeStore.clear();
    }
}
