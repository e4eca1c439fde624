package unnamed;

/**
 * A screen or action event that is ready to go: tracking it sends it to the tracker.
 */
public interface TrackedEvent extends ItemCountCallback {

    default void track() {
        send();
    }

    default void execute() {
        send();
    }
}
