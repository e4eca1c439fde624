package unnamed;

/**
 * A FlowableSubscriber of the operators that switch or schedule their upstream.
 */
public interface FlowSubscriber<T> extends FlowableSubscriber<T> {
}
