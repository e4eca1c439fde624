package unnamed;

/**
 * An outside account session that the pickers import from: whether it can be used, and a fresh
 * load of its albums with an access token.
 */
public interface SessionRefresher {

    boolean isSessionValid();

    Single<AlbumResult> refreshSession(String token);
}
