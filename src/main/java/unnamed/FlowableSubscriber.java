package unnamed;

/**
 * A ResultObserver that the backpressured operators subscribe with.
 */
public interface FlowableSubscriber<T> extends ResultObserver<T> {
}
