/*
 * Sync task that logs in with the session's credentials, then re-authenticates, clears the stored
 * challenge and sends an account update carrying a registration built from the phone number.
 * Progress goes to StateHub under the account name as a ColumnMode: two columns when login fails,
 * one column on success and three columns on error. The chain runs on the task's scheduler while
 * the caller blocks until it ends. Every path returns SyncResult.Ok, so the outcome shows only
 * through StateHub, analytics and logs.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;
import java.util.Date;

public final class DisableTfaSyncTask implements ChallengeAction {
    public ChallengeRequest session;
    public String accountName;
    public TwoFactorApi sessionManager;
    public AccountApi2 accountStore;

    public DisableTfaSyncTask(ChallengeRequest challengeRequest, String str) {
        this.session = challengeRequest;
        this.accountName = str;
        this.sessionManager = ServiceLocator.getAccountServices().getSessionManager();
        this.accountStore = ServiceLocator.getAccountServices().getAccountApi();
    }

    public static ApiResponse clearChallenge(ApiResponse response) throws Exception {
        ChallengeStore.clear();
        return response;
    }

    public static RegistrationRequest buildRegistration(String phoneNumber, ApiResponse response) throws Exception {
        // The response argument is not used. The same number fills both the main and the backup
        // telephone fields, each with an empty first argument.
        return new RegistrationRequest.RegistrationBuilder().withTelephoneNumber("", phoneNumber).withBackupTelephoneNumber("", phoneNumber).build();
    }

    @Override
    public SyncResult run(final TaskContext taskContext) {
        String login = this.session.getEmail();
        // The value from getPassword serves as the phone number for both the login and the
        // registration.
        final String phoneNumber = this.session.getPassword();
        if (!LoginSyncTask.performLogin("DisableTFASyncTask", taskContext, login, phoneNumber)) {
            StateHub.getInstance().postValue(this.accountName, ColumnMode.twoColumns());
            return SyncResult.Ok;
        }
        // The request time is recorded before the network call, so it is stamped even if that call
        // later fails.
        new LoginChallengeApi(taskContext.getContext()).setLastRequestTime(new Date().getTime());
        // Each map step feeds the next. onErrorReturn turns a failure raised anywhere in the chain
        // into onSyncError's result, so blockingGet gets a value back instead of an error from
        // those steps.
        this.sessionManager.authenticate(false, login, phoneNumber)
                .map(response -> clearChallenge(response))
                .map(response -> buildRegistration(phoneNumber, response))
                .map(JsonRequestBodies::fromObject)
                .map(request -> extractAction(request))
                .map(account -> applyAccountUpdate(account))
                .onErrorReturn(error -> onSyncError(taskContext, error))
                .subscribeOn(taskContext.getScheduler())
                .blockingGet();
        return SyncResult.Ok;
    }

    public final AccountInfo extractAction(RequestBody request) throws Exception {
        // Blocks inside the outer chain, which already runs on the task scheduler.
        return (AccountInfo) this.accountStore.updateAccount(request).blockingGet();
    }

    public final SyncResult applyAccountUpdate(AccountInfo account) throws Exception {
        StateHub.getInstance().postValue(this.accountName, ColumnMode.oneColumn());
        RefreshAccountInfoTask.refreshAccountInfo(account.account);
        return SyncResult.Ok;
    }

    public final void logError(Context context, Throwable th) {
        StateHub.getInstance().postValue(this.accountName, ColumnMode.threeColumns());
        if (th instanceof IOException) {
            Analytics3.trackNetworkError();
        } else {
            Analytics3.trackOtherError();
        }
    }

    public final SyncResult onSyncError(TaskContext taskContext, Throwable th) throws Exception {
        // Analytics and the StateHub update happen first; the log line then depends on the error
        // type, with status codes and unexpected responses formatted into the message.
        logError(taskContext.getContext(), th);
        if (th instanceof IOException) {
            Logger.warning("DisableTFASyncTask", "two-factor: network error", th);
        } else if (th instanceof StatusCodeException) {
            Logger.warningFormat("DisableTFASyncTask", "two-factor: server error: %s", ((StatusCodeException) th).getStatusCode());
        } else if (th instanceof UnexpectedResponseException) {
            Logger.errorFormat("DisableTFASyncTask", "two-factor: unexpected response: %s", ((UnexpectedResponseException) th).getResponse());
        } else {
            Logger.error("DisableTFASyncTask", "two-factor: unexpected error", th);
        }
        return SyncResult.Ok;
    }
}
