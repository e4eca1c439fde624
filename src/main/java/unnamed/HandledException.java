/*
 * AppException subtype that can be created from a message or a cause.
 */
package unnamed;

public class HandledException extends AppException {
    public HandledException(String message) {
        super(message);
    }

    public HandledException(Throwable cause) {
        super(cause);
    }
}
