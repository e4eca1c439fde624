/*
 * Checked exception built from either a message or a wrapped cause.
 */
package unnamed;

public class AppException2 extends Exception {
    public AppException2(String message) {
        super(message);
    }

    public AppException2(Throwable cause) {
        super(cause);
    }
}
