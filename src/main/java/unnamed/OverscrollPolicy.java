package unnamed;

/**
 * Switches of a screen's scrolling features (overscroll past the list's start, pull-to-refresh)
 * and of the account's edit locks. The base allows nothing and locks nothing; subclasses turn on
 * what they allow.
 */
public class OverscrollPolicy {
    public static OverscrollPolicy instance;

    /** The app's policy, made on first use: overscroll and pull-to-refresh are on. */
    public static synchronized OverscrollPolicy getInstance() {
        if (instance == null) {
            instance = new EnabledPolicy();
        }
        return instance;
    }

    public boolean isSupported() {
        return false;
    }

    public boolean isAvailable() {
        return false;
    }

    public boolean isProfileLocked() {
        return false;
    }

    public boolean isAccountLocked() {
        return false;
    }
}
