package unnamed;

/**
 * Pairs a value with the headers built from the response and error text.
 */
public class NamedValue<T> extends ResponseHeaders {
    public final T value;

    public NamedValue(ApiResponse response, T value, String errorMessage) {
        super(response, errorMessage);
        this.value = value;
    }
}
