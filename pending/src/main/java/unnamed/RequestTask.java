package unnamed;

import android.content.Context;

import java.io.IOException;

/**
 * Builds an Organization from the request data and sends it to the destination in doInBackground.
 */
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
            .setName(request.name)
            .setDescription(request.description)
            .setId(request.id)
            .setType(request.type)
            .setSourceKey(request.sourceKey)
            .build();
        try {
            // After an IOException, statusCode keeps its default 0 and errorMessage stays null.
            statusCode = ServiceLocator.getApi().send(request.destination, orgRequest, this, request.extras);
        }
        catch (IOException e) {
            setException(e);
        }
        catch (ServerException u) {
            // Server failures record the message and the response status before the exception is
            // set.
            errorMessage = u.getErrorMessage();
            statusCode = u.getResponse().getStatusCode();
            setException(u);
        }
    }

    public AccountType getDestination() {
        return request.destination;
    }

    public String getSourceKey() {
        return request.sourceKey;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
