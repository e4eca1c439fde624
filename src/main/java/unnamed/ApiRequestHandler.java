/*
 * Turns an account change request into a registration-style request and hands it to
 * RequestExecutor with a success listener and a failure listener. Every changed field except the
 * name is paired with the current password, and both phone numbers are normalized first. Success
 * posts an empty Outcome under resultKey in StateHub. Failure may record an analytics event, then
 * posts an ApiErrorKind under the same key. run always returns SyncResult.Ok, so callers learn how
 * the request ended only through StateHub.
 */
package unnamed;

import java.io.IOException;

public final class ApiRequestHandler implements ChallengeAction {
    public ChangeAccountRequest request;
    public String resultKey;

    public ApiRequestHandler(ChangeAccountRequest request, String resultKey) {
        this.request = request;
        this.resultKey = resultKey;
    }

    @Override
    public SyncResult run(final TaskContext context) {
        RegistrationRequest apiRequest = new RegistrationRequest.RegistrationBuilder()
                .withEmailAddress(request.getEmail(), request.getCurrentPassword())
                .withAccountPassword(request.getNewPassword(), request.getCurrentPassword())
                .withName(request.getFirstName(), request.getLastName())
                .withTelephoneNumber(PhoneNumbers.normalize(request.getPrimaryNumber()), request.getCurrentPassword())
                .withBackupTelephoneNumber(PhoneNumbers.normalize(request.getBackupNumber()), request.getCurrentPassword())
                .build();
        // Copied into a final local so the anonymous error listener can read it.
        final boolean notifyError = request.getNotifyError();
        RequestExecutor.execute(context, apiRequest, new ApiSuccessListener<Void>() {
            @Override
            public void success(Void result) {
                onSuccess(result);
            }
        }, new ApiErrorListener<Void>() {
            @Override
            public void fail(Throwable t) {
                onError(notifyError, t);
            }
        });
        return SyncResult.Ok;
    }

    public final void onSuccess(Void response) {
        StateHub.getInstance().postValue(resultKey, Outcome.empty());
    }

    public final void onError(boolean notifyError, Throwable error) {
        if (notifyError) {
            reportNetworkError(error);
        }
        // 404 is used when the error is not a SizedItem; an IOException, for example, maps through
        // ApiErrorKind.fromCode(404).
        int statusCode = 404;
        if (error instanceof SizedItem) {
            statusCode = ((SizedItem) error).getSize();
        }
        ApiErrorKind errorKind = ApiErrorKind.fromCode(statusCode);
        StateHub.getInstance().postValue(resultKey, Outcome.withPayload(errorKind));
    }

    /**
     * IOException counts as a network error; any other throwable counts as an API error.
     */
    public final void reportNetworkError(Throwable error) {
        if (error instanceof IOException) {
            Analytics3.trackNetworkError();
        } else {
            Analytics3.trackApiError();
        }
    }
}
