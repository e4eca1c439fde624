/*
 * Checked exception that can carry an optional error code beside its message and cause;
 * constructors that take no code store null for it.
 */
package unnamed;

public class CodedException extends Exception {
    public final String errorCode;

    public CodedException(String message) {
        this(null, message);
    }

    public CodedException(String code, String message) {
        super(message);
        errorCode = code;
    }

    public CodedException(String message, Throwable cause) {
        this(null, message, cause);
    }

    public CodedException(String code, String message, Throwable cause) {
        super(message, cause);
        errorCode = code;
    }
}
