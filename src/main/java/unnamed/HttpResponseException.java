package unnamed;

/**
 * A call to the server API ended with a response that the caller could not accept, which fails
 * the session call that made it (see MediaSession2); the response
 * is kept for its status code.
 */
public class HttpResponseException extends SessionException {
    public final ApiResponse response;

    public HttpResponseException(ApiResponse response) {
        super("status code = " + response.code() + " " + response.message());
        this.response = response;
    }

    public ApiResponse getResponse() {
        return response;
    }
}
