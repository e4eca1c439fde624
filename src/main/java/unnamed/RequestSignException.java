package unnamed;

/**
 * Thrown when a request or header cannot be signed.
 */
public class RequestSignException extends Exception {
    public RequestSignException(String message) {
        super(message);
    }

    public RequestSignException(String message, Throwable cause) {
        super(message, cause);
    }
}
