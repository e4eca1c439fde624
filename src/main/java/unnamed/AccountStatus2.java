/*
 * Holds a display label for an account state. The two factories supply the read-only and lockout
 * labels, and toString returns the label unchanged.
 */
package unnamed;

public class AccountStatus2
{
    public final String label;

    public static AccountStatus2 accountReadOnly()
    {
        return new AccountStatus2("Account R/O");
    }

    public static AccountStatus2 lockout()
    {
        return new AccountStatus2("Lockout");
    }

    public AccountStatus2(final String label)
    {
        this.label = label;
    }

    @Override
    public String toString()
    {
        return this.label;
    }
}
