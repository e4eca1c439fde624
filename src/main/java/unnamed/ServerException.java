package unnamed;

/**
 * The server answered a call with an error: the response keeps the status code and the message
 * is the server's error text.
 */
public class ServerException extends RuntimeException {
    public final ApiResponse response;
    public final String errorMessage;

    public ServerException(ApiResponse response, String errorMessage) {
        super("status code = " + response.getStatusCode() + " " + errorMessage);
        this.response = response;
        this.errorMessage = errorMessage;
    }

    public ApiResponse getResponse() {
        return response;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
