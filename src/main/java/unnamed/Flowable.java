package unnamed;

/**
 * A backpressured source; the same contract as Publisher.
 */
public abstract class Flowable<T> extends Publisher<T> {
}
