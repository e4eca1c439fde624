package unnamed;

/**
 * withName returns T, so callers keep the concrete step type when chaining.
 */
public interface NamedStep3<T extends Step> extends Step {

    T withName(String name);

    /** The upload events' file hash step; the event builder stores it as the hash. */
    default T withHash(String hash) {
        return withName(hash);
    }
}
