package unnamed;

/**
 * A pool of reusable instances: acquire hands one out (or null when empty), release takes one
 * back while there is room.
 */
public interface Cache<T> {
    T acquire();

    boolean release(T instance);

    void releaseAll(T[] instances, int count);
}
