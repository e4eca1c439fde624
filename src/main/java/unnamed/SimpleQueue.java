package unnamed;

/**
 * A queue that takes values with offer and hands them out with poll.
 */
public interface SimpleQueue<T> {
    boolean offer(T value);

    T poll() throws Exception;

    boolean isEmpty();

    void clear();
}
