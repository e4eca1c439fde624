package unnamed;

/**
 * Tells whether a value passes.
 */
public interface Predicate2<T> {
    boolean test(T value);
}
