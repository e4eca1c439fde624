package unnamed;

/**
 * A checked exception with a message or the cause it wraps.
 */
public class BaseException extends Exception {

    public BaseException(String message) {
        super(message);
    }

    public BaseException(Throwable cause) {
        super(cause);
    }
}
