package unnamed;

/**
 * Thrown by a Parser2 when its input is malformed.
 */
public class ParserException extends Exception {
    public ParserException(String message) {
        super(message);
    }

    public ParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
