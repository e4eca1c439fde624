package unnamed;

/**
 * A {@link DetailedIOException} that keeps the generator in use when the error occurred.
 */
public class PayloadException extends DetailedIOException {
    /**
     * Marked transient, so the generator is dropped if the exception is serialized.
     */
    public transient JsonGenerator payload;

    public PayloadException(String msg, JsonGenerator payload) {
        super(msg, null);
        this.payload = payload;
    }
}
