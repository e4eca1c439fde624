package unnamed;

import com.dropbox.core.DbxException;
import com.dropbox.core.DbxHost;
import com.dropbox.core.DbxRequestConfig;
import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.oauth.DbxRefreshResult;
import com.dropbox.core.v2.DbxRawClientV2;
import com.dropbox.core.v2.common.PathRoot;

import java.util.List;

/**
 * The Dropbox client's raw requests, which the served SDK's DbxRawClientV2 sends; a subclass adds
 * the authorization headers and refreshes the token. Each of DaoProvider's route groups holds it.
 */
public abstract class ContextProvider extends DbxRawClientV2 {
    public final TokenAccessType accessType;
    public final RefreshListener listener;

    public ContextProvider(DbxRequestConfig config, TokenAccessType accessType, String creatorId, RefreshListener listener) {
        super(config, apiHost(), creatorId, null);
        this.accessType = accessType;
        this.listener = listener;
    }

    /** Dropbox's hosts, or the one that the "dropboxApiHost" setting (the app's preferences) names, e.g. a stand-in on this machine. */
    public static DbxHost apiHost() {
        String host = AppContextHolder.get().getSharedPreferences("app", 0).getString("dropboxApiHost", null);
        return host == null ? DbxHost.DEFAULT : new DbxHost(host, host, host, host);
    }

    public abstract void addHeaders(List<HttpRequestor.Header> headers);

    public abstract boolean hasRefreshToken();

    public abstract boolean canRefresh();

    public abstract AccessToken refreshToken() throws CodedException;

    @Override
    protected void addAuthHeaders(List<HttpRequestor.Header> headers) {
        addHeaders(headers);
    }

    @Override
    protected boolean canRefreshAccessToken() {
        return canRefresh();
    }

    /** The token is refreshed when the server answers that it has expired, not ahead of that. */
    @Override
    protected boolean needsRefreshAccessToken() {
        return false;
    }

    /** Refreshes the token, tells the listener (if any) and hands the new token to the SDK. */
    @Override
    public DbxRefreshResult refreshAccessToken() throws DbxException {
        try {
            AccessToken token = refreshToken();
            if (listener != null) {
                listener.onRefreshed(token);
            }
            Long expiresAt = token.getExpiresAt();
            long expiresIn = expiresAt != null ? Math.max(0L, (expiresAt - System.currentTimeMillis()) / 1000L) : 0L;
            return new DbxRefreshResult(token.getAccessToken(), expiresIn);
        } catch (CodedException e) {
            throw new DbxException(e.errorCode, e.getMessage(), e);
        }
    }

    /** The app lists only the user's own (home) root. */
    @Override
    protected DbxRawClientV2 withPathRoot(PathRoot pathRoot) {
        if (pathRoot != null && !PathRoot.HOME.equals(pathRoot)) {
            throw new IllegalArgumentException("only the home root is listed: " + pathRoot);
        }
        return this;
    }
}
