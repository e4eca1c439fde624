package unnamed;

/**
 * The kind of a node, as a bit mask; constructor_impl gives the mask that stands for a kind.
 */
public final class NodeKind {
    public final int mask;

    public NodeKind(int mask) {
        this.mask = constructor_impl(mask);
    }

    public static int constructor_impl(int mask) {
        return mask;
    }
}
