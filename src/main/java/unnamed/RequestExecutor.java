package unnamed;

/**
 * Sends a change of the signed-in account from a sync task and waits for the server's answer. The
 * account that the server returns becomes the cached one, then exactly one of the listeners is
 * told.
 */
public final class RequestExecutor {

    private RequestExecutor() {
    }

    public static void execute(TaskContext context, RegistrationRequest request,
                               ApiSuccessListener<Void> onSuccess, ApiErrorListener<Void> onError) {
        AccountInfo account;
        try {
            account = context.apiClient.getProxyRouter().createAccountApi2()
                    .updateAccount(JsonRequestBodies.fromObject(request))
                    .blockingGet();
        } catch (Throwable error) {
            // blockingGet wraps a checked error, such as the answer's status, in a plain RuntimeException.
            onError.fail(error.getClass() == RuntimeException.class && error.getCause() != null ? error.getCause() : error);
            return;
        }
        RefreshAccountInfoTask.refreshAccountInfo(account.account);
        onSuccess.success(null);
    }
}
