package unnamed;

import java.io.IOException;

public interface AccountStore {
    Collection2 getApiUrl();

    Collection2 getAccountUrl();

    Collection2 getLoginUrl();

    String getAccessToken();

    /**
     * Declared to throw on I/O failure, on an error status, or when the token refresh fails.
     */
    String refreshAccessToken() throws IOException, StatusCodeException, TokenRefreshException;

    void clearRefreshTokenIfMatches(final String token);

    void clearSessionTokenIfMatches(final String token);

    void setUsername(final String username);

    String getUsername();

    long getExpiryTime();
}
