package unnamed;

/**
 * The session token could not be restored, so a request that needs one cannot be sent.
 */
public class TokenRefreshException extends SessionException {

    public TokenRefreshException() {
        super("session token could not be restored");
    }
}
