package unnamed;

/**
 * The session with the server could not be set up or kept, so the call that needs it fails.
 */
public class SessionException extends Exception {

    public SessionException(String message) {
        super(message);
    }
}
