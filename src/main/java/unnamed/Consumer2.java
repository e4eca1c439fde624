package unnamed;

/**
 * Takes one value and returns nothing.
 */
public interface Consumer2<T> {
    void accept(T value);
}
