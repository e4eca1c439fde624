package unnamed;

/**
 * Unchecked, so callers need not declare or catch it.
 */
public class UnexpectedStateException extends RuntimeException {
    /**
     * Creates the exception with the given message.
     *
     * @param detailMessage Reason this would occur, or what occurred.
     */
    public UnexpectedStateException(String detailMessage) {
        super(detailMessage);
    }
}
