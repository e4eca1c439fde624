package unnamed;

/**
 * Takes two values and returns nothing.
 */
public interface BiConsumer2<A, B> {
    void accept(A first, B second);
}
