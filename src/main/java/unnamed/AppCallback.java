package unnamed;

/**
 * The last step of a sign-in analytics event chain: all properties are set, and execute hands the
 * event to the tracker.
 */
public interface AppCallback extends Step {
    void execute();
}
