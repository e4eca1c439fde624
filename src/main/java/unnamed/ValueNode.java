package unnamed;

/**
 * A node of a parsed tree that carries a value.
 */
public interface ValueNode {
    Object getValue();
}
