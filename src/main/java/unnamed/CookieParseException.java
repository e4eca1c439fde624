package unnamed;

/**
 * Text exception for cookie parsing that carries only a message.
 */
public class CookieParseException extends  TextException2 {

    /**
     * Creates a new instance of {@link CookieParseException}.
     *
     * @param message the exception detail message
     */
    public CookieParseException(final String message) {
        super(message);
    }

}
