package unnamed;

/**
 * Tells a returning user's login from a new one's: the logout of an account keeps its id and its
 * login name (LoginSession.logoutCurrentAccount).
 */
public final class AccountUtils {

    /**
     * The kept user id when the login name is the one kept at the last logout, so that the server
     * must answer with that same account; Long.MIN_VALUE for any other login.
     */
    public static long isPersonal(String storedName, String username) {
        if (storedName == null || username == null || !storedName.trim().equalsIgnoreCase(username.trim())) {
            return Long.MIN_VALUE;
        }
        return new ApiPreferences(AppContextHolder.get()).getUserIdLong();
    }
}
