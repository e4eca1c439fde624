package unnamed;

/**
 * The last step of an analytics event chain: all properties are set, and send hands the event to
 * the tracker.
 */
public interface ItemCountCallback extends Step {
    void send();

    /** Sends the event, as send. */
    default void execute() {
        send();
    }

    default void apply() {
        send();
    }

    default void track() {
        send();
    }

    default void run() {
        send();
    }

    default void refresh() {
        send();
    }
}
