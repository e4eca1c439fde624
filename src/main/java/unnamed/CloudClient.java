package unnamed;

import com.google.auth.http.HttpTransportFactory;
import com.google.auth.oauth2.AccessToken;
import com.google.auth.oauth2.ClientId;
import com.google.auth.oauth2.UserAuthorizer;
import com.google.auth.oauth2.UserCredentials;

import java.net.URI;
import java.util.Collections;

/**
 * Exchanges a Google server auth code for the tokens that the Google Photos import loads albums
 * with, through the Google auth library's authorizer and the given token server transport.
 */
public class CloudClient {
    public static final URI TOKEN_SERVER_URI = URI.create("https://oauth2.googleapis.com/token");
    /** Codes from the device's sign-in have no redirect of their own. */
    public static final URI INSTALLED_APP_REDIRECT_URI = URI.create("urn:ietf:wg:oauth:2.0:oob");
    public static final String PHOTOS_SCOPE = "https://www.googleapis.com/auth/photoslibrary.readonly";

    public final HttpTransportFactory tokenServer;

    public CloudClient(HttpTransportFactory tokenServer) {
        this.tokenServer = tokenServer;
    }

    public Single<AccessTokenResponse> requestToken(String authCode, String clientId, String clientSecret) {
        return Single.fromCallable(() -> {
            UserAuthorizer authorizer = UserAuthorizer.newBuilder()
                    .setClientId(ClientId.of(clientId, clientSecret))
                    .setScopes(Collections.singletonList(PHOTOS_SCOPE))
                    .setTokenServerUri(TOKEN_SERVER_URI)
                    .setCallbackUri(INSTALLED_APP_REDIRECT_URI)
                    .setHttpTransportFactory(tokenServer)
                    .build();
            UserCredentials credentials = authorizer.getCredentialsFromCode(authCode, null);
            AccessToken token = credentials.getAccessToken();
            long expiresIn = token.getExpirationTime() != null
                    ? Math.max(0, (token.getExpirationTime().getTime() - System.currentTimeMillis()) / 1000) : 0;
            return new AccessTokenResponse(token.getTokenValue(), credentials.getRefreshToken(), "Bearer", expiresIn);
        });
    }
}
