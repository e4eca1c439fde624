package unnamed;

/**
 * A pending change of the common properties (CommonProperties' live data, such as the account's
 * linked sign-in methods), which takes effect, and reaches the observers, on commit.
 */
public interface PropertyChange {
    void commit();
}
