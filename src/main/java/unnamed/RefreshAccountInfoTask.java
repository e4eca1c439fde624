package unnamed;

import java.io.IOException;

public class RefreshAccountInfoTask implements ChallengeAction {
    /**
     * A null profile is replaced by a newly constructed UserProfile2, so refresh always receives
     * an instance.
     */
    public static void refreshAccountInfo(UserProfile2 profile) {
        if (profile == null) {
            profile = new UserProfile2();
        }
        new AccountInfoRefresher().refresh(profile);
    }

    @Override public SyncResult run(TaskContext taskContext) {
        // Skips the request when signed out.
        if (!taskContext.getSession().isLoggedIn()) return SyncResult.Ok;

        // Blocks the calling thread until the load completes. onErrorReturn maps every failure to
        // a result, so no error propagates.
        return (SyncResult) Single.fromCallable(ServiceLocator.getAccountServices()::loadAccount)
            .map(RefreshAccountInfoTask::handleAccountResult)
            .onErrorReturn(RefreshAccountInfoTask::handleRefreshError)
            .subscribeOn(taskContext.getScheduler())
            .blockingGet();
    }

    private static SyncResult handleAccountResult(UserProfile2 account) throws Exception {
        refreshAccountInfo(account);
        return SyncResult.Ok;
    }

    /**
     * Each failure kind is logged at its own level, but all of them yield Ok.
     */
    private static SyncResult handleRefreshError(Throwable t) throws Exception {
        if (t instanceof IOException) {
            Logger5.exception("RefreshAccountInfo", "network error", t);
        }
        else if (t instanceof StatusCodeException) {
            Logger5.warn("RefreshAccountInfo", "server error: %s", ((StatusCodeException)t).getSize());
        }
        else if (t instanceof UnexpectedResponseException) {
            Logger5.error("RefreshAccountInfo", "unexpected response: %s", ((UnexpectedResponseException)t).getResponse());
        }
        else {
            Logger5.wtf("RefreshAccountInfo", "unexpected error", t);
        }
        return SyncResult.Ok;
    }
}
