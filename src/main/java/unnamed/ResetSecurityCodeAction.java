package unnamed;

/**
 * Resets the security code: the new code is sent with the verification token that the answered
 * security question gave (SecurityCodeApi.verifyWithToken). The outcome is posted to StateHub
 * under the request id: primary when the server took the code, secondary otherwise.
 */
public final class ResetSecurityCodeAction implements ChallengeAction {

    public final ResetSecurityCodeRequest request;
    public final String requestId;

    public ResetSecurityCodeAction(ResetSecurityCodeRequest request, String requestId) {
        this.request = request;
        this.requestId = requestId;
    }

    @Override
    public SyncResult run(TaskContext context) {
        ListState2 state = ServiceLocator.getInstance().getSecurityCodeApi()
                .verifyWithToken(CodeRequest.create(request.getSecurityCode()), request.getVerificationToken())
                .toSingle(ListState2::createPrimary)
                .onErrorReturn(this::onError)
                .subscribeOn(context.getScheduler())
                .blockingGet();
        StateHub.getInstance().postValue(requestId, state);
        return SyncResult.Ok;
    }

    public final ListState2 onError(Throwable error) {
        Logger5.warn("ResetSecurityCode", "resetting the security code failed", error);
        return ListState2.createSecondary();
    }
}
