/*
 * Supplies a value of type T on demand.
 */
package unnamed;

public interface ValueProvider3<T> {
    T get();
}
