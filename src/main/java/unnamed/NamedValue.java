package unnamed;

/**
 * Pairs a value with the headers built from the response and prefix.
 * The API client's result: the parsed body (value) and the response (null when no answer came),
 * which callers read under several names.
 */
public class NamedValue<T> extends ResponseHeaders {
    public final T value;
    public final T body;
    public final ApiResponse rawResponse;
    public final ApiResponse apiResponse;

    public NamedValue(ApiResponse response, T value, String prefix) {
        super(response, prefix);
        this.value = value;
        this.body = value;
        this.rawResponse = response;
        this.apiResponse = response;
    }

    public boolean isSuccess() {
        return isSuccessful();
    }

    public int getCode() {
        return getStatusCode();
    }

    public int code() {
        return getStatusCode();
    }

    public int getStatus() {
        return getStatusCode();
    }

    /** The response's status, 0 when no answer came, which HttpStatus tells network errors by. */
    public int getError() {
        return getStatusCode();
    }
}
