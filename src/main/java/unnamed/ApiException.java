package unnamed;

/**
 * A session or login call of the server API was answered with a status that it does not accept.
 */
public class ApiException extends HttpResponseException {

    public ApiException(ApiResponse response) {
        super(response);
    }
}
