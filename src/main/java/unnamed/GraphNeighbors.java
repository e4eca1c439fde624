package unnamed;

import com.google.common.graph.Graph;

/**
 * Static accessors for the neighbors of a node in a graph.
 */
public final class GraphNeighbors {
    /**
     * Raw types: callers must cast the returned nodes themselves.
     */
    public static Iterable successors(Graph graph, Object node) {
        return graph.successors(node);
    }

    public static Iterable predecessors(Graph graph, Object node) {
        return graph.predecessors(node);
    }
}
