/*
 * AppException variant that can only be constructed from a message string.
 */
package unnamed;

public class MessageException2 extends AppException {

    public MessageException2(String message) {
        super(message);
    }
}
