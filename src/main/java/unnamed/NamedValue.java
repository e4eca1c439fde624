package unnamed;

/**
 * Pairs a value with the headers built from the response and prefix.
 * The API client's result: the parsed body (value), the response (null when no answer came) and
 * the error text (null when none); callers read each of them under several names.
 */
public class NamedValue<T> extends ResponseHeaders {
    public final T value;
    public final T body;
    public final ApiResponse rawResponse;
    public final ApiResponse apiResponse;
    public final String error;
    public final String message;
    public final String status;
    public final String rawContent;
    public final String errorMessage;
    public final String text;
    public final String revision;

    public NamedValue(ApiResponse response, T value, String prefix) {
        super(response, prefix);
        this.value = value;
        this.body = value;
        this.rawResponse = response;
        this.apiResponse = response;
        this.error = prefix;
        this.message = prefix;
        this.status = prefix;
        this.rawContent = prefix;
        this.errorMessage = prefix;
        this.text = prefix;
        this.revision = prefix;
    }

    /** True for a 2xx response. */
    public boolean isSuccessful() {
        return response != null && response.isSuccessful();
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

    public String getError() {
        return error;
    }
}
