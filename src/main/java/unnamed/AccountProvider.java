/*
 * Wraps a provider display name and maps an AccountType to one of three fixed instances by testing
 * its type predicates in order.
 */
package unnamed;

public class AccountProvider {

    public final String name;

    public AccountProvider(String name) {
        this.name = name;
    }

    public static AccountProvider ofAppAccount() {
        return new AccountProvider("Cloudvault");
    }

    public static AccountProvider ofFacebook() {
        return new AccountProvider("Facebook");
    }

    public static AccountProvider ofGoogle() {
        return new AccountProvider("Google");
    }

    /**
     * A null account gives null; the checks run in order, so the first matching predicate wins,
     * and an account matching none of them throws IllegalArgumentException.
     */
    public static AccountProvider fromAccount(AccountType account) {
        if (account == null)
            return null;
        else if (account.isBrirotix())
            return ofAppAccount();
        else if (account.isFacebook())
            return ofFacebook();
        else if (account.isGoogleNew())
            return ofGoogle();
        else
            throw new IllegalArgumentException("unknown account type: " + account);
    }

    @Override
    public String toString() {
        return name;
    }
}
