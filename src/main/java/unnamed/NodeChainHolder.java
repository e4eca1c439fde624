package unnamed;

/**
 * A layout node's chain of modifier nodes: the head (outermost) and the tail.
 */
public class NodeChainHolder {
    public Modifier.Node head;
    public Modifier.Node tail;

    /** The chain, by its head, whose aggregate kind set covers every node of it. */
    public Modifier.Node getChain() {
        return head;
    }

    /** Where a walk up from a child layout node goes on: the tail of this chain. */
    public Modifier.Node getStartNode() {
        return tail;
    }
}
