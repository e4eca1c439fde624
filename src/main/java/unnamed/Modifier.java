package unnamed;

/**
 * Decorates a layout node: each modifier element becomes a Node in the layout node's chain.
 */
public interface Modifier {

    /**
     * One link of a layout node's chain of modifier nodes, from the head at the outside to the
     * tail. kindSet holds this node's kind bits; aggregateChildKindSet those of this node and all
     * below it in the chain.
     */
    abstract class Node {
        public Node parent;
        public Node child;
        public int kindSet;
        public int aggregateChildKindSet;
        public boolean attached;
        public LayoutNode layoutNode;

        public boolean isAttached() {
            return attached;
        }

        public Node getParent() {
            return parent;
        }

        public Node getChild() {
            return child;
        }

        public int getKindSet() {
            return kindSet;
        }

        public int getAggregateChildKindSet() {
            return aggregateChildKindSet;
        }
    }
}
