package unnamed;

/**
 * Pairs a value with the headers built from the response and prefix.
 */
public class NamedValue<T> extends ResponseHeaders {
    public final T value;

    public NamedValue(ApiResponse response, T value, String prefix) {
        super(response, prefix);
        this.value = value;
    }
}
