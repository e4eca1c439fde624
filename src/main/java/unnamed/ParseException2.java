package unnamed;

/**
 * Thrown when a record table cannot be read or written.
 */
public class ParseException2 extends Exception {
    public ParseException2(String message) {
        super(message);
    }

    public ParseException2(String message, Throwable cause) {
        super(message, cause);
    }
}
