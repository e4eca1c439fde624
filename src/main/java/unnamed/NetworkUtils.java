package unnamed;

import com.google.common.graph.Network;

public final class NetworkUtils {
    /**
     * Guava throws IllegalArgumentException if node is not in network.
     */
    public static Iterable getPredecessors(Network network, Object node) {
        return network.predecessors(node);
    }

    public static Iterable getSuccessors(Network network, Object node) {
        return network.successors(node);
    }
}
