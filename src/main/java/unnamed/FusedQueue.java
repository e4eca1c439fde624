package unnamed;

/**
 * A Subscription that is also a queue: a subscriber that agreed a mode with requestFusion polls
 * the values instead of receiving them in onNext.
 */
public interface FusedQueue<T> extends SimpleQueue<T>, Subscription {
    /** Asks for a mode (1 sync, 2 async, 4 boundary); answers the mode granted, or 0. */
    int requestFusion(int mode);
}
