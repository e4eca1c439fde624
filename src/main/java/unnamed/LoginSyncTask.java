/*
 * Performs a login synchronously and publishes the outcome to StateHub under cacheKey. A primary
 * ListState2 is posted on success and a secondary one on failure. Errors never escape performLogin
 * because they are turned into false, so run returns SyncResult.Ok whatever the login result.
 */
package unnamed;

public final class LoginSyncTask implements ChallengeAction {
    public LoginRequest loginProvider;
    public String cacheKey;

    public LoginSyncTask(LoginRequest provider, String key) {
        this.loginProvider = provider;
        this.cacheKey = key;
    }

    @Override
    public SyncResult run(TaskContext context) {
        ListState2 state =
                LoginSyncTask.performLogin(
                    "LoginSyncTask",
                    context,
                    loginProvider.getEmail(),
                    loginProvider.getPassword())
                ? ListState2.createPrimary() : ListState2.createSecondary();
        StateHub.getInstance().postValue(this.cacheKey, state);

        return SyncResult.Ok;
    }

    public static Boolean onSuccess(ApiResponse loginResult) throws Exception {
        return Boolean.TRUE;
    }

    public static Boolean logLoginError(String tag, Throwable error) throws Exception {
        // HTTP status errors are logged at error level with their code. Any other error is logged
        // as a warning with the full throwable.
        if (error instanceof HttpStatusException3) {
            Logger5.error(tag, "login: error, status code = %s", ((HttpStatusException3)error).getStatusCode());
        } else {
            Logger5.warn(tag, "login: unexpected error", error);
        }

        return Boolean.FALSE;
    }

    public static boolean performLogin(String tag, TaskContext context, String email, String password) {
        LoginService service = ServiceLocator.getInstance().getLoginService();

        // blockingGet holds the calling thread until login finishes. onErrorReturn makes every
        // failure yield false instead of throwing.
        return (boolean)(
            (Boolean)
            service
                .login(email, password)
                .map(LoginSyncTask::onSuccess)
                .onErrorReturn(error -> LoginSyncTask.logLoginError(tag, error))
                .observeOn(context.getScheduler())
                .blockingGet());
    }
}
