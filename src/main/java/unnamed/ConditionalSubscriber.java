package unnamed;

/**
 * A subscriber that says, through tryOnNext, whether it took a value, so that a rejected value
 * needs no extra request.
 */
public interface ConditionalSubscriber<T> extends FlowableSubscriber<T> {
    boolean tryOnNext(T value);
}
