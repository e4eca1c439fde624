/*
 * Abstract CodedException base for request failures. It passes a reason, a message and an optional
 * cause straight to the parent.
 */
package unnamed;

public abstract class RequestException extends CodedException {
    public RequestException(String reason, String message) {
        super(reason, message);
    }

    public RequestException(String reason, String message, Throwable cause) {
        super(reason, message, cause);
    }
}
