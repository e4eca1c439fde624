package unnamed;

/**
 * A queue reduced to what producers and consumers need; poll returns null when empty.
 */
public interface PlainQueue<E> {
    boolean offer(E value);

    E poll();

    boolean isEmpty();

    void clear();
}
