package unnamed;

/**
 * A Dropbox access token and when it expires (epoch milliseconds, null when it does not).
 */
public final class AccessToken {
    public final String accessToken;
    public final Long expiresAt;

    public AccessToken(String accessToken, Long expiresAt) {
        this.accessToken = accessToken;
        this.expiresAt = expiresAt;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public Long getExpiresAt() {
        return expiresAt;
    }
}
