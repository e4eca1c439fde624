package unnamed;

/**
 * Type of a domain entry: unknown, Internet Corporation for Assigned Names and Numbers
 * (ICANN) or private.
 */
public enum DomainType {
    /**
     * Unknown domain type entry
     */
    UNKNOWN,
    /**
     * ICANN domain type entry
     */
    ICANN,
    /**
     * PRIVATE domain type entry
     */
    PRIVATE,
}
