/*
 * Exception type that only passes its message to BaseMessageException.
 */
package unnamed;

public class MessageException extends BaseMessageException {

    public MessageException(String message) {
        super(message);
    }
}
