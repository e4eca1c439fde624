/*
 * Contract for account session data: the API, account and login URLs, the refresh and session
 * tokens, and the user id, where getOrRestoreSessionToken may fail with I/O, status-code or
 * token-refresh errors.
 */
package unnamed;

import java.io.IOException;

public interface AccountStore {
    Collection2 getApiUrl();

    Collection2 getAccountUrl();

    Collection2 getLoginUrl();

    String getRefreshToken();

    String getOrRestoreSessionToken() throws IOException, StatusCodeException, TokenRefreshException;

    void clearRefreshTokenIfMatches(final String token);

    void clearSessionTokenIfMatches(final String token);

    void setRefreshToken(final String refreshToken);

    String getSessionToken();

    long getUserId();
}
