package unnamed;

/**
 * Told each time the Dropbox client has refreshed its access token.
 */
public interface RefreshListener {
    void onRefreshed(AccessToken token);
}
