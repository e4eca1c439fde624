/*
 * A chain step whose advance takes a long and returns the next step; execute and apply both call
 * send.
 */
package unnamed;

public interface ChainStep<Next extends Step> extends ChainLink2<Next>, ItemCountCallback {
    Next advance(long value);

    /** Sends the event, as send. */
    default void execute() {
        send();
    }

    default void apply() {
        send();
    }
}
