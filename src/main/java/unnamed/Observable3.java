package unnamed;

/**
 * A backpressured source; the same contract as Publisher.
 */
public abstract class Observable3<T> extends Publisher<T> {
}
