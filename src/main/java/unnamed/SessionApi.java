package unnamed;

/**
 * An API client that holds a session with the server.
 */
public interface SessionApi {

    /**
     * The current session key, or null or empty while there is no session.
     */
    String getSessionKey();
}
