package unnamed;

/**
 * Helpers for walks over modifier nodes.
 */
public final class NodeUtils {
    private NodeUtils() {
    }

    /** The layout node that an attached node belongs to. */
    public static LayoutNode requireLayoutNode(AncestorNode node) {
        LayoutNode layoutNode = node.getNode().layoutNode;
        if (layoutNode == null) {
            throw new IllegalStateException("Cannot obtain the layout node. Is the Modifier.Node attached?");
        }
        return layoutNode;
    }

    /** Takes the top node off the stack, or null when there is no stack or it is empty. */
    public static Modifier.Node popNode(MutableVector<Modifier.Node> stack) {
        return stack == null || stack.isEmpty() ? null : stack.removeLast();
    }
}
