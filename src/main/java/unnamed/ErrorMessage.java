/*
 * Exception carrying only a message, passed unchanged to BaseException.
 */
package unnamed;

public class ErrorMessage extends BaseException {
    public ErrorMessage(String message) {
        super(message);
    }
}
