package unnamed;

/**
 * The children of a {@link RefCountedValue}: they are retained while their parent is referenced,
 * and each frame is handed on to them.
 */
public abstract class ScopedNode {
    public final RefCountedValue parent;

    /** A node that belongs to no value: it is retained and released by its own holder. */
    public ScopedNode() {
        this(null);
    }

    /** A node of parent: the parent's retains, releases and frames reach it (RefCountedValue.children). */
    public ScopedNode(RefCountedValue parent) {
        this.parent = parent;
        if (parent != null) {
            ScopedNode[] nodes = parent.children == null ? new ScopedNode[0] : parent.children;
            parent.children = java.util.Arrays.copyOf(nodes, nodes.length + 1);
            parent.children[nodes.length] = this;
        }
    }

    /** Retains the held values. */
    public abstract void startItems();

    /** Releases the held values. */
    public abstract void stopItems();

    /** Hands the frame on to the held values. */
    public abstract void drawItems(Frame2 frame);
}
