/*
 * Callback that takes a string with an EmptyBaseMapper through one enqueue call.
 */
package unnamed;

public interface ResultCallback4 {
    void enqueue(String s, EmptyBaseMapper nullBaseMapper);
}
