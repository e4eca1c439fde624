/*
 * Wraps a single Throwable as a result value.
 */
package unnamed;

public class ErrorResult {
    public final Throwable cause;

    public ErrorResult(Throwable cause) {
        this.cause = cause;
    }

    public static ErrorResult of(Throwable cause) {
        return new ErrorResult(cause);
    }
}
