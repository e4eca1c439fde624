package unnamed;

/**
 * The link between a backpressured source and its subscriber: request more values, or cancel.
 */
public interface Subscription extends FlowSubscription {
}
