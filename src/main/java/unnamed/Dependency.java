package unnamed;

/**
 * Something in the layout solver's dependency graph that is told when a node it waits on changes:
 * a run or a node of a run.
 */
public interface Dependency {
    void applyConstraints(Dependency source);
}
