package unnamed;

/**
 * Signals a failure of the HTTP protocol or of a connection. Messages are cleaned of control
 * characters before they are stored.
 */
public class ConnectionFailure extends Exception {

    public ConnectionFailure() {
        super();
    }

    public ConnectionFailure(String message) {
        super(cleanMessage(message));
    }

    public ConnectionFailure(String message, Throwable cause) {
        super(cleanMessage(message));
        initCause(cause);
    }

    /** Replaces each control character of the message with '?'; null stays null. */
    public static String cleanMessage(String message) {
        if (message == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(message.length());
        for (int i = 0; i < message.length(); i++) {
            char ch = message.charAt(i);
            sb.append(Character.isISOControl(ch) ? '?' : ch);
        }
        return sb.toString();
    }
}
