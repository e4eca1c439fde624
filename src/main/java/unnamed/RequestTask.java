/*
 * Performs a login call with the credentials held in a RequestData. It records the resulting
 * status code and, for API failures, the error message, for callers to read afterwards.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public final class RequestTask extends ApiTask<Void> {
    public final RequestData request;
    public String errorMessage;
    public int statusCode;

    public RequestTask(Context context, Callback callback, RequestData requestData) {
        super(context, callback);
        this.request = requestData;
    }

    @Override public void doInBackground() {
        final Organization orgRequest = Organization.builder()
            .setEmail(request.email)
            .withPassword(request.password)
            .withSecondaryCode(request.authCode)
            .withReferralCode(request.referralCode)
            .build();
        try {
            statusCode = ((AuthApiImpl) ServiceLocator.getApiClient()).login(request.destination, orgRequest, this, request.userId);
        }
        catch (IOException e) {
            // Only the exception is stored here; statusCode keeps its earlier value, 0 for a fresh
            // task, and errorMessage stays null.
            setException(e);
        }
        catch (ApiException u) {
            errorMessage = u.getMessage();
            // The status comes from the exception's response, since login did not return one.
            statusCode = u.getResponse().getStatusCode();
            setException(u);
        }
    }

    public AccountType getDestination() {
        return request.destination;
    }

    public String getSourceKey() {
        return request.referralCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
