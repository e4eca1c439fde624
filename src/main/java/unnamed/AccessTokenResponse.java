package unnamed;

/**
 * What Google's token endpoint answers for a server auth code: the access token, the refresh token
 * that later loads start from, the token type and the seconds until the access token expires.
 */
public class AccessTokenResponse {
    public final String accessToken;
    public final String refreshToken;
    public final String tokenType;
    public final long expiresIn;

    public AccessTokenResponse(String accessToken, String refreshToken, String tokenType, long expiresIn) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public long getExpiresIn() {
        return expiresIn;
    }
}
