package unnamed;

/**
 * Completes turning two-factor authentication on with the code that the phone received: the same
 * telephone challenge as a number change, with its outcome posted the same way.
 */
public final class CompleteTfaChallengeAction extends CompleteNumberChallengeAction {

    public CompleteTfaChallengeAction(ChallengeRequest request, String requestId) {
        super(request, requestId);
    }
}
