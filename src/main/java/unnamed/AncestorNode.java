package unnamed;

/**
 * A modifier node that provides values to the nodes below it: getNode() is the node itself, and
 * getProvider() answers for the keys it provides.
 */
public interface AncestorNode {
    Modifier.Node getNode();

    AncestorProvider getProvider();
}
