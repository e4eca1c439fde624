package unnamed;

/**
 * A step that yields the next step, of type Next, for a given name.
 */
public interface NamedStep2<Next extends Step> extends Step {

    Next next(String name);
}
