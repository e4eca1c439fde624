package unnamed;

/**
 * A backpressured source that operators take as their upstream.
 */
public abstract class FlowSource<T> extends Publisher<T> {
}
