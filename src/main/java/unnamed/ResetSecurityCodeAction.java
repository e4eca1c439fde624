package unnamed;

/**
 * Resets the security code: the new code is sent with the verification token that the answered
 * security question gave (SecurityCodeApi.verifyWithToken), or, with no token (the protected
 * collection's change of passcode), with the code that opened the collection (changeCode). Once the
 * server took it the device keeps the new code. The outcome is posted to StateHub under the request
 * id: primary when the server took the code, secondary otherwise.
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
        SecurityCodeApi api = ServiceLocator.getInstance().getSecurityCodeApi();
        SecurityCodeManager manager = context.getService(SecurityCodeManager.class);
        CodeRequest code = CodeRequest.create(request.getSecurityCode());
        String token = request.getVerificationToken();
        ListState2 state = (token != null ? api.verifyWithToken(code, token) : api.changeCode(code, manager.securityCode))
                .andThen(manager.setNewCode(code))
                .doOnComplete(() -> manager.securityCode = code)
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
