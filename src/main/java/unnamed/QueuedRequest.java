package unnamed;

import org.apache.http.util.Args;

/**
 * One authentication option to try in turn: a scheme with the credentials to answer it.
 */
public final class QueuedRequest {
    public final MediaLoader authScheme;
    public final UserIdentity credentials;

    public QueuedRequest(MediaLoader authScheme, UserIdentity credentials) {
        this.authScheme = Args.notNull(authScheme, "Auth scheme");
        this.credentials = Args.notNull(credentials, "User credentials");
    }

    public MediaLoader getAuthScheme() {
        return authScheme;
    }

    public UserIdentity getCredentials() {
        return credentials;
    }

    @Override
    public String toString() {
        return authScheme.toString();
    }
}
