package unnamed;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.oauth.DbxCredential;

/**
 * The Dropbox credential that the client authorizes with; the served SDK's DbxCredential refreshes
 * it in place when it holds a refresh token and an app key.
 */
public class Credential extends DbxCredential {

    public Credential(String accessToken) {
        super(accessToken);
    }

    public boolean isRefreshable() {
        return getRefreshToken() != null && getAppKey() != null;
    }

    public void refreshAccessToken(DbxRequestConfig config) throws CodedException {
        try {
            refresh(config);
        } catch (DbxException e) {
            throw new CodedException(e.getRequestId(), e.getMessage(), e);
        }
    }
}
