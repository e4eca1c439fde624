package unnamed;

import java.io.IOException;

/**
 * Completes the change of the account's phone number with the code that the phone received
 * (AccountApi2.completeChallenge). The account that the server returns is stored, and the outcome
 * is posted to StateHub under the request id as the ChallengeResult that the code screen
 * (ChallengeFragment) reads: success, a refused code, or any other failure.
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
        StateHub.getInstance().postValue(requestId, ChallengeResult.success());
        return SyncResult.Ok;
    }

    public final SyncResult onError(Throwable error) {
        ChallengeResult result = ChallengeResult.failed();
        if (error instanceof InvalidCodeException) {
            result = ChallengeResult.invalidCode();
        } else if (error instanceof IOException) {
            Analytics3.trackNetworkError();
        } else {
            Analytics3.trackOtherError();
        }
        Logger5.warn(getClass().getSimpleName(), "two-factor: completing the challenge failed", error);
        StateHub.getInstance().postValue(requestId, result);
        return SyncResult.Ok;
    }
}
