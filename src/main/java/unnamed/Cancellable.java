/*
 * Declares a single cancel operation that reports its outcome as a boolean.
 */
package unnamed;

public interface Cancellable {
    boolean cancel();
}
