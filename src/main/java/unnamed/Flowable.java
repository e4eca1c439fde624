package unnamed;

/**
 * A backpressured source; the same contract as Publisher.
 */
public abstract class Flowable<T> extends Publisher<T> {

    /**
     * Subscribes, waits for the first value and cancels the rest; defaultValue when the stream
     * completes empty. An error is thrown.
     */
    public final T blockingFirst(T defaultValue) {
        Observable3.FirstSubscriber<T> subscriber = new Observable3.FirstSubscriber<>();
        subscribe(subscriber);
        return subscriber.blockingGet(defaultValue);
    }
}
