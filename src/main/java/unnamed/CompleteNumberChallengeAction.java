package unnamed;

import java.io.IOException;

/**
 * Completes the change of the account's phone number with the code that the phone received
 * (AccountApi2.completeChallenge). The account that the server returns is stored, and the outcome
 * is posted to StateHub under the request id, as EnableTfaSyncTask posts it: one column on
 * success, two for a refused code, three for any other error.
 */
public class CompleteNumberChallengeAction implements ChallengeAction {

    public final ChallengeRequest request;
    public final String requestId;

    public CompleteNumberChallengeAction(ChallengeRequest request, String requestId) {
        this.request = request;
        this.requestId = requestId;
    }

    @Override
    public SyncResult run(TaskContext context) {
        return ServiceLocator.getAccountServices().getAccountApi()
                .completeChallenge(request.getCode())
                .map(this::onCompleted)
                .onErrorReturn(this::onError)
                .subscribeOn(context.getScheduler())
                .blockingGet();
    }

    public final SyncResult onCompleted(AccountInfo account) {
        RefreshAccountInfoTask.refreshAccountInfo(account.account);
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
        Logger5.warn(getClass().getSimpleName(), "two-factor: completing the challenge failed", error);
        StateHub.getInstance().postValue(requestId, mode);
        return SyncResult.Ok;
    }
}
