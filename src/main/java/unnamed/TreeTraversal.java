package unnamed;

/**
 * Holds the strategy type of a depth-first walk over descriptors: how to get a node's neighbours
 * (ChildrenProvider, ChildrenProvider2 walk the overridden members).
 */
public final class TreeTraversal {
    private TreeTraversal() {
    }

    /** Gives the nodes that the walk goes to next from a node. */
    public interface TreeChildrenStrategy {
        Iterable getChildren(Object node);
    }
}
