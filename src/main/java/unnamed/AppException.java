/*
 * Application exception built either from a message or from a wrapped cause, both passed to
 * BaseException.
 */
package unnamed;

public class AppException extends BaseException {

    public AppException(String message) {
        super(message);
    }

    public AppException(Throwable cause) {
        super(cause);
    }
}
