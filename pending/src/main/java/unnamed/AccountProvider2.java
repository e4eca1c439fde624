package unnamed;

import android.content.Context;

/**
 * What the media item views and the device header need to know of the signed-in account, read
 * from the login session: whether one is signed in, whether it is read-only, and its id.
 */
public final class AccountProvider2 {
    public static AccountProvider2 instance;

    public final LoginSession session;

    public AccountProvider2(LoginSession session) {
        this.session = session;
    }

    public static synchronized AccountProvider2 getInstance(Context context) {
        if (instance == null) {
            instance = new AccountProvider2(LoginSession.getInstance(context));
        }
        return instance;
    }

    /** True while an account is signed in. */
    public boolean isEnabled() {
        return session.isLoggedIn();
    }

    /** True when the signed-in account may only read. */
    public boolean isRestricted() {
        return session.isAccountReadOnly();
    }

    public long getAccountId() {
        return session.getCurrentUserId();
    }
}
