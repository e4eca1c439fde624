/*
 * Formats the message with String.format, cleans it through ConnectionFailure.cleanMessage, and
 * passes it to IOFailureException.
 */
package unnamed;

public class FormattedException extends IOFailureException {

    public FormattedException(String connection, Object... args) {
        super(ConnectionFailure.cleanMessage(String.format(connection, args)));
    }

}
