/*
 * Builds a DaoProvider whose request context authenticates with a Credential. The two shorter
 * constructors funnel into the five-argument one, filling in TokenAccessType.DEFAULT and a null
 * creator id and listener. That one wraps everything in CredentialConfig, which adds headers to
 * each request and refreshes the token through the credential itself.
 */
package unnamed;

import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.HttpRequestor;

import java.util.List;

public class CredentialClient extends DaoProvider {
    public CredentialClient(DbxRequestConfig config, String accessToken) {
        this(config, accessToken, TokenAccessType.DEFAULT, null);
    }

    public CredentialClient(DbxRequestConfig config, String accessToken, TokenAccessType accessType, String creatorId) {
        this(config, new Credential(accessToken), accessType, creatorId, null);
    }

    public CredentialClient(DbxRequestConfig config, Credential cred, TokenAccessType accessType, String creatorId, RefreshListener listener) {
        super(new CredentialConfig(config, cred, accessType, creatorId, listener));
    }

    public static final class CredentialConfig extends ContextProvider {
        public final Credential credential;

        public CredentialConfig(DbxRequestConfig config, Credential cred, TokenAccessType accessType, String creatorId, RefreshListener listener) {
            super(config, accessType, creatorId, listener);
            // A null credential fails here, when the client is built, rather than later when
            // headers are added.
            if (cred == null) throw new NullPointerException("credential");
            this.credential = cred;
        }

        @Override
        public void addHeaders(List<HttpRequestor.Header> headers) {
            AuthHeaders.addDefaultHeaders(headers);
            // The access token is read on every call, so a token replaced by refreshToken is used
            // by later requests.
            AuthHeaders.addAuthHeader(headers, credential.getAccessToken());
        }

        @Override
        public boolean hasRefreshToken() {
            return credential.getRefreshToken() != null;
        }

        @Override
        public boolean canRefresh() {
            // A refresh needs both a refresh token and the credential's own refreshable flag.
            return hasRefreshToken() && credential.isRefreshable();
        }

        @Override
        public AccessToken refreshToken() throws CodedException {
            // The shared credential is refreshed in place, and the new token and expiry are then
            // read back from it.
            credential.refreshAccessToken(getRequestConfig());
            return new AccessToken(credential.getAccessToken(), credential.getExpiresAt());
        }
    }
}
