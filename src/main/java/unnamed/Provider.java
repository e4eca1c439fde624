package unnamed;

/**
 * Hands out a value each time it is asked, e.g. a new span object for each highlighted run.
 */
public interface Provider<T> {
    T get();
}
