package unnamed;

/**
 * withName returns T, so callers keep the concrete step type when chaining.
 */
public interface NamedStep3<T extends Step> extends Step {

    T withName(String name);

}
