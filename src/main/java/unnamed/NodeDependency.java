package unnamed;

/**
 * Something in a layout's dependency graph that other nodes can depend on.
 */
public interface NodeDependency {
}
