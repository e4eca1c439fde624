package unnamed;

import java.io.IOException;

/**
 * Makes a number the account's primary one: the server sends a code to it
 * (AccountApi2.requestChallenge), which CompleteNumberChallengeAction then sends back. The outcome
 * is posted to StateHub under the request id, as EnableTfaSyncTask posts it.
 */
public final class ChangePrimaryNumberAction implements ChallengeAction {

    public final ChallengeRequest request;
    public final String requestId;

    public ChangePrimaryNumberAction(ChallengeRequest request, String requestId) {
        this.request = request;
        this.requestId = requestId;
    }

    @Override
    public SyncResult run(TaskContext context) {
        new LoginChallengeApi(context.getContext()).setLastRequestTime(System.currentTimeMillis());
        return ServiceLocator.getAccountServices().getAccountApi()
                .requestChallenge(PhoneNumbers.normalize(request.getPhoneNumber()))
                .map(this::onRequested)
                .onErrorReturn(this::onError)
                .subscribeOn(context.getScheduler())
                .blockingGet();
    }

    public final SyncResult onRequested(ApiResponse response) {
        StateHub.getInstance().postValue(requestId, ColumnMode.oneColumn());
        return SyncResult.Ok;
    }

    public final SyncResult onError(Throwable error) {
        ColumnMode mode = ColumnMode.threeColumns();
        if (error instanceof ChallengeException) {
            mode = ColumnMode.twoColumns();
        } else if (error instanceof IOException) {
            Analytics3.trackNetworkError();
        } else {
            Analytics3.trackOtherError();
        }
        Logger5.warn("ChangePrimaryNumber", "two-factor: requesting the code failed", error);
        StateHub.getInstance().postValue(requestId, mode);
        return SyncResult.Ok;
    }
}
