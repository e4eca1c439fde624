package unnamed;

/**
 * Told how signing in to an import service went.
 */
public interface AuthListener {
    void onAuthenticated();

    void onAccountConnected();

    void onAccountRestored();

    void onAuthFailed();
}
