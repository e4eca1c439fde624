/*
 * Application exception that carries only a message, which it passes on to AppException.
 */
package unnamed;

public class ErrorWithMessage extends AppException {
    public ErrorWithMessage(String message) {
        super(message);
    }
}
