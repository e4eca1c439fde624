/*
 * Treats both the profile and the account as locked whenever the shared account state reports not
 * enabled.
 */
package unnamed;

public class AccountEditGuard extends OverscrollPolicy {
    public final CacheManager accountManager = CacheManager.getInstance();

    @Override
    public boolean isProfileLocked() {
        return !accountManager.getAccountState().isEnabled();
    }

    @Override
    public boolean isAccountLocked() {
        return !accountManager.getAccountState().isEnabled();
    }
}
