package unnamed;

/**
 * The server refused to restore the session with the stored credentials.
 */
public class AuthException extends TokenRefreshException {
}
