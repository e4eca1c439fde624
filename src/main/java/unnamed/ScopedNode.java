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

    public ScopedNode(RefCountedValue parent) {
        this.parent = parent;
    }

    /** Retains the held values. */
    public abstract void startItems();

    /** Releases the held values. */
    public abstract void stopItems();

    /** Hands the frame on to the held values. */
    public abstract void drawItems(Frame2 frame);
}
