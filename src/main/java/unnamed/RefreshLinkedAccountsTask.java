/*
 * Sync step that fetches the account's authentication methods and publishes them to the shared
 * sync properties. It returns Ok at once unless the app is linked and the session is logged in.
 * The GET runs under the task's write lock. A 200 commits the converted methods when shouldPublish
 * allows it. Network and server errors return their own results, while any other status is logged
 * and returns Ok.
 */
package unnamed;

import java.util.concurrent.locks.Lock;

public class RefreshLinkedAccountsTask
        implements ChallengeAction {

    @Override
    public SyncResult run(TaskContext sync) {
        if (!PlatformSettings.create().isLinked() || !sync.getSession().isLoggedIn())
            return SyncResult.Ok;
        SyncResult result;
        Lock lock = sync.getWriteLock();
        lock.lock();
        try {
            NamedValue response = sync.getApiClient()
                    .get("/accounts/authenticationMethod", AuthenticationInfo.class, null);
            int statusCode = response.getStatusCode();
            if (statusCode == 200) {
                AuthenticationInfo auth = (AuthenticationInfo) response.value;
                if (auth == null)
                    auth = new AuthenticationInfo();
                if (sync.shouldPublish()) {
                    ((PropertyChange) CommonProperties.getSyncLiveData2()
                            .withAuthenticationMethods(auth.convertMethods())).commit();
                }
                result = SyncResult.Ok;
            } else {
                if (HttpStatus.isNetworkError(statusCode)) {
                    Logger5.warn("RefreshLinkedAccounts", "network error: %s", response.errorMessage);
                    result = SyncResult.NetworkError;
                } else if (HttpStatus.isServerError(statusCode)) {
                    Logger5.warn("RefreshLinkedAccounts", "server error: %d", statusCode);
                    result = SyncResult.ServerError;
                } else {
                    Logger5.error("RefreshLinkedAccounts", "unexpected response: %d", statusCode);
                    result = SyncResult.Ok;
                }
            }
        } finally {
            lock.unlock();
        }
        return result;
    }
}
