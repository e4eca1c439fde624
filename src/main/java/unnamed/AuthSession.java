package unnamed;

import java.io.IOException;

/**
 * The signed-in session that the API client holds: its tokens, and the restore that signs in
 * again with the stored credentials when the session token was refused.
 */
public interface AuthSession extends MediaSession2 {
    String getSessionToken();

    String getRefreshToken();

    void clearRefreshTokenIfMatches(String token);

    String restoreSession(HttpRequest2 request, String brokenSessionToken) throws IOException, ApiException;
}
