/*
 * Interface with two operations: request with a long count, and cancel.
 */
package unnamed;

public interface FlowSubscription {

    void request(long n);

    void cancel();
}
